/*
 * Launches two activities from a caller-supplied Context while also meeting a points-view contract
 * whose methods ignore their arguments.
 */
package app.routing

import android.content.Context
import android.content.Intent
import app.pelletia.WelsaFen as GuardPoint
import app.pelletia.WelsaFen as GuardTask
import app.belranex.WelsaFenPointsView
import com.google.android.gms.maps.MapView
import com.norvivex.flex.features.versionchecker.VersionCheckerActivity
import com.norvivex.flex.service.hardware.telo.telo300.ui.Telo300KMainActivity

/**
 * The map view argument is never stored, and the WelsaFenPointsView methods do nothing, so only
 * the two open methods have any effect.
 */
class ActivityRouter(view: MapView? = null) : WelsaFenPointsView, RoutingTarget {

    /**
     * GuardPoint and GuardTask are both import aliases of WelsaFen, so both collections hold the
     * same element type.
     */
    override fun showPoints(points: Collection<GuardPoint>) = Unit

    override fun showTasks(tasks: Collection<GuardTask>) = Unit

    override fun selectPoint(pointId: Int) = Unit

    override fun clear() = Unit

    override fun openTelo300Main(context: Context) {
        val intent = Intent(context, Telo300KMainActivity::class.java)
        // Without this flag, starting an activity from a Context that is not an Activity throws,
        // so callers may pass an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun openVersionChecker(context: Context) {
        val intent = Intent(context, VersionCheckerActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Intent.ACTION_MAIN
        context.startActivity(intent)
    }
}
