/*
 * Shows a long toast for a string resource. The previous toast is cancelled first, and the new one
 * is stored on the fragment so the next call can cancel it.
 */
package app.map8

import android.widget.Toast

internal class ShowToastFunction(private val fragment: MapboxMapFragment) : Function1<Int, Unit> {
    override fun invoke(stringRes: Int) {
        fragment.toast?.cancel()
        fragment.context?.let { context ->
            fragment.toast = Toast.makeText(context, stringRes, Toast.LENGTH_LONG).also {
                it.show()
            }
        }
    }
}
