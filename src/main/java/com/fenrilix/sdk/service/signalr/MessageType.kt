/*
 * Enumerates integer message type codes and falls back to Unknown when no constant matches.
 */
package com.fenrilix.sdk.service.signalr

enum class MessageType(val value: Int) {
    Unknown(-1),
    Journal(0),
    Response(1),
    Online(2),
    BroadCast(3),
    ArchiveFile(4),
    CacheFile(5),
    ArchiveFileResponse(6),
    CatchUp(7),
    ShareAdded(8),
    ShareRemoved(9),
    GroupAdded(10),
    GroupRemoved(11),
    DomainEvent(12);

    companion object {
        /**
         * Scans all constants in order, so 12 returns DomainEvent and 99 returns Unknown.
         */
        fun fromValue(value: Int): MessageType {
            return values().firstOrNull { it.value == value } ?: Unknown
        }
    }
}
