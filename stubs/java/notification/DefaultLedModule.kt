// Stand-in for the LED module of the handsets ModuleFactory calls "default" (between the
// notification LED and the Conquest LED); their models are not known here, so it is never the
// active module and lights nothing.
package notification

import app.intent.select.LedColor
import app.intent.select.Module

class DefaultLedModule : Module {
    override fun start() {}

    override fun setColor(color: LedColor) {}

    override fun isActive(): Boolean = false
}
