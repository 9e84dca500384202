/*
 * Registers VideoCallComponent with kind 2 and no qualifier; its builder is created by calling
 * CallNotificationFactory2() each time invoke runs.
 */
package app.di2

import app.videocall.VideoCallComponent

object RepositoryModule : Function1<ur.Module, Unit> {
    override fun invoke(mod: ur.Module) {
        // definition kind: 2 = factory
        var notificationInteractors2Factory: rr.BeanDefinition<VideoCallComponent> = rr.BeanDefinition(mod.a, VideoCallComponent::class, null, CallNotificationFactory2(), 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, notificationInteractors2Factory)
    }
}
