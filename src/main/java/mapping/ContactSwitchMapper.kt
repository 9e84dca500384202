package mapping

import app.model.User2
import com.norvivex.flex.service.model.isOfflineSoundDispatcherEnabled
import io.reactivex.Observable
import io.reactivex.functions.Function

/** Each contact update as the offline-sound flag of that user, which decides the plugin's check follow-up. */
class ContactSwitchMapper private constructor() : Function<User2, Observable<Boolean>> {
    override fun apply(user: User2): Observable<Boolean> = Observable.just(isOfflineSoundDispatcherEnabled(user))

    companion object {
        @JvmField val INSTANCE = ContactSwitchMapper()
    }
}
