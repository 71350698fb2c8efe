/*
 * setBatch_id writes the field bid, because the class has no batch_id field.
 */
package com.galdavia.network.model.request;

public class BatchResourceRequest {
    private int bid;

    public void setBatch_id(int bid){
        this.bid =  bid;
    }
}
