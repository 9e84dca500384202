package app.di2

import app.mute.IntentReceiverViewModel
import org.koin.android.ext.koin.a
import vr.a_2
import yr.b_2

object SessionManagerFactory : Function2<b_2, a_2, IntentReceiverViewModel> {
    override fun invoke(scope: b_2, params: a_2): IntentReceiverViewModel {
        // The only constructor argument is a(scope); params is unused.
        return IntentReceiverViewModel(a(scope))
    }
}
