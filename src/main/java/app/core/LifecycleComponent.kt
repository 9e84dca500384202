/*
 * Declares init and stop; BaseFeature leaves init empty and ends its streams in stop.
 */
package app.core

interface LifecycleComponent {
    fun init()

    fun stop()
}
