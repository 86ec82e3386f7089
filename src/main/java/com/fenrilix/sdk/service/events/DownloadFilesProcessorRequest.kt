package com.fenrilix.sdk.service.events

/**
 * Events to manage download requests made by FileProcessor
 */
abstract class DownloadFilesProcessorRequest
