/*
 * Receives a download's success, error and progress, each with a status code, plus text messages.
 */
package com.cyvotia.app244832.callback;

public interface DownloadCallback extends MessageListener {
	void onSuccess(Object data, Integer status);
	void onError(Exception e, Integer status);
	void onProgress(Object data, Integer status);
}
