/*
 * Registers three definitions, for BrideVelFeature, CallController and CallStateStreamAction, each
 * an rr.BeanDefinition with kind 2, no qualifier, an empty list and mod.a(false), passed to
 * m2.Definitions.b together with mod.d.
 */
package app.di2

import app.call7.CallController
import app.bridevel.CallStateStreamAction
import app.calldialog2.BrideVelFeature

object ApiModule : Function1<ur.Module, Unit> {
    override fun invoke(mod: ur.Module) {
        // definition kind: 2 = factory
        var definition: rr.BeanDefinition<BrideVelFeature> = rr.BeanDefinition(mod.a, BrideVelFeature::class, null, PushServiceProvider, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition)
        // Only this builder is created by a call, CallNotificationDefinition(), made each time
        // invoke runs.
        var definition2: rr.BeanDefinition<CallController> = rr.BeanDefinition(mod.a, CallController::class, null, CallNotificationDefinition(), 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition2)
        var definition3: rr.BeanDefinition<CallStateStreamAction> = rr.BeanDefinition(mod.a, CallStateStreamAction::class, null, ServiceProviderDefinition, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition3)
    }
}
