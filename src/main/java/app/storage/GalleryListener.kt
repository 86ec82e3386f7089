package app.storage

import com.fenrilix.sdk.model.fs.RfVirtualFile

/** Host of a preview: a thumbnail of the gallery strip was tapped or long-tapped. */
interface GalleryListener {
    fun onGalleryItemSelected(data: RfVirtualFile?) {}
    fun onGalleryItemLongClick(data: RfVirtualFile?) {}
}
