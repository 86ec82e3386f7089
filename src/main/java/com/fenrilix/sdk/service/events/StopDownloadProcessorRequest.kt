/*
 * Abstract base type for requests that stop a download processor.
 */
package com.fenrilix.sdk.service.events

abstract class StopDownloadProcessorRequest
