/*
 * Reports a session with an HTTP GET to the configured host. prepareUrl must run before submit: it
 * builds the URL from the device id, app key, build id and a derived key, or it disables
 * submission when the session.enabled flag is off or the host is blank. submit treats a disabled
 * submitter as success, and otherwise returns true only for status 200, so callers can requeue the
 * session on false.
 */
package com.cyvotia.app244832.session.http;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.session.SessionSubmitter;
import com.cyvotia.app244832.title.AppConfig;
import com.cyvotia.app244832.util.Md5Text;
import com.cyvotia.app244832.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class HttpSessionSubmitter implements SessionSubmitter {

	private boolean enabled = true;
	
	private String url;
	
	public HttpSessionSubmitter() {}
	
	public final void prepareUrl() {
		AppConfig config = SystemManager.getInstance().getConfigComponent().getConfig();
		if(!SystemManager.getInstance().getConfigComponent().getConfigManager().getBoolean("session.enabled")
				|| StringUtils.isBlankOrNull(config.getHost())) { // if the host is missing, don't report
			enabled = false;
			return;
		}

		String udid = config.getDeviceId();
		int appPk = config.getAppPk();
		String buildId = config.getBuildPk();
		// The key is the upper-cased result of Md5Text.md5Hex over a fixed salt followed by the
		// device id and app key.
		String key = Md5Text.md5Hex("SESSION_KEY_SALT" + udid + appPk).toUpperCase();
		this.url = config.getHost() + 
			SystemManager.getInstance().getConfigComponent().getConfigManager().getString(
						"session.url.root",
						"/analytics/log_application_download") + 
			"?udid=" + udid + 
			"&app=" + appPk + 
			"&build=" + buildId + 
			"&k=" + key;
	}
	
	@Override
	public final boolean submit() throws IOException {
		if(!enabled) {
			// Returning true lets callers drop the session instead of queueing it.
			return true;
		}
		DefaultHttpClient client = null;
		try {
			client = new DefaultHttpClient();
			StatsComponent.getLogger().info("Calling session api [" + url + "]");
			HttpResponse response = client.execute(new HttpGet(url));
    		Integer status = response.getStatusLine().getStatusCode();
			if(status.intValue() == 200) {
				return true;
			} 
			StatsComponent.getLogger().warn("Session api responded with [" + status + "].  Session will be queued");
			return false;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
