/*
 * Forwards each selected level to the view model's selection.
 */
package app.map7

import bravibex.BraviBexViewModel

class LevelSelectedObserver(private val levels: BraviBexViewModel) :
	Function1<Int, Unit>
{
	override fun invoke(level: Int)
	{
		levels.updateSelection(level)
	}
}
