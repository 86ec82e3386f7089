/*
 * Requests a file sync by reusing DownloadFilesProcessorRequest unchanged, with no added members.
 */
package com.fenrilix.sdk.service.events.sync

import com.fenrilix.sdk.service.events.DownloadFilesProcessorRequest

class SyncFilesRequest : DownloadFilesProcessorRequest()
