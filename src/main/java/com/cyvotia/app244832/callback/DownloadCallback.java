package com.cyvotia.app244832.callback;

/**
 * Reports download success, failure and progress along with an integer code.
 */
public interface DownloadCallback extends MessageListener {
	void onSuccess(Object data, Integer section);
	void onError(Exception e, Integer code);
	void onProgress(Object progress, Integer code);
}
