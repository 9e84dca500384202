/*
 * Reports whether the wave view is visible, ignoring its Unit argument.
 */
package app.ui.widget

import android.view.View
import com.norvivex.flex.common.view.AudioInputWaveView

class VisibilityPredicate(view: AudioInputWaveView) : Function1<Unit,Boolean> {
	private val view = view
	override fun invoke(p1: Unit): Boolean {
		return view.visibility == View.VISIBLE
	}
}
