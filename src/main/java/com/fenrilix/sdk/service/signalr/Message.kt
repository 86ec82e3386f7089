/*
 * Describes a Gson-serialized client message that lists share identifiers and a user ID under
 * PascalCase keys.
 */
package com.fenrilix.sdk.service.signalr

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("ClientType")
    var clientType: Int = 0,

    @SerializedName("ShareList")
    var shareList: List<String> = mutableListOf(),

    @SerializedName("UserId")
    var userId: String? = null
) {

    /**
     * Fixes clientType at 2 and takes only the shares and the user.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    constructor(shareList: List<String>, userId: String?) : this(2, shareList, userId)
}
