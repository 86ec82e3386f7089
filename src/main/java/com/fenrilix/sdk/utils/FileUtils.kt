/*
 * Helpers for files used across the SDK: block-wise MD5 hashing of a byte range with an optional
 * copy of the bytes, human-readable size strings, MIME type and icon lookup from a file name's
 * extension, EXIF capture time, recursive deletion and progress percentages. The object keeps no
 * mutable state; its one shared value is the read-only MIME-to-icon map built when the object is
 * initialised. getIconFor goes through getMimeType and getFileExtension, so an unknown or missing
 * extension falls back first to a generic MIME type and then to the uncategorized icon.
 */
package com.fenrilix.sdk.utils

import androidx.collection.ArrayMap

import android.media.ExifInterface
import android.webkit.MimeTypeMap

import com.fenrilix.sdk.R

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.log10
import kotlin.math.pow

object FileUtils {
    private const val BLOCK_SIZE = 4096

    /**
     * Result of getChunkData; both arrays start at BLOCK_SIZE length and are swapped out, md5 for
     * the digest and chunkBytes for an array sized to the range.
     */
    class ChunkData {
        var md5 = ByteArray(BLOCK_SIZE)
        var chunkBytes = ByteArray(BLOCK_SIZE)
    }

    // Reads the range [start, end) of the file in blocks, computing its MD5 and,
    // unless md5Only is set, keeping a copy of the bytes.
    fun getChunkData(
        start: Long,
        end: Long,
        file: RandomAccessFile,
        md5Only: Boolean
    ): ChunkData {
        val chunk = ChunkData()
        if (!md5Only) {
            // The range length has to fit in an Int for this array; when md5Only is set,
            // chunkBytes stays the default block-sized array.
            chunk.chunkBytes = ByteArray((end - start).toInt())
        }
        val buffer = ByteArray(BLOCK_SIZE)
        var read: Int
        var offset = 0
        val digest: MessageDigest
        var bytesCount = end - start
        try {
            digest = MessageDigest.getInstance("MD5")
            file.seek(start)
            while (bytesCount > 0) {
                // Asks for at most one block, and for only the remainder on the last pass, so
                // nothing past end is read; a 10000-byte range asks for 4096, 4096, then 1808.
                read = if (bytesCount > BLOCK_SIZE) file.read(
                    buffer, 0, BLOCK_SIZE
                ) else file.read(
                    buffer,
                    0,
                    bytesCount.toInt()
                )
                // read returns -1 when the file ends before the range does; without this check the
                // loop would never finish, since bytesCount would not shrink.
                if (read < 0) throw IOException("Unexpected end of file")
                if (!md5Only) {
                    // offset advances by the bytes actually read, so a short read leaves no gap in
                    // the copy.
                    System.arraycopy(buffer, 0, chunk.chunkBytes, offset, read)
                    offset += read
                }
                digest.update(buffer, 0, read)
                bytesCount -= read.toLong()
            }
            chunk.md5 = digest.digest()
        } catch (e1: IOException) {
            e1.printStackTrace()
            // Rethrown after logging, so the caller sees the failure instead of getting a partial
            // chunk.
            throw e1
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return chunk
    }

    fun readableFileSize(size: Long): String {
        // Zero and negative sizes never reach log10, which is undefined for them.
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "kB", "MB", "GB", "TB", "PB", "EB")
        // The integer part of log base 1024 picks the unit: 1536 gives 1.057, so 1, and 1536 /
        // 1024 formats as "1.5 kB"; 1023 gives 0 and "1,023 B". Long.MAX_VALUE gives 6, the last
        // index.
        val digitGroups =
            (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(
            size / 1024.0.pow(digitGroups.toDouble())
        ) + " " + units[digitGroups]
    }

    /**
     * Same unit choice as readableFileSize but returns only the unit, for 1536 "kB".
     */
    fun digitFromSize(size: Long): String {
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "kB", "MB", "GB", "TB", "PB", "EB")
        val digitGroups =
            (log10(size.toDouble()) / log10(1024.0)).toInt()
        return units[digitGroups]
    }

    /**
     * Numeric half of readableFileSize without rounding: 1536 returns 1.5.
     */
    fun doubleFromSize(size: Long): Double {
        if (size <= 0) return 0.0
        val digitGroups =
            (log10(size.toDouble()) / log10(1024.0)).toInt()
        return size / 1024.0.pow(digitGroups.toDouble())
    }

    fun getMimeType(fileName: String): String {
        var type: String? = null
        val extension = getFileExtension(fileName)
        if (extension != null) {
            val mime = MimeTypeMap.getSingleton()
            type = mime.getMimeTypeFromExtension(extension)
        }
        // A null or empty lookup result becomes the generic binary type, so callers always get a
        // non-empty string.
        return type?.takeIf { it.isNotEmpty() } ?: "application/octet-stream"
    }

    private fun getFileExtension(uri: String): String? {
        val fileName = uri
        // Takes the text after the last dot and lower-cases it with a fixed locale: "Photo.JPG"
        // gives "jpg" and "a.tar.gz" gives "gz"; a name with no dot gives null.
        return if (fileName.lastIndexOf(".") != -1) {
            fileName.substring(fileName.lastIndexOf(".") + 1).lowercase(Locale.ROOT)
        } else null
    }

    fun getIconFor(fileName: String): Int {
        val mimeType = getMimeType(fileName)
        // Any type not in mimeToIconMap, including the generic fallback, ends up with the
        // uncategorized icon.
        var icon = mimeToIconMap[mimeType]
        if (icon == null) {
            icon = R.drawable.ic_uncategorized_item
        }
        return icon
    }

    fun getCreationTimeFromExif(filepath: String?): Long {
        // Layout of the EXIF DateTime tag, with colons between date fields.
        val DATE_FORMAT = "yyyy:MM:dd HH:mm:ss"
        val mtime: Long
        if (filepath == null) return 0L
        return try {
            val exif = ExifInterface(
                filepath
            )
            val datetime = exif.getAttribute(ExifInterface.TAG_DATETIME)
            if (datetime == null) return 0L
            // The pattern carries no zone, so the text is read in the default time zone and
            // returned as epoch milliseconds.
            SimpleDateFormat(DATE_FORMAT, Locale.US).parse(datetime)?.let {
                mtime = it.time
                mtime
            } ?: return 0L
        } catch (e: IOException) {
            // Unreadable files, a missing tag and unparsable text all give 0, the same value as a
            // null path.
            0
        } catch (e: ParseException) {
            0
        }
    }

    fun deleteDirectoryOrFile(file: File?): Boolean {
        // A null argument throws here; directories have their children deleted depth-first because
        // File.delete does not remove a non-empty directory.
        if (file!!.isDirectory) {
            var success = true
            file.listFiles()?.forEach {
                success = success && deleteDirectoryOrFile(it)
            }
        }
        // The result reports only whether this top-level entry was removed.
        return file.delete()
    }

    fun calculatePercentage(totalSize: Long, downloadedSize: Long): Int {
        // Truncates toward zero: 50 of 200 gives 25 and 199 of 200 gives 99; a total of zero or
        // less gives 0 instead of dividing by it.
        return if (totalSize > 0L) {
            (downloadedSize * 100.0 / totalSize).toInt()
        } else {
            0
        }
    }

    /**
     * The 7 is only an initial capacity; the map grows to hold every entry below, and lookups need
     * exact, lower-case MIME strings as produced by getMimeType.
     */
    private val mimeToIconMap = ArrayMap<String, Int>(7).apply {
        // TEXT
        put("text/html", R.drawable.ic_html_item)
        put("text/plain", R.drawable.ic_txt_item)

        // IMAGE
        put("image/bmp", R.drawable.ic_photo_item)
        put("image/vnd.djvu", R.drawable.ic_photo_item)
        put("image/vnd.dwg", R.drawable.ic_photo_item)
        put("image/gif", R.drawable.ic_photo_item)
        put("image/x-icon", R.drawable.ic_photo_item)
        put("image/jpeg", R.drawable.ic_photo_item)
        put("image/vnd.adobe.photoshop", R.drawable.ic_photo_item)
        put("image/png", R.drawable.ic_photo_item)
        put("image/svg+xml", R.drawable.ic_photo_item)
        put("image/tiff", R.drawable.ic_photo_item)
        put("image/webp", R.drawable.ic_photo_item)

        // VIDEO
        put("video/3gpp", R.drawable.ic_movie_item)
        put("video/3gpp2", R.drawable.ic_movie_item)
        put("video/x-msvideo", R.drawable.ic_movie_item)
        put("video/x-f4v", R.drawable.ic_movie_item)
        put("video/x-flv", R.drawable.ic_movie_item)
        put("video/x-fli", R.drawable.ic_movie_item)
        put("video/h261", R.drawable.ic_movie_item)
        put("video/h263", R.drawable.ic_movie_item)
        put("video/h264", R.drawable.ic_movie_item)
        put("video/x-m4v", R.drawable.ic_movie_item)
        put("video/x-ms-asf", R.drawable.ic_movie_item)
        put("video/x-ms-wm", R.drawable.ic_movie_item)
        put("video/x-ms-wmx", R.drawable.ic_movie_item)
        put("video/x-ms-wmv", R.drawable.ic_movie_item)
        put("video/x-ms-wvx", R.drawable.ic_movie_item)
        put("video/mpeg", R.drawable.ic_movie_item)
        put("video/mp4", R.drawable.ic_movie_item)
        put("application/mp4", R.drawable.ic_movie_item)
        put("video/ogg", R.drawable.ic_movie_item)
        put("video/webm", R.drawable.ic_movie_item)
        put("video/quicktime", R.drawable.ic_movie_item)

        // AUDIO
        put("audio/x-aac", R.drawable.ic_audio_item)
        put("audio/vnd.dts", R.drawable.ic_audio_item)
        put("audio/vnd.dts.hd", R.drawable.ic_audio_item)
        put("audio/x-mpegurl", R.drawable.ic_audio_item)
        put("audio/x-ms-wma", R.drawable.ic_audio_item)
        put("audio/midi", R.drawable.ic_audio_item)
        put("audio/mpeg", R.drawable.ic_audio_item)
        put("audio/mp4", R.drawable.ic_audio_item)
        put("audio/ogg", R.drawable.ic_audio_item)
        put("audio/webm", R.drawable.ic_audio_item)
        put("audio/x-wav", R.drawable.ic_audio_item)

        // Documents
        put("application/pdf", R.drawable.ic_pdf_item)
        put(
            "application/vnd.ms-powerpoint",
            R.drawable.ic_ppt_item
        )
        put(
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            R.drawable.ic_ppt_item
        )
        put(
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            R.drawable.ic_doc_item
        )
        put(
            "application/msword",
            R.drawable.ic_doc_item
        )
        put(
            "application/vnd.ms-excel",
            R.drawable.ic_excel_item
        )
        put(
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            R.drawable.ic_excel_item
        )

        // Archives
        put("application/zip", R.drawable.ic_archive_item)
        put("application/x-7z-compressed", R.drawable.ic_archive_item)
        put("application/x-rar-compressed", R.drawable.ic_archive_item)
    }
}
