/*
 * Records whether the device is in airplane mode, sampled once when the component starts. Later
 * changes arrive only through setState, since nothing here listens for them.
 */
package com.cyvotia.app244832.component;

import android.content.Context;

import com.cyvotia.app244832.util.NetworkUtils;

public final class ConnectivityComponent extends Component {

	private ConnectionState state = ConnectionState.CONNECTED;

	@Override
	protected final boolean init(Context context) {

		if (NetworkUtils.isAirplaneModeOn(context))
		{
			state = ConnectionState.AIRPLANE_MODE;
		}
		else
		{
			state = ConnectionState.CONNECTED;
		}
		
		return true;
	}

	public final ConnectionState getState() {
		return state;
	}

	public final void setState(ConnectionState state) {
		this.state = state;
	}

}
