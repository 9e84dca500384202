/*
 * Asks the wave view to redraw, whatever Unit value it receives.
 */
package app.ui.widget

import com.norvivex.flex.common.view.AudioInputWaveView

class InvalidateAction(view: AudioInputWaveView) : Function1<Unit,Unit> {
	private val view = view
	override fun invoke(p1: Unit) {
		view.invalidate()
	}
}
