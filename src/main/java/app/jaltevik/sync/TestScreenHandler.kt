/*
 * Receives a live wallpaper plugin and binds the sensor check screen to that plugin's presenter.
 * With a presenter, it pushes true to the checking and stop subjects, registers the view in the
 * presenter's view state, replays any stored test result and current step, then hands a
 * StopTestConsumer to the test service. Without one, finish() is called on whatever c1() returns.
 */
package app.jaltevik.sync

import app.profilestate.StopTestConsumer
import app.wallpaper.LiveWallpaperPlugin
import io.reactivex.functions.Consumer
import sensorcheck2.SensorCheckFragment

public class TestScreenHandler(
    private val view: SensorCheckFragment,
) : Consumer<LiveWallpaperPlugin> {

    override fun accept(lwp: LiveWallpaperPlugin) {
        val flag = SensorCheckFragment.DEFAULT_FLAG

        // Binds the screen to the running presenter, or closes it when there is none
        val presenter = lwp.presenter
        view.presenter = presenter
        if (presenter != null) {
            presenter.checkingSubject.onNext(true)
            presenter.stopSubject.onNext(true)
            presenter.viewState.fragmentView = view
            val result = presenter.viewState.testResult
            if (result != null) {
                view.showResult(result)
            }
            val test = presenter.viewState.currentTest
            if (test != null) {
                try {
                    val step = test.getStep2()
                    // The shown step number is one-based: a counter value of 0 displays as step 1;
                    // a null counter throws and is caught below.
                    val num = (presenter.stepCounter.value!! as Number).toInt() + 1
                    view.showStep(
                        step,
                        num,
                        presenter.viewState.currentTest!!.cleanup()
                    )
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            presenter.testService
                .whenEnabled(
                    StopTestConsumer(
                        presenter
                    )
                )
        } else {
            view.c1().finish()
        }
    }
}
