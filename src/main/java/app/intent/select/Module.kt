/*
 * Contract shared by every object ModuleFactory returns: start it, give it a LedColor, and ask
 * whether it is active.
 */
package app.intent.select

interface Module {
    fun start()

    fun setColor(color: LedColor)

    fun isActive(): Boolean
}
