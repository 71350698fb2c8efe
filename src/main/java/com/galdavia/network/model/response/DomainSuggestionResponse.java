/*
 * Holds a list of School entries read from JSON, each carrying three domain and organisation
 * strings. Both the wrapper and each School skip unknown keys, so extra fields in the response do
 * not break the read.
 */
package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DomainSuggestionResponse extends ValueObject implements Serializable {

    private List<School> list;

    public List<School> getList() {
        return list;
    }

    public void setList(List<School> list) {
        this.list = list;
    }

    /**
     * Serializable like its wrapper, so a whole response can pass through Java serialization
     * without its elements throwing NotSerializableException.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class School implements Serializable {

        /**
         * Each string is null when its key is absent and is stored exactly as sent.
         */
        private String galdavia_domain;
        private String domain;
        private String organisation;

        public String getGaldavia_domain() {
            return galdavia_domain;
        }

        public String getDomain() {
            return domain;
        }

        public String getOrganisation() {
            return organisation;
        }

        public void setGaldavia_domain(String galdavia_domain) {
            this.galdavia_domain = galdavia_domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setOrganisation(String organisation) {
            this.organisation = organisation;
        }
    }
}
