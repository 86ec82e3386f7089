package browser

import com.fenrilix.sdk.model.fs.RfVirtualFile

/** A screen told when the file it acts on has been loaded or deleted. */
interface VirtualFileListener {
    fun onVirtualFileLoaded(virtualFile: RfVirtualFile)
    fun onVirtualFileDeleted(virtualFile: RfVirtualFile)
}
