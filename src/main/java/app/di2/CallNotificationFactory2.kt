/*
 * Builds a VideoCallPresenter for Koin and returns it as a VideoCallComponent. Its arguments are a
 * scope lookup, a newly constructed CallNotifier and a qualified lookup.
 */
package app.di2

import app.videocall.VideoCallComponent
import app.videocall.VideoCallPresenter
import calling.CallNotifier
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

class CallNotificationFactory2 : Function2<Scope, ParametersHolder, VideoCallComponent> {
    override fun invoke(p1: Scope, p2: ParametersHolder): VideoCallComponent {
        // The first argument is looked up with ConfigKey as its parameters. The third only matches
        // a definition named PtvCallNotificationMessages.
        return VideoCallPresenter(
            p1.get(parameters = ConfigKey),
            CallNotifier(),
            p1.get(StringQualifier("PtvCallNotificationMessages"))
        )
    }
}
