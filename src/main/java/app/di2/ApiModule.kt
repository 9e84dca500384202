package app.di2

import app.call7.CallController
import app.bridevel.CallStateStreamAction
import app.calldialog2.BrideVelFeature

object ApiModule : Function1<ur.a_2, Unit> {
    override fun invoke(mod: ur.a_2) {
        // definition kind: 2 = factory
        var definition: rr.a_2<BrideVelFeature> = rr.a_2(mod.a, BrideVelFeature::class, null, PushServiceProvider, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition)
        // CallNotificationDefinition() is constructed once per module run. None of these three
        // definitions is passed to a(...).
        var definition2: rr.a_2<CallController> = rr.a_2(mod.a, CallController::class, null, CallNotificationDefinition(), 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition2)
        var definition3: rr.a_2<CallStateStreamAction> = rr.a_2(mod.a, CallStateStreamAction::class, null, ServiceProviderDefinition, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition3)
    }
}
