/*
 * Advances an audio level wave by one tick and rebuilds its two fill paths, only while the view is
 * visible. The current level is pushed into a queue held at pointCount entries, and a sine wave
 * scaled by those levels is traced into topPath and a mirrored bottomPath shifted by waveOffset.
 * The view is not invalidated here.
 */
package app.ui.widget

import android.view.View
import com.norvivex.flex.common.view.AudioInputWaveView

class AudioWaveUpdater(view: AudioInputWaveView) : Function1<Long,Unit> {
	private val view = view
	override fun invoke(p1: Long) {
		if (view.visibility == View.VISIBLE) {
			if (!view.hasNewLevel)
				// With no fresh level since the last tick, the level halves, so the wave decays
				// toward zero.
				view.level /= 2
			view.hasNewLevel = false
			view.levels.offer(view.level)
			while (view.pointCount > 0 && view.levels.size > view.pointCount) {
				view.levels.poll()
			}
			while (view.pointCount > 0 && view.levels.size < view.pointCount) {
				view.levels.offer(0)
			}
			val pointWidth = if (view.pointCount > 0) view.width / view.pointCount else 0
			if (pointWidth != 0) {
				view.topPath.reset()
				view.bottomPath.reset()
				val middleHeight = view.height.toFloat() / 2
				view.topPath.moveTo(0f, 0f)
				view.topPath.lineTo(0f, middleHeight)
				view.bottomPath.moveTo(view.width.toFloat(), 0f)
				view.bottomPath.lineTo(view.width.toFloat(), middleHeight)
				val values = view.levels.toList().reversed()
				val viewWidth = view.width
				for (x in (0 - pointWidth until viewWidth + pointWidth) step 8) {
					val xPointIndex = (x / pointWidth).coerceIn(0, values.size - 1)
					val y = values[xPointIndex].toFloat()
					val normalizedY = (y / 200f) * view.height
					// Example: width 400 and pointCount 10 give pointWidth 40. At x 10 the newest
					// level (index 0), say 100, with height 200 gives amplitude 100; sin(π/2) is
					// 1, so y is 200.
					val sin = Math.sin(x * 2 * Math.PI / pointWidth)
					val finalY = middleHeight + normalizedY * sin
					view.topPath.lineTo(x.toFloat(), finalY.toFloat())
					view.bottomPath.lineTo(view.width - x.toFloat(), (finalY.toFloat() - view.waveOffset))
				}
				view.topPath.lineTo(view.width.toFloat(), middleHeight)
				view.topPath.lineTo(view.width.toFloat(), 0f)
				view.topPath.lineTo(0f, 0f)
				view.topPath.close()
				view.bottomPath.lineTo(0f, middleHeight)
				view.bottomPath.lineTo(0f, 0f)
				view.bottomPath.lineTo(view.width.toFloat(), 0f)
				view.bottomPath.close()
			}
		}
	}
}
