/*
 * Holds the values MillennialAdProvider.createParams fills in and createView passes to the
 * MMAdView constructor, with no checks of its own.
 */
package com.cyvotia.app244832.ad.millennial;

import java.util.Hashtable;

public final class MillennialAdParams {
	
	private String apid;
	private String type;
	/**
	 * No setter exists, so this stays -1 unless changed inside this class, and that value is what
	 * the provider hands to MMAdView.
	 */
	private int height = -1;
	private Hashtable parameters;
	private boolean configured = false;
	
	public String getApid() {
		return apid;
	}
	
	public void setApid(String apid) {
		this.apid = apid;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public int getHeight() {
		return height;
	}
	
	public Hashtable getParameters() {
		return parameters;
	}
	
	public void setParameters(Hashtable parameters) {
		this.parameters = parameters;
	}
	
	public boolean isConfigured() {
		return configured;
	}
	
	public void markConfigured() {
		configured = true;
	}

}
