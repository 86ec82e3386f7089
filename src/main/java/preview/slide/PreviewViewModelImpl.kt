package preview.slide

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow.FlowEventHandler
import com.fenrilix.sdk.data.repository.ImageGalleryRepository
import com.fenrilix.sdk.model.fs.RfVirtualFile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import preview.slide.loadGalleryItems as loadGallery

/** Gallery of the image preview: the folder's downloaded images, in the list's order. */
class PreviewViewModelImpl(val repository: ImageGalleryRepository) : ViewModel() {
    /** Null until the first load. */
    val stateFlow = MutableStateFlow<List<RfVirtualFile>?>(null)

    /** Loads the images of [parentId] sorted by the SQL clause [orderBy]; without either nothing loads. */
    fun loadGalleryItems(parentId: String?, orderBy: String?) {
        if (parentId == null || orderBy == null) return
        viewModelScope.launch { loadGallery(parentId, orderBy) }
    }

    /** Reads the orientation of the image at [uri] and hands it to [onLoaded]. */
    fun shareCount(activity: Activity, uri: Uri, onLoaded: FlowEventHandler) {
        viewModelScope.launch { loadShareCount(activity.applicationContext, uri, onLoaded) }
    }
}
