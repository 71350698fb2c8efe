// Stand-in for Firebase IID 20.x (served, but it cannot work here, see the README): an instance id and token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
