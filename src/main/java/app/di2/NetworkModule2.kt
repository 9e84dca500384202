package app.di2

import app.bluetooth.PanelController

object NetworkModule2 : Function1<ur.a_2, Unit> {
    override fun invoke(mod: ur.a_2) {
        // definition kind: 2 = factory
        var definition: rr.a_2<PanelController> = rr.a_2(mod.a, PanelController::class, null, BluetoothDeviceFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition)
    }
}
