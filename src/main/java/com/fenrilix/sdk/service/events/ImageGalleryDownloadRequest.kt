package com.fenrilix.sdk.service.events

/**
 * ImageGalleryDownloadRequest contains shareId, folderId, and dir sequence of folder for the image gallery viewer
 */
class ImageGalleryDownloadRequest(val shareId: String, val folderId: String, val orderBy: String) :
    DownloadFilesProcessorRequest()
