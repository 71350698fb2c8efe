/*
 * Fetches the resource list for one batch through BatchResourceApi and passes either the list or
 * an error message to a BatchResourceListener, dropping the result when the context or listener is
 * null.
 */
package com.galdavia.lms.home.manager;

import android.content.Context;

import com.android.volley.VolleyError;
import com.galdavia.lms.home.listener.BatchResourceListener;
import com.galdavia.network.SMAVolleyListener;
import com.galdavia.network.api.BatchResourceApi;
import com.galdavia.network.model.response.BatchResourceResponse;

public class ResourceManager implements SMAVolleyListener<BatchResourceResponse> {

	private final int batchId;
	private final BatchResourceListener batchResourceListener;
	private final Context context;

	public ResourceManager(Context context, int batchId,
			BatchResourceListener listener) {
		this.context = context;
		this.batchId = batchId;
		this.batchResourceListener = listener;

	}

	public void requestBatchResource() {
		new BatchResourceApi.Builder().setTag(context).setBatchId(batchId)
				.setListener(this).build().execute();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (context != null && batchResourceListener != null) {
			// Passes only the VolleyError's message text, not the error object.
			batchResourceListener.onError(error.getMessage());
		}
	}

	@Override
	public void onResponse(BatchResourceResponse response) {
		if (context != null && batchResourceListener != null) {
			// Any status other than 1 is reported through onError with the server's description
			// instead of the list.
			if (response.getStatus() != 1) {
				batchResourceListener.onError(response.getError_description());
				return;
			}
			batchResourceListener.onBatchSucccess(response
					.getBatchResourceList());
		}

	}

}
