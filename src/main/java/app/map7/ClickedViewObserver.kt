/*
 * Tells the map whether the clicked view is the level switch toggle by comparing ids; a null click
 * counts as not selected.
 */
package app.map7

import android.view.View

class ClickedViewObserver(private val owner: MapFragment) : Function1<Any?, Unit>
{
	override fun invoke(clicked: Any?)
	{
		val clickedView = clicked as View?
		val selected = owner.binding!!.levelSwitchToggle.id
		val mapFragment = owner.mapFragment
		mapFragment?.setLevelSwitchSelected(
			clickedView != null && selected == clickedView.id
		)
	}
}
