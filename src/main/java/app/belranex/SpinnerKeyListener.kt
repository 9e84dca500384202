package app.belranex

import android.view.View

/**
 * The point details' action button until a point is shown: the button is hidden then, and the
 * map screen sets the point's own action (GuardTourActionClickListener) when it shows one.
 */
object SpinnerKeyListener : View.OnClickListener {
    override fun onClick(v: View?) = Unit
}
