/*
 * Receives either the loaded batch resource list or an error message.
 */
package com.galdavia.lms.home.listener;

import com.galdavia.network.model.response.BatchResource;

import java.util.List;

public interface BatchResourceListener {
    void onBatchSucccess(List<BatchResource> batchResourceList);
    void onError(String errMsg);
}
