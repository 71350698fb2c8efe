package com.galdavia.lms.base.utils;

import com.galdavia.network.model.response.KeyPair;

/**
 * A course module (tab) with the icon shown for it in the module menu.
 */
public class KeyPairModule {

    private final KeyPair keyPair;
    private final int rid;

    public KeyPairModule(KeyPair keyPair, int rid) {
        this.keyPair = keyPair;
        this.rid = rid;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public int getRid() {
        return rid;
    }
}
