package com.fenrilix.sdk.service.events

/**
 * Events to manage SafeClientAPI operations
 */
open class SafeClientApiAction
