package com.galdavia.network.model.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAnySetter;

/** A JSON object of settings whose keys are not known in advance (e.g. quiz settings by id). */
public class SettingsMap implements Serializable {

    private Map<String, String> entries = new HashMap<>();

    public Map<String, String> getEntries() {
        return entries;
    }

    @JsonAnySetter
    public void setDynamicProperty(String key, String value) {
        entries.put(key, value);
    }

    public void setEntries(Map<String, String> entries) {
        this.entries = entries;
    }
}
