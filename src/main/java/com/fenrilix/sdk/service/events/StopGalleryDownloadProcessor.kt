/*
 * Stop request for the gallery processor, naming the share and folder to stop.
 */
package com.fenrilix.sdk.service.events

class StopGalleryDownloadProcessor(val shareId: String, val folderId: String) : StopDownloadProcessorRequest()
