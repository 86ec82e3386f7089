/*
 * Serializable holder for a list of virtual file entries and two tick counters, read under
 * PascalCase keys.
 */
package com.fenrilix.sdk.model.fs

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to a null list and zero ticks.
 */
@Serializable
data class Chunk(
    // 虚拟文件列表
    @SerialName("RfVirtualFiles")
    var rfVirtualFiles: List<RfVirtualFile>? = null,
    @SerialName("ShareTick")
    var shareTick: Long = 0,
    @SerialName("LargestTick")
    var largestTick: Long = 0
)
