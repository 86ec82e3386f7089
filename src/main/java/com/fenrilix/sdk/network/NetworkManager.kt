/*
 * Separates connectivity checks and change callbacks from the Android platform.
 */
package com.fenrilix.sdk.network

interface NetworkManager {
    fun isConnected(): Boolean

    fun registerNetworkCallback(onAvailable: () -> Unit, onLost: () -> Unit)
}
