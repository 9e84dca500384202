package app.map7

import android.view.View
import com.norvivex.flex.FlexConfig.MapProvider

/** Provides access to the underlying map SDK view and its type. */
interface MapViewProvider
{
	/** Returns concrete map SDK view. */
	val view: View

	/** Returns map provider. */
	val provider: MapProvider
}
