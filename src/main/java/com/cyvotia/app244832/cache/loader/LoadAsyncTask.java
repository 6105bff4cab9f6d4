package com.cyvotia.app244832.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app244832.exception.ErrorLogger;

import java.util.Arrays;

public final class LoadAsyncTask extends AsyncTask {

	/** Current request */
	private LoadTask request;

	@Override
	protected final Object doInBackground(Object[] params) {
		// Only the first element of params is loaded. The raw execute hands on an Object array,
		// which is copied into a LoadTask array rather than cast.
		return performLoad(Arrays.copyOf(params, params.length, LoadTask[].class));
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Null if the request could not be read before load was called, for example on an empty
		// params array.
		Integer status = (Integer)result;

		if(request != null && request.getCallback() != null) {
			request.getCallback().onSuccess(request.getCacheable(), status);
		}
	}

	private Integer performLoad(LoadTask... params) {

		Integer status = null;
		try {
			request = params[0];
			// The returned status is stored on the item before the callback is notified, so the
			// callbacks see the same status.
			status = request.getCacheable().load(request.getContext(), request.getCallback());

			request.getCacheable().setStatus(status);
			
			if(request.getCallback() != null) {
				request.getCallback().onProgress(request.getCacheable(), status);
			}

		} catch(Exception e) {
			ErrorLogger.logException(e);
			
			/* Report the load as failed */
			status = 268435712;
		}

		return status;
	}


}
