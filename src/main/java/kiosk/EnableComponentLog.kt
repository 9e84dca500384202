/*
 * Supplies log text naming a component, built each time it is invoked.
 */
package kiosk

import android.content.ComponentName
import unnamed.LogBuilder

class EnableComponentLog constructor(component: ComponentName) : () -> Any {
    private val component = component

    override fun invoke(): Any {
        return LogBuilder.create("enable component=").append(component).toString()
    }

}
