/*
 * Models a Gson-serialized envelope whose type, receiver, sender and message body use PascalCase
 * JSON keys.
 */
package com.fenrilix.sdk.service.signalr

import com.google.gson.annotations.SerializedName

data class Envelope(

    @SerializedName("MessageType")
    var messageType: Int = 0,

    @SerializedName("RnaReciver")
    val rnaReceiver: String? = null,

    @SerializedName("RnaSender")
    private var rnaSender: String? = null,

    @SerializedName("Message")
    var message: String? = null

) {

    /**
     * Builds an envelope with message type 2, which MessageType maps to Online, and no receiver.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    constructor(rnaSender: String?, message: String?) : this(2, null, rnaSender, message)
}
