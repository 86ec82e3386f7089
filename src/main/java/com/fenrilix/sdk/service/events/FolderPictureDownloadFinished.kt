/*
 * Concrete FileProcessorFinished event for folder pictures, carrying no data.
 */
package com.fenrilix.sdk.service.events

class FolderPictureDownloadFinished : FileProcessorFinished()
