/*
 * Holds a Gson-parsed domain event with untyped payload fields and an integer domainEventType that
 * DomainEventType.fromValue can resolve.
 */
package com.fenrilix.sdk.service.signalr

import com.google.gson.annotations.SerializedName

data class EventData(
    @SerializedName("Update")
    val update: Any?,
    @SerializedName("Company")
    val company: Any?,
    @SerializedName("DomainEventType")
    val domainEventType: Int?,
    @SerializedName("Delete")
    val delete: Any?,
    @SerializedName("New")
    val new: Any?,
)
