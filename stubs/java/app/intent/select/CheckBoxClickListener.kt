// Stand-in for ModuleFactory's last LED module (built with a context); the handsets it serves are
// not known here, so it is never the active module and lights nothing.
package app.intent.select

import android.content.Context

class CheckBoxClickListener(private val context: Context) : Module {
    override fun start() {}

    override fun setColor(color: LedColor) {}

    override fun isActive(): Boolean = false
}
