/*
 * Holds one FAQ entry read from JSON as two strings, each null when its key is absent; keys not
 * declared here are skipped.
 */
package com.galdavia.network.model.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Faq {

    private String a;
    private String q;

    public String getA() {
        return a;
    }

    public String getQ() {
        return q;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setQ(String q) {
        this.q = q;
    }
}
