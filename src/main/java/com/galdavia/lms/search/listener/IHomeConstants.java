package com.galdavia.lms.search.listener;

/**
 * IHomeConstants defines keys and constants used by the search screens
 */
public interface IHomeConstants {
    /**
     * Unlike the other members this is a number, not a key string.
     */
    int SEARCH_BEGAIN_LENTH = 2;
    String KEY_ACTION_SEARCH = "KEY_ACTION_SEARCH";

    String KEY_IS_LIST_SCREEN= "KEY_IS_LIST_SCREEN";





    // Key for passing data next screen for result

    String KEY_SEARCH_STRING = "KEY_SEARCH_STRING";
    /**
     * Each key's value is its own name, so keys stay distinct while names do.
     */
    String KEY_EXACT_SEARCH = "KEY_EXACT_SEARCH";
    String KEY_SEARCH_SOURCE = "KEY_SEARCH_SOURCE";
    String KEY_SEARCH_DOMAIN = "KEY_SEARCH_DOMAIN";
    String SEARCH_FROM_KEY = "SEARCH_FROM_KEY";

}
