/*
 * Declares a parameterless exception that carries no message, cause or extra fields.
 */
package com.fenrilix.sdk.service.exceptions

class ClientFileApiRequestFailedException : Exception()
