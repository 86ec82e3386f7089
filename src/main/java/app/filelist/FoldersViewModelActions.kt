package app.filelist

import com.fenrilix.sdk.db.VirtualFilesDBA
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.service.events.ImageGalleryDownloadRequest

/** Pull to refresh in a folder: asks the SDK for a forced metadata sync. */
fun FoldersViewModel.forceRefresh() {
    flowManager.emitEvent(FlowEvents.MetadataSyncRequestEvent(true))
}

/**
 * The grid asks for the folder's pictures to be downloaded for its thumbnails, in the order it
 * shows them (sort key 0 name, 1 date, any other file type). stopGalleryDownload stops it again.
 */
fun FoldersViewModel.getThumbnails(sortKey: Int, ascending: Boolean) {
    val orderBy = when (sortKey) {
        0 -> if (ascending) VirtualFilesDBA.ORDER_BY__FOLDERS_FIRST_THEN_PUBLIC_NAME_ASC else VirtualFilesDBA.ORDER_BY__FOLDERS_FIRST_THEN_PUBLIC_NAME_DESC
        1 -> if (ascending) VirtualFilesDBA.ORDER_BY__FOLDERS_FIRST_THEN_LAST_WRITE_DATE_ASC else VirtualFilesDBA.ORDER_BY__FOLDERS_FIRST_THEN_LAST_WRITE_DATE_DESC
        else -> if (ascending) VirtualFilesDBA.ORDER_BY__FOLDERS_FIRST_THEN_FILE_TYPE_ASC else VirtualFilesDBA.ORDER_BY__FOLDERS_FIRST_THEN_FILE_TYPE_DESC
    }
    // The same ids stopGalleryDownload names.
    val request = ImageGalleryDownloadRequest(galleryShareId.value, galleryFolderId.value, orderBy)
    flowManager.emitEvent(FlowEvents.DownloadFileProcessorEvent(request))
}
