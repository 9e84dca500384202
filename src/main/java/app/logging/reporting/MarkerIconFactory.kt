/*
 * Builds map marker icons by inflating a popup layout, filling in a title and a drawable,
 * measuring it and turning it into a BitmapDescriptor through iconGenerator. iconCache, keyed by
 * SelectorKey (title plus MarkerSelection), is a public map that callers can use to keep built
 * icons. createMarkerIcon itself never reads or writes the cache, so each call builds a new icon.
 */
package app.logging.reporting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.tracking.MarkerSelection
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.norvivex.flex.ctech.R
import u1.b_2

class MarkerIconFactory(private val context: Context) {

    private val iconGenerator = b_2(context)
    init {
        // Runs once at construction, so it comes before any createMarkerIcon call uses
        // iconGenerator.
        iconGenerator.b(null)
    }

    val iconCache: HashMap<SelectorKey, BitmapDescriptor> = HashMap()

    fun createMarkerIcon(title: String, @DrawableRes iconRes: Int): BitmapDescriptor {

        // Inflating with a null parent gives a fresh, unattached view on every call, and the
        // root's layout params from the XML are not applied.
        val mapMarkerLayout = LayoutInflater.from(context).inflate(R.layout.google_map_popup, null) as LinearLayout
        val textViewTitle = mapMarkerLayout.findViewById<TextView>(R.id.textViewTitle)
        val imageViewIcon = mapMarkerLayout.findViewById<ImageView>(R.id.imageViewIcon)

        textViewTitle.text = title
        imageViewIcon.setImageResource(iconRes)

        // Measuring with size 0 and UNSPECIFIED lets the layout take its natural content size, so
        // that size is known before the view is handed to iconGenerator.
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        mapMarkerLayout.measure(spec, spec)

        iconGenerator.c(mapMarkerLayout)
        return BitmapDescriptorFactory.fromBitmap(iconGenerator.a())
    }

    /**
     * Equality and hash both use title and selection, so two keys built from equal values find the
     * same iconCache entry.
     */
    class SelectorKey(val title: String, val selection: MarkerSelection) {
        override fun toString(): String {
            return "SelectorKey(title=$title, selection=$selection)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectorKey) return false

            if (title != other.title) return false
            if (selection != other.selection) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            // Combines the two hashes the usual way, for example title hash 5 and selection hash 2
            // give 31 * 5 + 2 = 157.
            result = 31 * result + selection.hashCode()
            return result
        }
    }
}
