/*
 * On each broadcast it receives, sets the shared connectivity component to AIRPLANE_MODE when
 * airplane mode is on, and to CONNECTED otherwise. No other network check is made here, so any
 * broadcast outside airplane mode yields CONNECTED.
 */
package com.cyvotia.app244832.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app244832.SystemManager;
import com.cyvotia.app244832.component.ConnectionState;
import com.cyvotia.app244832.component.ConnectivityComponent;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.util.NetworkUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityComponent state = SystemManager.getInstance().getConnectivityComponent();
		if(NetworkUtils.isAirplaneModeOn(context)) {
			StatsComponent.getLogger().info("Airplane mode on");
			state.setState(ConnectionState.AIRPLANE_MODE);
		} else {
			state.setState(ConnectionState.CONNECTED);
		}
	}
}
