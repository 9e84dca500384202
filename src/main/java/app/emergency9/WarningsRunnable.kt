/*
 * Rx Action that shows the given StatusIndicator, doing nothing when it is null.
 */
package app.emergency9

import app.setup.StatusIndicator
import io.reactivex.functions.Action

internal class WarningsRunnable(private val warnings: StatusIndicator?) : Action
{
	override fun run() { warnings?.show() }
}
