/*
 * Maps integer domain event codes to named event types, with Unknown (-1) as the fallback.
 */
package com.fenrilix.sdk.service.signalr

enum class DomainEventType(val value: Int) {
    Unknown(-1),
    GroupUpdated(0),
    ShareDeleted(1),
    UserUpdated(2),
    UserUpdateAcls(3),
    UserRemovedFromShare(4),
    UserRemovedFromGroup(5),
    UserDeleted(6),
    UserAddToGroup(7),
    ShareUpdated(8),
    GroupUpdatedAcls(9),
    GroupRemovedFromShare(10),
    GroupDeleted(11),
    DevicesChanged(12),
    UserLocked(13);

    companion object {
        /**
         * Returns Unknown for a null or unmatched value, so 12 gives DevicesChanged and 42 gives
         * Unknown.
         */
        fun fromValue(value: Int?): DomainEventType {
            return values().firstOrNull { value != null && it.value == value } ?: Unknown
        }
    }
}
