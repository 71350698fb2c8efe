/*
 * Keeps one ObjectMapper, created eagerly when the class loads. Every caller of getInstance gets
 * that same mapper, so the configuration set in the constructor applies to all of them.
 */
package com.galdavia.network;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The one Jackson mapper of the app: reads every response and writes JSON parameters.
 */
public class ObjectMapperSingleton {

    private static final ObjectMapperSingleton INSTANCE = new ObjectMapperSingleton();

    private final ObjectMapper jacksonObjectMapper;

    private ObjectMapperSingleton() {
        jacksonObjectMapper = new ObjectMapper();
        // Properties that the target class does not declare are skipped instead of failing the
        // read. A response carrying extra fields therefore still parses.
        jacksonObjectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static ObjectMapperSingleton getInstance() {
        return INSTANCE;
    }

    public ObjectMapper getJacksonObjectMapper() {
        return jacksonObjectMapper;
    }
}
