package com.fenrilix.sdk.service.events

/**
 * Events that indicate that download files processor was successful/failed/stopped
 */
abstract class FileProcessorFinished
