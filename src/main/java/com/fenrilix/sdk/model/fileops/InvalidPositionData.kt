/*
 * Holds the decoded CurrentPosition and ExpectedLength values. Either key may be absent, which
 * leaves that value at zero.
 */
package com.fenrilix.sdk.model.fileops

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InvalidPositionData(
    @SerialName("CurrentPosition") val currentPosition: Long = 0,
    @SerialName("ExpectedLength") val expectedLength: Long = 0,
)
