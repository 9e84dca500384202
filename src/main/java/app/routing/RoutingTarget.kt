package app.routing

import android.content.Context

/** The screens ActivityRouter opens outside an activity's task: the Telo300K main screen and the version checker. */
interface RoutingTarget {
    fun openTelo300Main(context: Context)

    fun openVersionChecker(context: Context)
}
