/*
 * Marks the end of a file sync by subclassing FileProcessorFinished and adding no members.
 */
package com.fenrilix.sdk.service.events.sync

import com.fenrilix.sdk.service.events.FileProcessorFinished

class SyncFilesFinished : FileProcessorFinished()
