package emergency

import android.view.View

/**
 * Long press on the incoming emergency dialog's PTT button: the press is consumed, so holding the
 * button never falls through to a click.
 */
object LongClickHandler : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean = true
}
