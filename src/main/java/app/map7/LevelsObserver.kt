/*
 * Feeds each new list of level filters into the fragment's level switch view.
 */
package app.map7

import app.floorplan.map.LevelFilter

class LevelsObserver(private val owner: MapFragment) : Function1<List<LevelFilter>, Unit>
{
	override fun invoke(levels: List<LevelFilter>) {
		owner.binding!!.levelSwitchView.setData(levels)
	}
}
