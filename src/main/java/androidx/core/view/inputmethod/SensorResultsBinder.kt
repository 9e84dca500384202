package androidx.core.view.inputmethod

import app.wallpaper.LiveWallpaperPlugin
import io.reactivex.functions.Consumer
import sensorcheck2.SensorResultFragment

/**
 * The app's own handler that the minifier placed in this package: on the result screen's resume,
 * the running lone-worker plugin's sensor check fills the grid with its results in step order;
 * without a running check the screen closes.
 */
class SensorResultsBinder(private val fragment: SensorResultFragment) : Consumer<LiveWallpaperPlugin> {
    override fun accept(lwp: LiveWallpaperPlugin) {
        val presenter = lwp.presenter
        if (presenter != null) {
            fragment.resultsGrid.adapter = fragment.ResultAdapter(fragment.requireContext(), ArrayList(presenter.resultsByStep.values))
        } else {
            fragment.requireActivity().finish()
        }
    }
}
