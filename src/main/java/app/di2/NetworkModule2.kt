/*
 * Registers one definition, PanelController built by BluetoothDeviceFactory with kind 2 and no
 * qualifier, by passing it to m2.Definitions.b with mod.d.
 */
package app.di2

import app.bluetooth.PanelController

object NetworkModule2 : Function1<ur.Module, Unit> {
    override fun invoke(mod: ur.Module) {
        // definition kind: 2 = factory
        var definition: rr.BeanDefinition<PanelController> = rr.BeanDefinition(mod.a, PanelController::class, null, BluetoothDeviceFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition)
    }
}
