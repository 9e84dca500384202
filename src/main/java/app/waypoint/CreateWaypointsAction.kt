/*
 * Saves waypoints by watching the user on an IO thread, passing each value into WaypointAddAction,
 * and handing results to WaypointResultHandler on the main thread; failures go to
 * ErrorReportHandler.
 */
package app.waypoint

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreateWaypointsAction(
    private val presenter: WaypointPresenter
) : Function0<Unit> {

    override fun invoke() {
        presenter.presenter.setDisposer(
            presenter.gatewayHelper
                .observeUser()
                .subscribeOn(Schedulers.io())
                .switchMap(WaypointAddAction(presenter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WaypointResultHandler(presenter), ErrorReportHandler)
        )
    }

}
