/*
 * Event that carries only the user's email for a password reset.
 */
package com.fenrilix.sdk.service.events

class PasswordResetRequest(val userEmail: String)
