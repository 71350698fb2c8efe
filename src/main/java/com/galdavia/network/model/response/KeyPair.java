/*
 * Binds a key and value pair from JSON and orders pairs by the position of the key in TabsType.
 */
package com.galdavia.network.model.response;

import com.galdavia.lms.base.enums.TabsType;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/** A key with its display value, e.g. a course tab (type, title); tabs sort in TabsType order. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyPair implements Serializable, Comparable<KeyPair> {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(KeyPair other) {
        return Integer.compare(order(key), order(other.key));
    }

    /**
     * Matches the key against each TabsType's type, ignoring case. A key with no match, null
     * included, gets values().length; for example, with four constants it gets 4 and sorts after
     * every known tab.
     */
    private static int order(String key) {
        for (TabsType type : TabsType.values()) {
            if (type.getType().equalsIgnoreCase(key)) {
                return type.ordinal();
            }
        }
        return TabsType.values().length;
    }
}
