/*
 * Turns a drawable resource into a Bitmap, and maps chat page numbers 1 to 3 to the labels that
 * the chat state logs show.
 */
package app.chat5

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.util.toBitmap

internal object ChatHelper {
    fun loadDrawableBitmap(
        context: Context,
        @DrawableRes id: Int
    ): Bitmap {
        // The !! throws if the resource yields no drawable.
        return ContextCompat.getDrawable(context, id)!!.toBitmap()
    }

    fun pageName(page: Int): String {
        // Any other page, including 0, gives the literal text null rather than a null reference.
        return when (page) {
            1 -> "ALL"
            2 -> "USERS"
            3 -> "GROUPS"
            else -> "null"
        }
    }

}
