/*
 * Stamps a caption onto a bitmap and publishes it as a JPEG in the shared image collection.
 * saveBitmap builds the caption from the given text, the selected contact's name and location, and
 * a timestamp. It draws the caption near the bitmap's bottom, writes a JPEG copy to the app cache
 * directory, and then passes the same bitmap to insertImage, which creates a MediaStore row and
 * writes into it. The bitmap is modified in place.
 */
package app.core

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.util.LocationFormatter
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageSaver {

    /**
     * Fixed once when the object initialises: API 29+ uses the external-volume content URI, and
     * older releases use EXTERNAL_CONTENT_URI.
     */
    private val imageCollectionUri: Uri
    init {
        imageCollectionUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
    }


    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap, customCaption: String): Uri? {
        val file =
                File(
                        AppProvider.getAppContext().getCacheDir().getAbsolutePath()
                )
        file.mkdirs()
        // The name is the timestamp plus .jpg, so two saves within one second reuse the same cache
        // file.
        val fileName = if (!"".isBlank()) "" + ".jpg"
        else timestamp() + ".jpg"
        val file1 = File(file, fileName)
        // Canvas(bitmap) requires a mutable bitmap; an immutable one makes this constructor throw
        // IllegalStateException.
        val canvas = Canvas(bitmap)
        FileOutputStream(file1).use { fos ->
            val caption: String =
                    buildCaption(
                            customCaption,
                            true,
                            true,
                            true
                    )
            drawCaption(
                    context,
                    caption,
                    canvas
            )
            bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    50,
                    fos
            )
            fos.flush()
            // Returning inside use closes the cache stream first. The result is null when the
            // MediaStore insert fails.
            return insertImage(
                    context,
                    bitmap,
                    file1.getName()
            )
        }
    }

    /**
     * Each flag enables its own piece. With all flags on, the result is: the caption, a newline,
     * "By: name at: time", a newline, then "from: place". With no selected contact, the name is
     * empty and the location is omitted. The trim then removes the trailing newline.
     */
    private fun buildCaption(
            caption: String,
            alsoDate: Boolean,
            alsoUser: Boolean,
            alsoLocation: Boolean
    ): String {
        val conversationPair = ""
        val builder = StringBuilder()
        val location: String

        if (!caption.isBlank()) {
            builder.append(caption)
            builder.appendLine()
        }
        if (alsoUser) {
            builder.append("By: ")
            builder.append(
                    AppProvider.getApp()!!.get(ContactStore::class.java)
                            .getSelected()?.getName()
                            ?: conversationPair
            )
            if (alsoDate) {
                builder.append(" at: ")
            }
        }
        if (alsoDate) {
            builder.append(timestamp())
            builder.appendLine()
        }
        if (alsoLocation) {
            location = AppProvider.getApp()!!
                    .get(ContactStore::class.java)
                    .getSelected()?.location
                    ?.let { LocationFormatter.format(it) } ?: ""
            if (!location.isBlank()) {
                builder.append("from: ")
                builder.append(location)
            }
        }
        return builder.trim().toString()
    }

    /**
     * Pattern yyyy-MM-dd_HH-mm-ss with a fixed English locale, so the text suits file names and
     * does not vary with the device locale.
     */
    private fun timestamp(): String {
        return SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH).format(
                Date()
        )
    }

    /**
     * Gives the caption an outline by drawing the layout twice: first as a white 1.5 px stroke,
     * then as a black fill on top.
     */
    private fun drawCaption(context: Context, caption: String, canvas: Canvas) {
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        // Converts 14 dp to pixels and rounds: at density 2.0, 14 × 2 + 0.5 = 28.5 truncates to 28
        // px.
        textPaint.setTextSize(
                (14 * context.getResources().getDisplayMetrics().density + 0.5f).toInt().toFloat()
        )
        textPaint.setTextAlign(Paint.Align.LEFT)
        textPaint.setTypeface(Typeface.DEFAULT_BOLD)
        textPaint.setStyle(Paint.Style.STROKE)
        textPaint.setStrokeWidth(1.5f)
        textPaint.setColor(Color.WHITE)
        val padding = 25
        val staticLayout: StaticLayout
        // On API 23+, the 25 px padding becomes left and right indents within the full canvas
        // width. Older layouts have no indents, so the translate below adds the horizontal offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = StaticLayout.Builder.obtain(
                    caption,
                    0,
                    caption.length,
                    textPaint,
                    canvas.getWidth()
            )
                    .setLineSpacing(0.0f, 1.0f)
                    .setIndents(intArrayOf(padding), intArrayOf(padding))
                    .build()
        } else {
            staticLayout = StaticLayout(
                    caption,
                    0,
                    caption.length,
                    textPaint,
                    canvas.getWidth(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    true
            )
        }

        // Places the layout's bottom 25 px above the canvas bottom. Example: a 1000 px tall bitmap
        // with a 60 px layout draws from y = 915.
        canvas.translate(
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 0 else padding).toFloat(),
                (canvas.getHeight() - staticLayout.getHeight() - padding).toFloat()
        )
        staticLayout.draw(canvas)
        textPaint.setStyle(Paint.Style.FILL)
        textPaint.setColor(Color.BLACK)
        staticLayout.draw(canvas)
    }

    private fun insertImage(context: Context, bitmap: Bitmap, filename: String): Uri? {
        var uri: Uri? = null
        val values = ContentValues()
        values.put("_display_name", filename)
        values.put("mime_type", "image/jpeg")
        values.put("date_added", System.currentTimeMillis())
        // On API 29+, the row is filed under Pictures and marked pending, so it stays hidden from
        // other apps while it is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put("datetaken", System.currentTimeMillis())
            values.put("relative_path", Environment.DIRECTORY_PICTURES)
            values.put("is_pending", 1)
        }
        val contentResolver = context.getContentResolver()
        uri = contentResolver.insert(imageCollectionUri, values)
        if (uri != null) {
            val output =
                    contentResolver.openOutputStream(uri)
            output?.use { fos ->
                bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        50,
                        fos
                )
            }
            // Resetting is_pending after the write makes the image visible; without this update it
            // stays pending.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear()
                values.put("is_pending", 0)
                contentResolver.update(uri, values, null, null)
            }
        }
        return uri
    }
}
