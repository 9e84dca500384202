// Stand-in for the LED/key module of a handset that reports its PTT key up as a broadcast; which
// handset models it serves is not known here, so it is never the active module and sends nothing.
package broadcast

import android.content.Intent
import app.intent.select.LedColor
import app.intent.select.Module

class KeyUpBroadcastModule(private val sendKeyUp: (Intent) -> Unit) : Module {
    override fun start() {}

    override fun setColor(color: LedColor) {}

    override fun isActive(): Boolean = false
}
