package app.di2

import app.videocall.VideoCallComponent

object RepositoryModule : Function1<ur.a_2, Unit> {
    override fun invoke(mod: ur.a_2) {
        // definition kind: 2 = factory
        var notificationInteractors2Factory: rr.a_2<VideoCallComponent> = rr.a_2(mod.a, VideoCallComponent::class, null, CallNotificationFactory2(), 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, notificationInteractors2Factory)
    }
}
