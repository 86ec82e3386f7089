/*
 * Implements NetworkManager on Android's ConnectivityManager, which it looks up from the context
 * on each call. isConnected checks the active network for internet capability, and
 * registerNetworkCallback forwards availability and loss events to the caller's lambdas.
 */
package com.fenrilix.sdk.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

class NetworkManagerImpl(private val context: Context) : NetworkManager {
    override fun isConnected(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.run {
            // With no active network, or no capabilities for it, the device is reported offline,
            // so hasCapability is never reached with a null value.
            val network = activeNetwork ?: return false
            val capabilities =
                getNetworkCapabilities(network) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }

    override fun registerNetworkCallback(onAvailable: () -> Unit, onLost: () -> Unit) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The Network argument is not passed on, so callers learn only that some matching network
        // became available or was lost, once per platform event.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    onAvailable.invoke()
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    onLost.invoke()
                }
            }
        )
    }
}
