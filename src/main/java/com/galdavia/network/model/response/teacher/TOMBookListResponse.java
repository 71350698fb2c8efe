/*
 * Holds the Jackson-bound response for a teacher's OM book listing: one details object, a list of
 * resources and a flag, each under the JSON key of the same name.
 */
package com.galdavia.network.model.response.teacher;

import com.galdavia.network.model.response.OmbookRes;
import com.galdavia.network.model.response.Resource;
import com.galdavia.network.model.response.ValueObject;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TOMBookListResponse extends ValueObject implements Serializable {

    private OmbookRes ombook_details;
    private List<Resource> ombooks;
    /**
     * A missing key leaves this false and leaves the two object fields null, so all three need
     * checking separately.
     */
    private boolean multi_ombook;

    public OmbookRes getOmbook_details() {
        return ombook_details;
    }

    public List<Resource> getOmbooks() {
        return ombooks;
    }

    public boolean isMulti_ombook() {
        return multi_ombook;
    }

    public void setMulti_ombook(boolean multi_ombook) {
        this.multi_ombook = multi_ombook;
    }

    public void setOmbook_details(OmbookRes ombook_details) {
        this.ombook_details = ombook_details;
    }

    public void setOmbooks(List<Resource> ombooks) {
        this.ombooks = ombooks;
    }

}
