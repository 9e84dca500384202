/*
 * Once the style loads, hands the name and bitmap of the pair to style.a with false as the third
 * argument.
 */
package app.zone3

import android.graphics.Bitmap
import com.mapbox.mapboxsdk.maps.Style

internal class StyleImageLoader(
    private val nameToImage: Pair<String, Bitmap>
) : Style.OnStyleLoaded {

    override fun onStyleLoaded(style: Style) {
        style.a(nameToImage.first, nameToImage.second, false)
    }
}
