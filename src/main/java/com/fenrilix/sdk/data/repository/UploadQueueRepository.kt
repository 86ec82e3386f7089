package com.fenrilix.sdk.data.repository

import android.net.Uri
import com.fenrilix.sdk.Settings
import com.fenrilix.sdk.data.local.dao.UploadQueueDao
import com.fenrilix.sdk.data.local.dao.VirtualFilesDao
import com.fenrilix.sdk.data.local.entities.UploadQueueEntity
import com.fenrilix.sdk.data.local.entities.VirtualFilesEntity
import com.fenrilix.sdk.data.local.entities.toUploadDBO
import com.fenrilix.sdk.db.UploadDBO
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.service.events.PreparingUploadEventState
import com.fenrilix.sdk.service.exceptions.UploadFileFailedException
import com.fenrilix.sdk.utils.FileHelper
import com.fenrilix.sdk.utils.FileUtils
import com.fenrilix.sdk.utils.extensions.sampleWithFinalEmission
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UploadQueueRepository(
    private val uploadQueueDao: UploadQueueDao,
    private val virtualFilesDao: VirtualFilesDao,
    private val flowManager: FlowManager,
    private val fileHelper: FileHelper,
) {
    /**
     * Emissions are sampled every 1500 ms so that fast queue changes do not flood collectors, and
     * the last value is still delivered.
     */
    fun getAllUploadsFlow(): Flow<List<UploadDBO>> = uploadQueueDao.getAllUploadsOrderedFlow().map {
        it.map { it.toUploadDBO() }
    }.sampleWithFinalEmission(1500L)

    suspend fun getNextUpload(): UploadDBO? = uploadQueueDao.getNextUpload()
        ?.toUploadDBO()

    suspend fun getUploadByInternalName(internalName: String) =
        uploadQueueDao.getUploadByInternalName(internalName)

    suspend fun getAllUploadsHashSet(): HashSet<UploadDBO> {
        return uploadQueueDao.getAllUploads().map { it.toUploadDBO() }.toHashSet()
    }

    suspend fun deleteById(internalName: String) = uploadQueueDao.deleteById(internalName)

    private suspend fun insertUpdate(data: UploadDBO) {
        uploadQueueDao.insert(data.convertToUploadQueueEntity())
        virtualFilesDao.updateFileState(data.internalFileName, 1)
    }

    suspend fun addImport(
        uri: Uri,
        publicName: String?,
        shareId: String?,
        parentId: String?,
        creationTime: Long?): Boolean = withContext(Dispatchers.IO) {

        val internalName = UUID.randomUUID().toString()
        // When no name is given and none can be read from the URI, the generated internal name is
        // used as a fallback.
        val publicName = publicName ?: fileHelper.getFilenameFromUri(uri, internalName)
        // Only these four exception types turn into a false result; any other exception reaches
        // the caller.
        return@withContext try {
            // The file is read in place from the URI path and is not copied, so that path is what
            // gets stored on the upload.
            val upload = File(uri.path)
            val fileHash = withContext(Dispatchers.IO) {
                fileHelper.calculateMD5(upload.inputStream())
            }
            val fileSize = upload.length()

            addNewUpload(
                UploadDBO(
                    shareId,
                    parentId,
                    fileSize,
                    publicName,
                    fileHash,
                    internalName,
                    uri.path, creationTime
                )
            )
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            false
        } catch (e: SecurityException) {
            e.printStackTrace()
            false
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Segment 0 is never read, so the first four segments after it must be share id, parent id,
     * internal name and public name, in that order.
     */
    suspend fun addUpdate(baseFileUri: Uri, editedUri: Uri) =
        withContext(Dispatchers.IO) {
            // Path segments: 1 share id, 2 parent id, 3 internal name, 4 public name
            val baseFileUriSplitted = baseFileUri.pathSegments
            val shareId = baseFileUriSplitted[1]
            val parentId: String? = baseFileUriSplitted[2]
            val internalName = baseFileUriSplitted[3]
            val publicFileName = baseFileUriSplitted[4]

            // Only one queued upload may exist per internal name; a second edit of the same file
            // fails with code 2 until the first leaves the queue.
            if (hasFilesForInternalName(internalName)) {
                throw UploadFileFailedException(
                    2,
                    publicFileName
                )
            }
            return@withContext try {
                // The edited content is copied into the upload folder under the existing internal
                // name, so the queue row and the virtual file keep pointing at the same name.
                val upload = File(fileHelper.getUploadFolder(), internalName)
                val fileHash = withContext(Dispatchers.IO) {
                    fileHelper.copyAndCalculateMD5FromUri(editedUri, upload.outputStream())
                }
                val fileSize = upload.length()
                // This is an update, so no new virtual file is inserted; the existing one only has
                // its state set to 1.
                insertUpdate(
                    UploadDBO(
                        shareId,
                        parentId,
                        fileSize,
                        publicFileName, fileHash,
                        internalName
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                throw UploadFileFailedException(e, publicFileName)
            }
        }

    suspend fun addUploadUri(
        uri: Uri,
        publicName: String?,
        shareId: String?,
        parentId: String?) = withContext(Dispatchers.IO) {

        val internalName = UUID.randomUUID().toString()
        val publicName = publicName ?: fileHelper.getFilenameFromUri(uri, internalName)

        return@withContext try {
            // The content is copied into the upload folder under a fresh UUID, so the upload no
            // longer depends on the source URI staying readable.
            val tmpFile = File(fileHelper.getUploadFolder(), internalName)
            val hash = fileHelper.copyAndCalculateMD5FromUri(uri, tmpFile.outputStream())
            val fileSize = tmpFile.length()
            val creationTime = FileUtils.getCreationTimeFromExif(tmpFile.path)

            val uploadDBO = UploadDBO(shareId, parentId, fileSize, publicName, hash, internalName, creationTime = creationTime)
            println("UploadQueue -> getCurrentPercent: ADD Upload $fileSize")
            // Success is reported once the copy and hash finish, before the rows are written. Any
            // exception emits Failed and is rethrown wrapped with the public name.
            flowManager.emitEvent(FlowEvents.PreparingUploadEvent(PreparingUploadEventState.Successful))

            addNewUpload(uploadDBO)
        } catch (e: Exception) {
            e.printStackTrace()
            flowManager.emitEvent(FlowEvents.PreparingUploadEvent(PreparingUploadEventState.Failed))
            throw UploadFileFailedException(e, publicName)
        }
    }

    suspend fun addUploadByteArray(
        data: ByteArray,
        publicName: String?,
        shareId: String?,
        parentId: String?
    ) = withContext(Dispatchers.IO) {

        return@withContext try {
            val internalName = UUID.randomUUID().toString()
            val upload = File(fileHelper.getUploadFolder(), internalName)
            val fileHash = withContext(Dispatchers.IO) {
                fileHelper.copyAndCalculateMD5(ByteArrayInputStream(data), upload.outputStream())
            }
            val fileSize = upload.length()

            // Unlike the URI variants, a null public name is passed on as it is.
            addNewUpload(UploadDBO(shareId, parentId, fileSize, publicName, fileHash, internalName))
        } catch (e: IOException) {
            e.printStackTrace()
            throw UploadFileFailedException(e, publicName)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            throw UploadFileFailedException(e, publicName)
        } catch (e: SecurityException) {
            e.printStackTrace()
            throw UploadFileFailedException(e, publicName)
        } catch (e: UnsupportedOperationException) {
            e.printStackTrace()
            throw UploadFileFailedException(e, publicName)
        }
    }

    /**
     * This is true only when the DAO returns exactly 1.
     */
    suspend fun hasFilesForInternalName(internalName: String): Boolean =
        uploadQueueDao.hasFilesForInternalName(internalName) == 1

    suspend fun insert(uploadQueue: UploadQueueEntity) = uploadQueueDao.insert(uploadQueue)

    suspend fun wipeUploadQueueTable() = uploadQueueDao.deleteAll()

    private suspend fun addNewUpload(data: UploadDBO) {
        // A new file gets state 2. Its creation time prefers the upload's own creation time, while
        // the write and access times are both set to now.
        val now = Date().time
        val newVirtualFile = VirtualFilesEntity(
            shareId = data.shareId,
            internalName = data.internalFileName,
            parentId = data.parentId,
            fileSize = data.fileSize,
            publicName = data.publicName,
            creationTime = data.creationTimeOrNow,
            lastWriteTime = now,
            lastAccessTime = now,
            state = 2,
            // a file (without attributes a row reads as a folder, and opening it would not lead to the queue)
            attributes = 0,
            user = Settings.instance.userMail
        )
        println("ADD_NEW_UPLOAD insert -> internalName: ${newVirtualFile.internalName}, virtualFile: $newVirtualFile")
        flowManager.emitEvent(FlowEvents.AddedUploadFileEvent(data.fileSize))

        uploadQueueDao.insert(data.convertToUploadQueueEntity())
        virtualFilesDao.insert(newVirtualFile)
    }
}
