/*
 * Manages the app's storage folders and moves file data between content URIs, streams and local
 * files. The upload, public and gallery subfolders of the external files directory are built
 * lazily by their getters, which also create them on disk when absent. clearStorage and the two
 * cleanup methods empty those locations. File names come from getFilenameFromUri, which tries the
 * display name from getContentName and, when that name has no extension, the data path from
 * getRealPathFromURI. The copy helpers read in chunks, some also feeding an MD5 digest formatted
 * by convertByteArrayToHexString, and the suspend variants run on Dispatchers.IO.
 */
package com.fenrilix.sdk.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import timber.log.Timber as AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URI
import java.net.URISyntaxException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Every path comes from the given Context, so the class holds no storage location of its own
 * beyond these cached File objects.
 */
class FileHelper(private val context: Context) {
    /**
     * Subfolder getters read this on their first call only, so reassigning it later does not move
     * an already cached subfolder.
     */
    var filesFolder: File? = context.getExternalFilesDir(null)
    private var externalCacheDir: File? = context.getExternalCacheDir()
    var internalCacheDir: File? = context.cacheDir
    private var mediaFolders: List<File> = context.getExternalMediaDirs().toList()

    private var uploadFolder: File? = null
    private var publicFolder: File? = null
    private var imageGalleryFolder: File? = null

    /**
     * The File object is cached once, but the exists check runs on every call, so a folder removed
     * after an earlier call is recreated by the next one.
     */
    @Throws(IOException::class)
    fun getUploadFolder(): File? {
        if (uploadFolder == null) {
            uploadFolder = File(filesFolder, "upload")
        }
        if (!uploadFolder!!.exists()) {
            if (!uploadFolder!!.mkdirs()) {
                throw IOException("Cannot create upload folder")
            }
        }
        return uploadFolder
    }

    @Throws(IOException::class)
    fun getPublicFolder(): File? {
        if (publicFolder == null) {
            publicFolder = File(filesFolder, "public")
        }
        if (!publicFolder!!.exists()) {
            if (!publicFolder!!.mkdirs()) {
                throw IOException("Cannot create public folder")
            }
        }
        return publicFolder
    }

    @Throws(IOException::class)
    fun getImageGalleryFolder(): File? {
        if (imageGalleryFolder == null) {
            imageGalleryFolder = File(filesFolder, "gallery")
        }
        if (!imageGalleryFolder!!.exists()) {
            if (!imageGalleryFolder!!.mkdirs()) {
                throw IOException("Cannot create gallery folder")
            }
        }
        return imageGalleryFolder
    }

    /**
     * Passes the external files root, the external cache root and each external media directory to
     * FileUtils.deleteDirectoryOrFile; the internal cache directory is not included.
     */
    fun clearStorage() {
        FileUtils.deleteDirectoryOrFile(filesFolder)
        FileUtils.deleteDirectoryOrFile(externalCacheDir)
        for (mediaFolder in mediaFolders) {
            FileUtils.deleteDirectoryOrFile(mediaFolder)
        }
    }

    /**
     * Takes the text after the last dot, or an empty string when there is none: "archive.tar.gz"
     * gives "gz" and "report" gives "".
     */
    private fun fileExtension(file: File): String {
        val fileName = file.getName()
        return fileName.substringAfterLast('.', "")
    }

    /**
     * Get real path of the file using `contentResolver'.
     * @param contentUri path provided by Intent
     * @return real path to file, or the uri path if it could not be resolved
     */
    private fun getRealPathFromURI(contentUri: Uri): String? {
        // The DATA column is read from the first row only; a null cursor or an empty result falls
        // through to the URI's own path.
        val projection = arrayOf(MediaStore.Video.VideoColumns.DATA)
        val cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
        if (cursor != null) {
            cursor.use {
                if (it.moveToFirst()) {
                    // Throws IllegalArgumentException when the provider does not expose the
                    // column; getFilenameFromUri catches this.
                    val column_index = it.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
                    return it.getString(column_index);
                }
            }
        }
        return contentUri.path;
    }

    /**
     * For content:\\ schema uris tries to retrieve display name of file
     */
    private fun getContentName(uri: Uri?): String? {
        try {
            val contentResolver = context.getContentResolver()
            if (uri == null) {
                return null
            }
            // Asks only for the display name column, which content providers serving openable
            // documents report.
            val cursor = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            if (cursor != null) {
                cursor.use {
                    if (it.moveToFirst()) {
                        return it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                    }
                }
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Extract original filename from uri
     * @param uri connector uri
     * @param defaultValue default name in case no other method succeeded
     * @return name of file
     */
    fun getFilenameFromUri(uri: Uri?, defaultValue: String): String {
        try {
            if (uri != null) {
                // Only "file" and "content" schemes are handled; any other scheme, a null URI or
                // an exception in either branch ends at defaultValue.
                when (uri.scheme) {
                    "file" -> {
                        return File(uri.path!!).name
                    }

                    "content" -> {
                        // Falls back from the display name to the last path segment and then to
                        // defaultValue, so name is never null here.
                        var name = getContentName(uri) ?: uri.lastPathSegment ?: defaultValue

                        if (name.startsWith("file:")) {
                            try {
                                return File(URI(name)).name
                            } catch (e: URISyntaxException) {
                                e.printStackTrace()
                                return defaultValue
                            }
                        } else if (fileExtension(File(name)).isEmpty()) {
                            try {
                                val realPath = getRealPathFromURI(uri)
                                if (realPath != null) {
                                    return File(realPath).name
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        return name
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * Take persistable read permission for specified uri
     * @param uri uri to take the permission for
     */
    fun takePersistableUriPermission(uri: Uri) {
        // Only read access is persisted; the resolver throws SecurityException when the URI was
        // not granted persistably, and that case is only logged.
        val takeFlags =
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            context.getContentResolver().takePersistableUriPermission(uri, takeFlags)
        } catch (e: SecurityException) {
            AppLogger.w(uri.toString())
        }
    }

    /**
     * Mirrors takePersistableUriPermission and gives up the same read grant; a missing grant is
     * logged, not thrown.
     */
    fun releasePersistableUriPermission(uri: Uri) {
        val takeFlags =
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            context.getContentResolver().releasePersistableUriPermission(uri, takeFlags)
        } catch (e: SecurityException) {
            AppLogger.w(uri.toString())
        }
    }

    /**
     * Reads the input stream to its end, closes it and returns its MD5 hex string
     * @param inputStream input stream
     * @return MD5 as hex string
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun calculateMD5(inputStream: InputStream): String {
        val buffer = ByteArray(4096)
        val digest = MessageDigest.getInstance("MD5")

        // An empty stream still yields the digest of zero bytes.
        inputStream.use {
            while (true) {
                val read = it.read(buffer)
                if (read == -1) {
                    break
                }
                digest.update(buffer, 0, read)
            }
        }

        return convertByteArrayToHexString(digest.digest())
    }

    /**
     * Copies input stream to output stream, closes both and returns MD5 hex string of the copied data
     * @param inputStream input stream
     * @param outputStream output stream
     * @return MD5 as hex string
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun copyAndCalculateMD5(inputStream: InputStream, outputStream: OutputStream): String {
        val buffer = ByteArray(4096)
        val digest = MessageDigest.getInstance("MD5")
        // The output stream is closed first and then the input; if a write fails, both are closed
        // and the exception propagates.
        inputStream.use { ins ->
            outputStream.use { out ->
                while (true) {
                    val read = ins.read(buffer)
                    if (read == -1) {
                        break
                    }

                    // Each chunk is written before it is digested, so the hash covers exactly the
                    // bytes handed to the output.
                    out.write(buffer, 0, read)
                    digest.update(buffer, 0, read)
                }
            }
        }
        return convertByteArrayToHexString(digest.digest())
    }


    /**
     * Copies content of uri to output stream and returns its MD5 hex string
     * @param uri source uri
     * @param os output stream, left open
     * @return MD5 as hex string
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun copyAndCalculateMD5FromUri(uri: Uri, os: OutputStream): String {
        // Only the input stream is closed here; the caller owns os and must close it.
        context.getContentResolver().openInputStream(uri).use {
            if (it == null) throw IOException("Unable to open input stream for URI: $uri")

            val buffer = ByteArray(4096)
            // A null input stream fails with IOException before the digest is created.
            val digest = MessageDigest.getInstance("MD5")

            while (true) {
                val read = it.read(buffer)
                if (read == -1) {
                    break
                }

                os.write(buffer, 0, read)
                digest.update(buffer, 0, read)
            }
            return convertByteArrayToHexString(digest.digest())
        }
    }

    /**
     * Emits each byte as two hex digits joined by hyphens and uppercased, so bytes 0x0a and 0xff
     * give "0A-FF", and a 16-byte MD5 gives 47 characters.
     */
    private fun convertByteArrayToHexString(arrayBytes: ByteArray): String {
        val stringBuffer = StringBuilder()
        stringBuffer.append("")
        var index = 0
        for (arrayByte in arrayBytes) {
            index++
            if (index > 1) {
                stringBuffer.append("-")
            }
            // For a Byte argument, %02x prints the unsigned value, so -1 becomes "ff".
            stringBuffer.append(String.format("%02x", arrayByte))
        }
        stringBuffer.append("")
        return stringBuffer.toString().uppercase()
    }

    fun getFileFromByteArray(byteArray: ByteArray): File? {
        return try {
            // Uses one fixed name in the cache directory, so each call replaces the previous
            // content; FileOutputStream truncates an existing file.
            val file = File(context.getCacheDir(), "temp_file")
            file.createNewFile()
            FileOutputStream(file).use { it1 ->
                it1.write(byteArray)
            }
            file
        } catch (e: Exception) {
            // Any failure, including a failed create or write, is reported as null instead of an
            // exception.
            null
        }
    }

    @Throws(FileNotFoundException::class, IOException::class)
    suspend fun copyFileToExternalStorage(inputStream: InputStream, destinationUri: Uri) {
        // Blocks only the IO dispatcher, so callers may invoke it from the main thread's coroutine
        // scope.
        return withContext(Dispatchers.IO) {
            val outputStream = context.getContentResolver().openOutputStream(destinationUri)
            if (outputStream == null) {
                throw FileNotFoundException("Can't open outputStream for URI: $destinationUri")
            }

            // The input stream is closed first and then the output, after an explicit flush.
            outputStream.use { out ->
                inputStream.use { input ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var bytesRead: Int
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        out.write(buffer, 0, bytesRead)
                    }
                    out.flush()
                }
            }
        }
    }


    @Throws(FileNotFoundException::class, IOException::class)
    suspend fun getFileFromContentUri(contentUri: Uri): File {
        return withContext(Dispatchers.IO) {
            // A MIME type of "image/jpeg" gives "jpg" and a file named "temp_file.jpg"; an unknown
            // type gives plain "temp_file".
            val extension = getFileExtensionFromUri(contentUri)
            val tempFileName = "temp_file${if (extension != null) ".$extension" else ""}"
            val tempFile = File(context.getCacheDir(), tempFileName)
            // Returns false without error when the file exists; the following FileOutputStream
            // then truncates it.
            tempFile.createNewFile()

            // Opened after the temp file is created, so a null stream throws FileNotFoundException
            // with that file already on disk.
            val inputStream = context.getContentResolver().openInputStream(contentUri)
            if (inputStream == null) {
                throw FileNotFoundException("Can't open inputStream for URI: $contentUri")
            }

            FileOutputStream(tempFile).use { out ->
                inputStream.use { input ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var bytesRead: Int
                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        out.write(buffer, 0, bytesRead)
                    }
                    out.flush()
                }
            }

            tempFile
        }
    }

    private fun getFileExtensionFromUri(uri: Uri): String? {
        val mimeType = context.getContentResolver().getType(uri)
        // Null when the resolver reports no type or the map knows no extension for it.
        val fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        return fileExtension
    }

    fun cleanupPublicFolder() {
        try {
            // Going through the getter creates the folder when absent, and a failure to create it
            // lands in the catch below.
            val files = getPublicFolder()!!.listFiles()
            if (files != null) {
                for (file in files) {
                    // Only direct children are deleted; File.delete fails on a non-empty
                    // subdirectory, and that file's name is logged.
                    if (!file.delete()) {
                        AppLogger.w(file.name)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun cleanupGalleryFolder() {
        try {
            // Same rules as cleanupPublicFolder; the safe call only guards the getter's nullable
            // return type.
            val files = getImageGalleryFolder()?.listFiles()
            if (files != null) {
                for (file in files) {
                    if (!file.delete()) {
                        AppLogger.w(file.name)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds the path without touching the disk: "s1", "p2", "a.bin" give filesFolder/s1/p2/a.bin,
     * and no folder in it is created.
     */
    fun createFileFromIds(shareId: String, parentId: String, internalName: String): File {
        val tempFolder = File(filesFolder, shareId)
        val shareFolder = File(tempFolder, parentId)
        return File(shareFolder, internalName)
    }
}
