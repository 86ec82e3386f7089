package com.fenrilix.sdk.service

/**
 * Represents the type of flow a PincodeActivity can have
 */
enum class Flow {
    /**
     * Passed to the pincode activity as an intent extra, which works because enums are
     * Serializable.
     */
    UNLOCK, ACTIVATE, DEACTIVATE, CHANGE, CREATE
}
