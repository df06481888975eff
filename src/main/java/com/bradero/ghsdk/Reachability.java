/*
 * Registers a default-network callback once and logs each time the network becomes available or is
 * lost. It also logs the state at initialization. The connectivity service is read through the
 * application context of Util.getMainActivity().
 */
package com.bradero.ghsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/// <summary>
/// Follows the connectivity of the device and logs its changes
/// </summary>
class Reachability
{
	public static Reachability instance()
	{
		if (_instance == null)
		{
			_instance = new Reachability();
		}
		return _instance;
	}

	public void initialize()
	{
		final ConnectivityManager cm = (ConnectivityManager)Util.getMainActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		// Comparing with the stored manager keeps a second initialize() from registering another
		// callback on the same service.
		if (cm == null || cm == _connectivityManager)
		{
			return;
		}

		_connectivityManager = cm;
		final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback()
		{
			@Override
			public void onAvailable(Network network)
			{
				Logger.info(_tag, "connectivity: the network is reachable");
			}

			@Override
			public void onLost(Network network)
			{
				Logger.info(_tag, "connectivity: the network is not reachable");
			}
		};
		cm.registerDefaultNetworkCallback(callback);
		// Reports the state at this moment only; later changes arrive through the callback.
		Logger.info(_tag, "initialize: the network is " + (cm.getActiveNetwork() != null ? "reachable" : "not reachable"));
	}

	private static final String _tag = "reachability-java";
	private static Reachability _instance = null;
	private ConnectivityManager _connectivityManager = null;
}
