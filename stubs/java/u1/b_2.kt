// Google Maps utils' IconGenerator (com.google.maps.android.ui, not on Maven Central) under its
// minified name, with the members app/logging/reporting/MarkerIconFactory.kt calls: b sets the
// background drawn behind the content (null for none), c sets the content view, a draws the
// content into a bitmap of its measured size.
package u1

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

class b_2(private val context: Context) {
    private var background: Drawable? = null
    private var content: View? = null

    fun b(background: Drawable?) {
        this.background = background
    }

    fun c(contentView: View) {
        content = contentView
    }

    fun a(): Bitmap {
        val view = content ?: View(context)
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        val width = view.measuredWidth.coerceAtLeast(1)
        val height = view.measuredHeight.coerceAtLeast(1)
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        background?.let { it.setBounds(0, 0, width, height); it.draw(canvas) }
        view.draw(canvas)
        return bitmap
    }
}
