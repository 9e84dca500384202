/*
 * Shows or hides the fragment's level switch, re-selecting the view model's current level on show,
 * then records the visibility in the shared level filter and applies it.
 */
package app.map7

import app.floorplan.map.LevelFilter
import app.util.makeGone
import app.util.makeVisible
import kotlin.jvm.internal.Ref
import bravibex.BraviBexViewModel

class VisibilityObserver(
	private val owner: MapFragment,
	private val levels: BraviBexViewModel,
	private val stateRef: Ref.ObjectRef<LevelFilter>
) : Function1<Boolean, Unit>
{
	override fun invoke(visible: Boolean)
	{
		if (visible)
		{
			owner.binding!!.levelSwitchView.makeVisible()
			owner.binding!!.levelSwitchView.setSelected(levels.getSelectedLevel())
		} else
			owner.binding!!.levelSwitchView.makeGone()

		// The copy keeps the current level, so hiding only clears enabled.
		stateRef.element = stateRef.element.copy(enabled = visible)

		owner.presenter.applyLevelFilter(stateRef.element)
	}
}
