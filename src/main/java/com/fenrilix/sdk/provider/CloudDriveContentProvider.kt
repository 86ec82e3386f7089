/*
 * Serves cloud-drive files to other apps, with most of the work in openFile. A URI is matched
 * against the companion's route table and its path segments are checked. The file's record is then
 * looked up in VirtualFilesRepository, and the encrypted file that FileHelper locates is decrypted
 * into a public or gallery folder, from which a read-only descriptor is returned. A temp route
 * hands out a read-write cache file, getType maps the same routes to MIME types, and onCreate must
 * run first so the Koin-provided helpers exist.
 */
package com.fenrilix.sdk.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.fenrilix.sdk.data.repository.VirtualFilesRepository
import com.fenrilix.sdk.di.getSdkModules
import com.fenrilix.sdk.utils.EncryptionUtils
import com.fenrilix.sdk.utils.FileHelper
import com.fenrilix.sdk.utils.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.java.KoinJavaComponent.get
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class CloudDriveContentProvider : ContentProvider() {
    private lateinit var fileHelper: FileHelper
    private lateinit var virtualFileRepository: VirtualFilesRepository

    override fun onCreate(): Boolean {
        // The provider may be created before the host app has started Koin
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                // A null provider context makes the !! throw, so onCreate fails instead of
                // starting Koin without a context.
                androidContext(context?.applicationContext!!)
                modules(getSdkModules())
            }
        }
        // Both fields are resolved from the global Koin context, so they can only be fetched after
        // the check above; openFile relies on them being set.
        fileHelper = get(FileHelper::class.java)
        virtualFileRepository = get(VirtualFilesRepository::class.java)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // runBlocking on the IO dispatcher keeps the calling thread waiting until a descriptor is
        // returned or an exception is thrown.
        return runBlocking(Dispatchers.IO) {
            val result = uriMatcher.match(uri)
            // The display name is the last segment and is used only in error messages; the stored
            // file is found by its internal name.
            val filename = uri.lastPathSegment
            when (result) {
                ROUTE_VOLATILE_FILE_CONTENT, ROUTE_STABLE_FILE_CONTENT -> {
                    // A match guarantees five segments: files/s1/g1/abc123/photo.jpg gives spaceId
                    // s1, groupId g1, internal name abc123 and display name photo.jpg, with
                    // segment 0 being the route prefix.
                    val segments = uri.pathSegments
                    val spaceId = segments[1]
                    val groupId = segments[2]
                    val internalFileName = segments[3]

                    // Segments arrive decoded, so an encoded a%2Fb becomes a/b and is rejected
                    // here as not found, as is a bare .. segment.
                    if (!isPlainSegment(spaceId) ||
                        !isPlainSegment(groupId) ||
                        !isPlainSegment(internalFileName)
                    ) {
                        throw FileNotFoundException(filename)
                    }

                    val virtualFile = virtualFileRepository.getVirtualFileByInternalName(
                        internalFileName
                    ) ?: throw FileNotFoundException(filename)

                    if (virtualFile.downloaded.not()) {
                        throw FileNotFoundException("$filename is not yet downloaded")
                    }

                    val file =
                        fileHelper.createFileFromIds(spaceId, groupId, internalFileName)

                    // When the record says downloaded but the encrypted file is missing,
                    // updateDownloadedTimestamp is called with false for that internal name before
                    // the request fails.
                    if (file.exists().not()) {
                        virtualFileRepository.updateDownloadedTimestamp(
                            internalFileName,
                            false
                        )
                        throw FileNotFoundException(
                            "$filename is marked as downloaded but not on filesystem"
                        )
                    }

                    // Only the volatile route calls cleanupPublicFolder, and it does so before its
                    // copy is looked up or written; the stable route's gallery folder is not
                    // cleaned here.
                    if (result == ROUTE_VOLATILE_FILE_CONTENT) {
                        fileHelper.cleanupPublicFolder()
                    }

                    try {
                        // If either helper returns a null folder, the !! throws, and the catch
                        // below turns that into FileNotFoundException.
                        val publicFolder: File = when (result) {
                            ROUTE_VOLATILE_FILE_CONTENT -> {
                                fileHelper.getPublicFolder()!!
                            }
                            else -> {
                                fileHelper.getImageGalleryFolder()!!
                            }
                        }
                        // A decrypted copy is placed in the target folder and served from there
                        val destinationFile =
                            File(publicFolder, internalFileName)
                        // An existing decrypted copy is reused without decrypting again, so
                        // repeated opens of the same internal name skip the decryption work.
                        if (destinationFile.exists().not()) {
                            println("Decryption started")
                            // Decrypts into a private partial file first and then moves it into
                            // place, so only complete copies ever appear under the final name.
                            val partialFile =
                                File.createTempFile("decrypt", ".part", publicFolder)
                            // The partial file sits in the same folder as the destination, so the
                            // rename stays inside one directory, and the use blocks close both
                            // streams before the rename runs.
                            try {
                                file.inputStream().use { input ->
                                    FileOutputStream(partialFile).use { output ->
                                        EncryptionUtils.decrypt(
                                            input,
                                            output
                                        )
                                    }
                                }
                                // A failed rename is reported as an error instead of leaving the
                                // request without a copy.
                                if (partialFile.renameTo(destinationFile).not()) {
                                    throw FileNotFoundException(
                                        "Unable to store decrypted $filename"
                                    )
                                }
                            } finally {
                                // This runs on success too: after a successful rename the partial
                                // name no longer exists, so the delete finds nothing, while after
                                // a failure it removes the incomplete output.
                                partialFile.delete()
                            }
                            println("Decryption finished")
                        }

                        // The mode argument is not consulted on this route; the copy is always
                        // opened read-only.
                        val parcelFileDescriptor =
                            ParcelFileDescriptor.open(
                                destinationFile,
                                ParcelFileDescriptor.MODE_READ_ONLY
                            )
                        parcelFileDescriptor
                    } catch (exception: Exception) {
                        // Any exception in this block, including the rename failure and the !! on
                        // a null folder, is rethrown as FileNotFoundException that carries only
                        // the original message.
                        throw FileNotFoundException(exception.message)
                    }
                }
                ROUTE_TEMP -> {
                    // Every request on this route gets the same cache file, temp.jpg, which is
                    // created when absent and opened for reading and writing, so later requests
                    // reuse it.
                    val tempDir = fileHelper.internalCacheDir
                    val tempFile = File(tempDir, TEMP_PICTURE_NAME)
                    try {
                        if (tempFile.exists().not()) {
                            tempFile.createNewFile()
                        }
                        tempFile.setWritable(true, false)
                        tempFile.setReadable(true, false)
                        return@runBlocking ParcelFileDescriptor.open(
                            tempFile,
                            ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE
                        )
                    } catch (exception: Exception) {
                        throw FileNotFoundException("Unable to create temp file: ${exception.message}")
                    }
                }
                else -> {
                    throw FileNotFoundException(filename)
                }
            }
        }
    }

    /**
     * Returns false for an empty segment, for . or .., and for any segment containing a slash, a
     * backslash or a NUL character; abc123 passes, while ../x fails.
     */
    private fun isPlainSegment(segment: String): Boolean {
        return segment.isNotEmpty() &&
            segment != "." &&
            segment != ".." &&
            !segment.contains('/') &&
            !segment.contains('\\') &&
            !segment.contains('\u0000')
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        // Collection routes get dir types and single-item routes get item types. Content routes
        // take their MIME type from the display name, using an empty name when there is no last
        // segment. Unmatched URIs, including the temp route, throw.
        return when (uriMatcher.match(uri)) {
            ROUTE_FILES -> "vnd.android.cursor.dir/vnd.com.fenrilix.clouddrive.files"
            ROUTE_FILES_ID -> "vnd.android.cursor.item/vnd.com.fenrilix.clouddrive.file"
            ROUTE_SHARES -> "vnd.android.cursor.dir/vnd.com.fenrilix.clouddrive.shares"
            ROUTE_SHARES_ID -> "vnd.android.cursor.item/vnd.com.fenrilix.clouddrive.share"
            ROUTE_UPLOADS -> "vnd.android.cursor.dir/vnd.com.fenrilix.clouddrive.uploads"
            ROUTE_UPLOADS_ID -> "vnd.android.cursor.item/vnd.com.fenrilix.clouddrive.upload"
            ROUTE_STABLE_FILE_CONTENT, ROUTE_VOLATILE_FILE_CONTENT -> FileUtils.getMimeType(
                uri.lastPathSegment ?: ""
            )
            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }
    }

    /**
     * Route codes are the values UriMatcher.match returns, and both openFile and getType branch on
     * them.
     */
    companion object {
        const val ROUTE_SHARES = 1
        const val ROUTE_SHARES_ID = 2
        const val ROUTE_FILES = 3
        const val ROUTE_FILES_ID = 4
        const val ROUTE_UPLOADS = 5
        const val ROUTE_UPLOADS_ID = 6
        const val ROUTE_VOLATILE_FILE_CONTENT = 7
        const val ROUTE_STABLE_FILE_CONTENT = 8
        const val ROUTE_TEMP = 9
        private const val TEMP_PICTURE_NAME = "temp.jpg"

        /**
         * Shared by all instances, and * matches exactly one segment. So files/x (two segments)
         * maps to ROUTE_FILES_ID, files/s/g/n/name (five segments) maps to the volatile content
         * route, and a five-segment files_stable path maps to the stable one.
         */
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI("com.fenrilix.clouddrive.provider", "shares", ROUTE_SHARES)
            addURI("com.fenrilix.clouddrive.provider", "shares/*", ROUTE_SHARES_ID)
            addURI("com.fenrilix.clouddrive.provider", "files", ROUTE_FILES)
            addURI("com.fenrilix.clouddrive.provider", "files/*", ROUTE_FILES_ID)
            addURI("com.fenrilix.clouddrive.provider", "downloads", ROUTE_UPLOADS)
            addURI("com.fenrilix.clouddrive.provider", "downloads/*", ROUTE_UPLOADS_ID)
            addURI(
                "com.fenrilix.clouddrive.provider",
                "files/*/*/*/*",
                ROUTE_VOLATILE_FILE_CONTENT
            )
            addURI(
                "com.fenrilix.clouddrive.provider",
                "files_stable/*/*/*/*",
                ROUTE_STABLE_FILE_CONTENT
            )
            addURI("com.fenrilix.clouddrive.provider", "temp", ROUTE_TEMP)
        }
    }
}
