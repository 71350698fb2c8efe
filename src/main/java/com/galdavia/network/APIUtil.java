package com.galdavia.network;

import com.galdavia.util.SMAAppPreference;
import com.galdavia.util.SMALog;

import org.codehaus.jackson.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class APIUtil {

    private APIUtil() {
    }

    /** The model as JSON text (request parameters and database columns hold lists this way). */
    public static String createJsonFromModel(Object model) {
        try {
            return ObjectMapperSingleton.getInstance().getJacksonObjectMapper().writeValueAsString(model);
        } catch (IOException e) {
            SMALog.e("createJsonFromModel", e);
            return null;
        }
    }

    /** The list written by {@link #createJsonFromModel(Object)}; empty when the text is no JSON list. */
    public static List<String> getListFromString(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            return ObjectMapperSingleton.getInstance().getJacksonObjectMapper()
                    .readValue(json, new TypeReference<List<String>>() {
                    });
        } catch (IOException e) {
            SMALog.e("getListFromString " + json, e);
            return new ArrayList<>();
        }
    }

    /** The school's LMS server (preference PREF_LMS_URL) without a trailing slash. */
    public static String getRestUrl() {
        String url = SMAAppPreference.getFromPref("PREF_LMS_URL", "");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
