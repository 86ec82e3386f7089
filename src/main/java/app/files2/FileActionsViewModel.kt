/*
 * Keeps the state behind a screen's file actions and turns those actions into intents and download
 * requests. loadFolder fills pendingItems for currentFolderId. downloadFile and requestDownload
 * add files to downloadingFiles and emit download requests. onDownloadFileResponse moves each
 * finished file to completedFiles, adds its volatile content URI to shareUris, and calls
 * shareFiles once nothing is left downloading. Saving a copy starts in startCreateDocument, which
 * stores pendingUri, and ends in onActivityResultAction, which reads it back. Upload events become
 * file or folder change events, held while isPaused and replayed by onResumeAction; the caller's
 * callbacks start all activities.
 */
package app.files2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrilix.clouddrive.R
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.data.repository.models.SortCriteria
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.model.fs.RfVirtualFile
import com.fenrilix.sdk.network.NetworkManager
import com.fenrilix.sdk.provider.CloudDriveContract
import com.fenrilix.sdk.service.PincodeAppLock
import com.fenrilix.sdk.utils.FileHelper
import intents.createIntent
import intents.isLocalFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.ConcurrentModificationException

class FileActionsViewModel(
    @JvmField val application: Application,
    @JvmField val flowManager: FlowManager,
    @JvmField val fileHelper: FileHelper,
    @JvmField val networkManager: NetworkManager,
    @JvmField val virtualFilesRepository: VirtualFilesRepository
) : ViewModel() {

    /**
     * Set by every loadFolder call, even to null, and reloaded by onResumeAction and by each
     * download response.
     */
    @JvmField var currentFolderId: String? = null
    /** Internal names of the selected files. */
    @JvmField var selectedFiles: ArrayList<String>? = null
    /**
     * Compared with upload events in onUploadingFinished by internal name first and then by parent
     * id.
     */
    @JvmField var currentFile: RfVirtualFile? = null
    @JvmField var hasPendingChange: Boolean = false
    /**
     * Only the value true is checked, so null and false behave the same.
     */
    @JvmField var folderChangedPending: Boolean? = null
    @JvmField var fileChangedPending: Boolean? = null

    /**
     * Download events whose internal name matches this file hand it to DelayedCallback; an error
     * event or a cancelled create-document result clears it.
     */
    @JvmField var pendingDownloadFile: RfVirtualFile? = null
    /**
     * Source URI for the copy that onActivityResultAction saves to the document the user picked.
     */
    @JvmField var pendingUri: Uri? = null

    /**
     * Holds the last folder listing that loaded successfully; a failed load leaves the old list in
     * place.
     */
    @JvmField var pendingItems: List<RfVirtualFile> = mutableListOf()
    @JvmField var pendingCount: Int = 0
    /**
     * Starts as true, so upload changes that arrive before the first onResumeAction are only
     * flagged, not emitted.
     */
    @JvmField var isPaused = true

    @JvmField val downloadingFiles = arrayListOf<RfVirtualFile>()
    @JvmField val completedFiles = arrayListOf<RfVirtualFile>()
    @JvmField val shareUris = arrayListOf<Uri>()

    /**
     * Загрузка файлов для папки
     */
    fun loadFolder(folderId: String?) {
        // The folder id is stored before the null check, so a null id clears the folder that later
        // refreshes would reload.
        currentFolderId = folderId
        if (folderId == null) return

        viewModelScope.launch {
            runCatching {
                // first() takes only the first emitted listing, so this coroutine ends and does
                // not keep collecting later changes.
                virtualFilesRepository.getVirtualFilesSorted(folderId, folderId, SortCriteria.NAME_ASC).first()
            }.onSuccess { files ->
                pendingItems = files
            }.onFailure { error ->
                Timber.e(error, "Failed to load Files")
            }
        }
    }

    /**
     * Запоминает URI файла и открывает диалог создания документа для сохранения копии.
     */
    fun startCreateDocument(
        virtualFile: RfVirtualFile,
        onStartActivity: (Intent) -> Unit
    ) {
        // The volatile URI is built from the path segments shareId, parentId, internalName and
        // publicName, the same shape onDownloadFileResponse uses for shareUris.
        pendingUri = CloudDriveContract.VirtualFiles.CONTENT_URI_VOLATILE.buildUpon()
            .appendPath(virtualFile.shareId)
            .appendPath(virtualFile.parentId)
            .appendPath(virtualFile.internalName)
            .appendPath(virtualFile.publicName)
            .build()

        pendingUri?.let { uri ->
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                putExtra(Intent.EXTRA_TITLE, virtualFile.publicName)
            }
            onStartActivity(intent)
        }
    }

    /**
     * Отправка подготовленных файлов: один файл открывается напрямую, несколько — через выбор приложения.
     */
    fun shareFiles(onStartActivity: (Intent) -> Unit) {
        // An empty shareUris does nothing; exactly one URI is opened directly, and two or more go
        // through a chooser.
        if (shareUris.size > 0) {
            if (shareUris.size == 1) {
                val uri = shareUris[0]
                // A URI that is not a local file is not opened; instead every name in
                // selectedFiles is queued for download again.
                if (isLocalFile(application, uri)) {
                    val intent = createIntent(application, shareUris[0])
                    // The non-null assertion throws if no PincodeAppLock instance exists when a
                    // local file is shared.
                    val pincodeAppLock = PincodeAppLock.instance!!
                    pincodeAppLock.setExtendedTimeout()
                    onStartActivity(intent)


                } else {
                    viewModelScope.launch(Dispatchers.Main) {
                        downloadShareFile(
                            selectedFiles,
                            downloadFile = { fileInternalName, showProgress ->
                                downloadFile(fileInternalName, showProgress)
                            })

                    }
                }
            } else {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND_MULTIPLE
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris)
                intent.type = "*/*"
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URIs
                // listed in EXTRA_STREAM.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val chooser = Intent.createChooser(intent, application.getString(R.string.share))
                // The chooser is shown only if at least one activity resolves the plain
                // ACTION_SEND_MULTIPLE intent; if none does, a long toast is shown and no activity
                // starts.
                val resInfoList: List<ResolveInfo> = application.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                if (resInfoList.isNotEmpty()) {
                    val pincodeAppLock = PincodeAppLock.instance!!
                    pincodeAppLock.setExtendedTimeout()
                    onStartActivity(chooser)

                } else {
                    Toast.makeText(application, R.string.failed_open_or_save_file, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    fun downloadFile(fileInternalName: String, showProgress: Boolean) {
        viewModelScope.launch {
            requestDownload(fileInternalName, showProgress)
        }
    }

    /**
     * Результат диалога создания документа (код запроса 877).
     */
    fun onActivityResultAction(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 877 is the only one handled, and within it only RESULT_OK and
            // RESULT_CANCELED; every other code or result is ignored.
            877 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data != null) {
                        val uri = data.data
                        val targetUri = pendingUri
                        // Nothing is saved unless both the picked document URI and the stored
                        // pendingUri are present.
                        if (uri != null && targetUri != null) {
                            viewModelScope.launch {
                                // Writes the decrypted bytes to the picked document.
                                ExternalStorageSaver(this@FileActionsViewModel, targetUri, uri)()
                            }
                        }
                    }
                }

                Activity.RESULT_CANCELED -> {
                    // Cancelling drops both pending values, so a later result cannot use them.
                    pendingDownloadFile = null
                    pendingUri = null
                }
            }
        }
    }

    /**
     * Обработка нажатия на кнопку удаления в Actions Bar
     */
    fun onDeleteFile(
        isOnline: Boolean,
        isDeleteFilesEnabled: Boolean,
        onDisableFunction: () -> Unit,
        function: () -> Unit,
    ) {
        viewModelScope.launch {
            // isOnline is the host's isFile: a single file deletes currentFile, otherwise the
            // selection (pendingItems, or the selected internal names) is deleted.
            VirtualFileActionDispatcher(!isOnline, this@FileActionsViewModel, onDisableFunction, isDeleteFilesEnabled, function)()
        }
    }

    /**
     * Обработка завершения загрузки файла.
     */
    fun onDownloadFileResponse(
        event: FlowEvents.DownloadFileResponseEvent,
        onStartActivityForResult: (Intent) -> Unit,
        onStartActivity: (Intent) -> Unit
    ) {
        // Every download response, whether it succeeded or failed, reloads the current folder
        // first.
        currentFolderId?.let { loadFolder(it) }
        if (event.exception != null) {
            // On an error the pending file is cleared only when its internal name matches the
            // event, and the return stops the failed file from reaching completedFiles or
            // shareUris.
            pendingDownloadFile?.let { if (it.internalName == event.internalName) pendingDownloadFile = null }
            try {
                for (file in downloadingFiles) {
                    if (file.internalName == event.internalName) {
                        downloadingFiles.remove(file)
                    }
                }
            } catch (exc: ConcurrentModificationException) {
                Timber.w(exc, exc.message)
            }
            return
        }
        // On success a pending create-document download and a share download are handled
        // independently, so the same event can trigger both.
        pendingDownloadFile?.let { pdf ->
            if (pdf.internalName == event.internalName) {
                viewModelScope.launch {
                    // The downloaded file is now offered to the create-document picker (877).
                    DelayedCallback(this@FileActionsViewModel, pdf) { intent -> onStartActivityForResult(intent) }()
                }
            }
        }
        // Загруженный файл переносится в завершённые; когда загрузок не осталось — отправляем файлы
        if (downloadingFiles.isNotEmpty()) {
            var i = 0
            while (i < downloadingFiles.size) {
                val file = downloadingFiles[i]
                if (file.internalName == event.internalName) {
                    downloadingFiles.remove(file)
                    completedFiles.add(file)
                    shareUris.add(
                        CloudDriveContract.VirtualFiles.CONTENT_URI_VOLATILE.buildUpon()
                            .appendPath(file.shareId)
                            .appendPath(file.parentId)
                            .appendPath(file.internalName)
                            .appendPath(file.publicName)
                            .build()
                    )
                    // Sharing starts when this removal empties downloadingFiles; for example, with
                    // two files downloading, the first response only records its URI, and the
                    // second one calls shareFiles with both URIs.
                    if (downloadingFiles.isEmpty()) {
                        shareFiles(onStartActivity)
                    }
                }
                i++
            }
        }
    }

    fun onResumeAction() {
        isPaused = false
        // Если есть изменения файлов или папки, которые возникли, когда Activity было paused,
        // то эти изменения отобразятся.
        if (fileChangedPending == true) {
            // A pending file change wins, so at most one event is emitted per resume, even if both
            // flags are set.
            flowManager.emitEvent(FlowEvents.FileChangedEvent)
        } else if (folderChangedPending == true) {
            flowManager.emitEvent(FlowEvents.FolderChangedEvent)
        }
        // Обновить список файлов, где мы находимся
        currentFolderId?.let { loadFolder(it) }
    }

    /**
     * Уведомляет об изменении текущего файла или его папки после выгрузки; на паузе откладывает уведомление.
     */
    fun onUploadingFinished(event: FlowEvents.UploadSuccessfulEvent) {
        // Without a current file, upload events are ignored.
        currentFile ?: return
        if (event.internalName == currentFile!!.internalName) {
            if (isPaused) {
                fileChangedPending = true
            } else {
                flowManager.emitEvent(FlowEvents.FileChangedEvent)
            }
        } else if (event.parentId == currentFile!!.parentId) {
            if (isPaused) {
                folderChangedPending = true
            } else {
                flowManager.emitEvent(FlowEvents.FolderChangedEvent)
            }
        }
    }


    /**
     * Downloads the selected files again (the single shared file is not on the device).
     */
    private fun downloadShareFile(files: List<String>?, downloadFile: (String, Boolean) -> Unit) {
        files?.forEach { downloadFile(it, true) }
    }

    /**
     * Asks the download engine for one file by internal name; the file joins downloadingFiles,
     * and onDownloadFileResponse shares it once it is on the device.
     */
    private suspend fun requestDownload(fileInternalName: String, showProgress: Boolean) {
        // If the lookup returns null, or uploadName, parentId or shareId is null, the method
        // returns silently: the file is not tracked and no request is emitted.
        val file = virtualFilesRepository.getVirtualFileByInternalName(fileInternalName) ?: return
        val uploadName = file.uploadName ?: return
        val parentId = file.parentId ?: return
        val shareId = file.shareId ?: return
        // The file is tracked before the request is emitted, so onDownloadFileResponse can match
        // the event against downloadingFiles.
        downloadingFiles.add(file)
        flowManager.emitEvent(
            FlowEvents.DownloadFileRequestEvent(showProgress, uploadName, fileInternalName, parentId, shareId, file.fileSize)
        )
    }
    /** Loads the file [internalName] again as [currentFile]; the previews' refresh. */
    fun reload(internalName: String?) {
        if (internalName != null) viewModelScope.launch { VirtualFileLoader(this@FileActionsViewModel, internalName)() }
    }

}
