package app.emergency9

import app.setup.StatusIndicator

internal class WarningsRunnable(private val warnings: StatusIndicator?) : qp.a_2
{
	// Shows the status indicator each time it runs.
	override fun run() { warnings?.show() }
}
