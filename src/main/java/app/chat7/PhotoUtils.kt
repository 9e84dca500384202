/*
 * Rotates and watermarks photos with Android bitmaps and keeps no state. saveWatermarkedPhoto
 * decodes an image file, reads its EXIF orientation with readExifOrientation, turns the pixels
 * upright with rotateBitmap, has drawWatermark stamp red text at the lower right, then replaces
 * the file with a JPEG. rotateJpegBytes rotates JPEG bytes in memory, and buildCaption joins a
 * user's location, the current time and name.
 */
package app.chat7

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.media.ExifInterface
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.User2
import com.norvivex.flex.ctech.R
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object PhotoUtils {

    /**
     * Returns a new bitmap sized to the rotated bounds, with filtering on; e.g. a 4000x3000 bitmap
     * turned 90 degrees comes out 3000x4000.
     */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height

        val mtx = Matrix()
        mtx.setRotate(degrees.toFloat())

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true)
    }

    /**
     * Draws on a mutable ARGB_8888 copy, so the source bitmap is left as is; returns null for a
     * null source or an OutOfMemoryError while copying or drawing.
     */
    @JvmStatic
    fun drawWatermark(sourceBitmap: Bitmap?, watermarkText: String): Bitmap? {
        if (sourceBitmap != null) {
            try {
                // Рисуем на изменяемой копии исходного bitmap
                val bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true)

                // Устанавливаем параметры рисования
                val paint = Paint()
                paint.style = Paint.Style.FILL
                paint.color = Color.RED
                paint.textAlign = Paint.Align.LEFT
                paint.textSize = 60f

                // Получаем canvas
                val canvas = Canvas(bitmap)

                paint.textSize = 60f
                // Picks the largest of 60, 40 or 20 px at which the text is narrower than the
                // canvas; the inner assignment of 40 makes the second measurement use that size.
                // E.g. text measuring 1200 px at 60 and 800 at 40 on a 1000-px-wide image gets 40.
                paint.textSize = if (paint.measureText(watermarkText) < canvas.width) 60f else
                {paint.textSize = 40f
                    if (paint.measureText(watermarkText) < canvas.width) 40f else 20f}

                // получаем значения ширина/высота для текста
                val bounds = Rect()
                // Bounds are taken on the text with a trailing 0, so the height always includes a
                // digit's height.
                paint.getTextBounds(watermarkText + "0", 0, watermarkText.length + 1, bounds)

                // Рисуем текст
                val x =
                    canvas.width - paint.measureText(watermarkText) // центровка от правого края ширины канвы
                // The baseline sits one text height above the bottom edge; e.g. a 3000-px-high
                // image with 45-px bounds gets y 2955.
                val y = canvas.height.toFloat() - bounds.height() // центровка от края высоты канвы

                canvas.drawText(watermarkText, x, y, paint)

                return bitmap
            } catch (ignored: OutOfMemoryError) {
            }
        }

        return null
    }

    /**
     * Replaces photoFile in place with an upright watermarked JPEG at quality 90; a null file is
     * ignored.
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun saveWatermarkedPhoto(photoFile: File?, watermark: String) {
        if (photoFile == null) return

        val filePath = photoFile.absolutePath
        var imageBitmap = BitmapFactory.decodeFile(filePath)

        val orientation = readExifOrientation(filePath)
        AppLogger.verbose { "edit orientation=$orientation" }

        // Only the three plain rotations are undone; mirrored values, NORMAL and the error result
        // 0 leave the bitmap as decoded.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> imageBitmap = rotateBitmap(imageBitmap, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> imageBitmap = rotateBitmap(imageBitmap, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> imageBitmap = rotateBitmap(imageBitmap, 270)
        }

        val tmpBitmap = drawWatermark(imageBitmap, watermark)

        // The original is deleted only once a watermarked bitmap exists; if delete returns false
        // nothing is written.
        if (tmpBitmap != null && photoFile.delete()) {
            var out: FileOutputStream? = null
            try {
                out = SentryFileOutputStream.Factory.create(FileOutputStream(photoFile), photoFile)
                // jpeg
                tmpBitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, out)
            } finally {
                try {
                    out?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Поворачивает jpg изображение на заданный угол
     *
     * @param jpegBytes  байты jpg файла
     * @param degress    угол поворота изображения
     * @return           байты повернутого изображения; исходные байты, если угол равен 0
     *                   или сжатие не удалось
     */
    @JvmStatic
    fun rotateJpegBytes(jpegBytes: ByteArray?, degress: Int): ByteArray? {
        if (jpegBytes == null) return null

        if (degress == 0) {
            return jpegBytes
        }

        val bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size)
        val bitmapNew = rotateBitmap(bitmap, degress)

        // результат
        var newBytes = jpegBytes

        val bos = ByteArrayOutputStream()
        if (bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
            newBytes = bos.toByteArray()
        }

        try {
            bos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return newBytes
    }

    @JvmStatic
    fun buildCaption(resources: Resources, target: User2): String {
        val dateFormatter =
            SimpleDateFormat(
                resources.getString(R.string.file_transfer_photo_date_format),
                Locale.ENGLISH
            )

        val sb = StringBuilder()

        val targetLoc = target.location
        if (targetLoc != null) {
            // Locale.US keeps a dot as decimal separator on any device language, e.g. 55.75 rather
            // than 55,75.
            val locStr = resources.getString(R.string.file_transfer_photo_geo_tag).format(
                Locale.US, targetLoc.latitude, targetLoc.longitude
            )
            sb.append(locStr)
        } else {
            sb.append(resources.getString(R.string.file_transfer_photo_undef_location))
        }

        // Parts are joined with no separators, so spacing must come from the string resources;
        // month and day names follow Locale.ENGLISH.
        sb.append(dateFormatter.format(Date()))
            .append(resources.getString(R.string.file_transfer_photo_by))
            .append(target.name)

        return sb.toString()
    }

    /**
     * Читает EXIF-ориентацию изображения; при ошибке возвращает 0
     */
    @JvmStatic
    fun readExifOrientation(filePath: String): Int {
        var orientation = 0
        try {
            val exif = ExifInterface(filePath)
            // A missing tag gives ORIENTATION_NORMAL, an exception leaves 0; neither triggers a
            // rotation in saveWatermarkedPhoto.
            orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
        } catch (e: Exception) {
            // The exception is passed to SilentCrashHandler and not rethrown.
            SilentCrashHandler(e)
        }

        return orientation
    }
}
