/*
 * Once the map style has loaded, this emits the image map a single time on the owner's UI
 * scheduler to UserMarkerLayer.StyleConsumer bound to that style. takeUntil ends the stream early
 * if StopCondition emits first, and errors go to ReportErrorHandler. The subscription is added to
 * owner.disposables, so disposing the owner cancels it.
 */
package app.map.user

import android.graphics.Bitmap
import app.rx.ext.DisposableExt
import com.mapbox.mapboxsdk.maps.Style
import io.reactivex.Observable

internal class StyleImageAdder(
    private val owner: UserMarkerLayer,
    private val imageMap: HashMap<String, Bitmap?>
) : Style.OnStyleLoaded {
    override fun onStyleLoaded(style: Style) {
        DisposableExt.addDisposable(
            owner.disposables,
            Observable.just(imageMap)
                .takeUntil(UserMarkerLayer.StopCondition(owner))
                .observeOn(owner.scheduler.ui())
                .subscribe(
                    UserMarkerLayer.StyleConsumer(style),
                    UserMarkerLayer.ReportErrorHandler
                )
        )
    }
}
