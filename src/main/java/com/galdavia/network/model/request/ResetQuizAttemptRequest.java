/*
 * Pairs a qr_id with an update flag for a quiz-attempt reset; both keep the Java defaults, 0 and
 * false, until they are set.
 */
package com.galdavia.network.model.request;

public class ResetQuizAttemptRequest {

    private int qr_id;
    private boolean update;

    public int getQr_id() {
        return qr_id;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setQr_id(int qr_id) {
        this.qr_id = qr_id;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
