/*
 * Defines a stop request for the file sync processor by inheriting StopDownloadProcessorRequest
 * unchanged.
 */
package com.fenrilix.sdk.service.events.sync

import com.fenrilix.sdk.service.events.StopDownloadProcessorRequest

class StopSyncFilesProcessor : StopDownloadProcessorRequest()
