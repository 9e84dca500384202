/*
 * Stores a copy of the shared level filter with the newly selected level, then applies it through
 * the owner's presenter.
 */
package app.map7

import app.floorplan.map.LevelFilter
import kotlin.jvm.internal.Ref

class LevelChangedObserver(
	private val stateRef: Ref.ObjectRef<LevelFilter>,
	private val owner: MapFragment
) : Function1<Int, Unit>
{
	override fun invoke(selected: Int)
	{
		stateRef.element = stateRef.element.copy(level = selected)
		owner.presenter.applyLevelFilter(stateRef.element)
	}
}
