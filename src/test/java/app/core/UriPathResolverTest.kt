package app.core

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UriPathResolverTest {
    /** A files provider: "/named/x" rows carry a display name and a data path, "/empty/x" has no rows. */
    class Files : ContentProvider() {
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection!!).apply {
                if (uri.pathSegments[0] == "named") addRow(projection.map { if (it == "_data") "/storage/x/report.pdf" else "Report.pdf" })
            }
        override fun onCreate() = true
        override fun getType(uri: Uri) = "application/pdf"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun sharedFilesAreNamedAndFoundThroughTheirProvider() {
        Robolectric.buildContentProvider(Files::class.java).create("test.files")
        val named = Uri.parse("content://test.files/named/42")
        assertEquals("Report.pdf", UriPathResolver.getDisplayName(context, named))
        assertEquals("/storage/x/report.pdf", UriPathResolver.getFilePath(context, named))
        assertEquals("application/pdf", UriPathResolver.getMimeType(context, named))
        // No row: the name falls back to the last path segment and there is no path.
        val empty = Uri.parse("content://test.files/empty/scan.jpg")
        assertEquals("scan.jpg", UriPathResolver.getDisplayName(context, empty))
        assertNull(UriPathResolver.getFilePath(context, empty))
        assertEquals("/sdcard/a.txt", UriPathResolver.getFilePath(context, Uri.parse("file:///sdcard/a.txt")))
        assertNull(UriPathResolver.getFilePath(context, Uri.parse("https://example.org/a.txt")))
        assertEquals(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), StorageDirProvider(context).getDownloadDirectory())
    }
}
