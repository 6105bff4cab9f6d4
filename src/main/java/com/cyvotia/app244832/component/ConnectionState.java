/*
 * Connectivity states tracked by the app: connected, or airplane mode on.
 */
package com.cyvotia.app244832.component;

public enum ConnectionState {
	CONNECTED,
	AIRPLANE_MODE,
}
