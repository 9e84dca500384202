/*
 * On reset, clears the controller's selected feature and then refreshes its sources.
 */
package app.map7

import app.map8.ResetAction

class MapResetListener(private val owner: BaseMapController) : ResetAction
{
	override fun onReset() {
		owner.selectFeature(null)
		owner.refreshSources()
	}
}
