/*
 * Turns content and file URIs into display names, filesystem paths and MIME types by querying the
 * content resolver. getFilePath branches on the document authority and reads the _data column
 * through queryDataColumn for downloads, media and plain content URIs. Failures in getDisplayName
 * and in the downloads branch are passed to SilentCrashHandler and answered with a fallback value.
 * Query failures elsewhere propagate to the caller.
 */
package app.core

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import app.log.SilentCrashHandler
import app.log.logVerbose
import app.log.logWarning

internal object UriPathResolver {

    fun getDisplayName(context: Context, uri: Uri): String? {
        // The last path segment is kept as the fallback when the query fails or yields no readable
        // row, because any exception skips the assignment below.
        var fileName: String? = uri.lastPathSegment
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
        var cursor: Cursor? = null

        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null)
            if (cursor != null) {
                // The move result is not checked; on an empty cursor getString throws, and the
                // catch keeps the fallback.
                cursor.moveToNext()
                fileName = cursor.getString(0)
            }
        } catch (e: Exception) {
            SilentCrashHandler(e)
        } finally {
            cursor?.close()
        }

        return fileName
    }

    @SuppressLint("ObsoleteSdkInt")
    fun getFilePath(context: Context, uri: Uri): String? {
        logVerbose { "getFilePathFromUri scheme=${uri.scheme} path=${uri.path}" }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents" == uri.authority) {
                logWarning { "getFilePathFromUri ext doc" }
                // Example: docId "primary:Download/a.txt" yields the external storage directory
                // plus /Download/a.txt; a non-primary volume falls through and returns null.
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).toTypedArray()
                val type = split[0]

                if ("primary".equals(type, ignoreCase = true)) {
                    return Environment.getExternalStorageDirectory()
                        .toString() + "/" + split[1]
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                logWarning { "getFilePathFromUri doc" }
                var cursor: Cursor? = null
                var path: String? = null
                try {
                    cursor = context.getContentResolver()
                        .query(uri, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)
                    // A "raw:" id already holds a file path and only loses its prefix, so
                    // "raw:/sdcard/a.pdf" gives "/sdcard/a.pdf". Other ids are looked up through
                    // their _data column.
                    path = uri.lastPathSegment.toString()

                    if (path.startsWith("raw:")) {
                        path = uri.path!!.removePrefix("/document/raw:")
                            .removePrefix("raw:")
                    } else {
                        // Example: id "msf:42" is looked up as _id 42 in the external files table,
                        // while a bare "42" is appended to the public_downloads URI.
                        val id = DocumentsContract.getDocumentId(uri)
                        path = if (id.contains(":")) {
                            queryDataColumn(
                                context, MediaStore.Files.getContentUri("external"),
                                "_id=?", arrayOf(id.substringAfter(":"))
                            )
                        } else {
                            queryDataColumn(
                                context,
                                ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"), id.toLong()
                                ),
                                null, null
                            )
                        }
                    }
                    return path
                } catch (e: Exception) {
                    SilentCrashHandler(e)
                } finally {
                    cursor?.close()
                }
                return path
            } else if ("com.android.providers.media.documents" == uri.authority) {
                // Example: docId "image:17" queries the Images table for _id 17 and returns its
                // _data value.
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).toTypedArray()
                val type = split[0]
                logWarning { "getFilePathFromUri media doc id=$docId type=$type" }

                // "document" maps to the files table. An unknown type leaves contentUri
                // null, and the !! below then throws NullPointerException.
                val contentUri: Uri? =
                    when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        "document" -> MediaStore.Files.getContentUri("external")
                        else -> null
                    }
                val selection = "_id=?"
                val selectionArgs = arrayOf(split[1])
                return queryDataColumn(context, contentUri!!, selection, selectionArgs)
            }
        } else {
            // For non-document URIs, content URIs are queried directly for _data, file URIs return
            // their path, and other schemes give null.
            if ("content".equals(uri.scheme, ignoreCase = true)) {
                return queryDataColumn(context, uri, null, null)
            } else if ("file".equals(uri.scheme, ignoreCase = true)) {
                return uri.path
            }
        }
        // Also reached for document URIs from other authorities.
        return null
    }

    /**
     * Reads the _data column of the first matching row and returns null when the cursor is null or
     * empty. Query errors, and a missing column reported by getColumnIndexOrThrow, propagate to
     * the caller. The cursor is closed in either case.
     */
    private fun queryDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)

        try {
            cursor =
                context.getContentResolver().query(uri, projection, selection, selectionArgs, null)
            if (cursor?.moveToFirst() == true) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    /**
     * Returns an empty string when the resolver has no type for the URI.
     */
    fun getMimeType(context: Context, uri: Uri): String = context.contentResolver.getType(uri) ?: ""
}
