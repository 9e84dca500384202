/*
 * Scrolls the wheel to item scrollTo at offset scrollTo × itemHeight, for example 3 × 40 = 120,
 * then passes that offset to onScrolled.
 */
package bravibex

import com.norvivex.flex.features.map.common.view.mapbox.bravibex.WheelView

class WheelScrollRunnable(val wheel: WheelView, val scrollTo: Int) : Runnable {
    override fun run() {
        wheel.smoothScrollTo(0, scrollTo * wheel.itemHeight)
        wheel.onScrolled(scrollTo * wheel.itemHeight)
    }
}
