package app.di2

import emergency2.EmergencyViewModel
import org.koin.android.viewmodel.dsl.a

object StorageModule : Function1<ur.a_2, Unit> {
    override fun invoke(mod: ur.a_2) {
        // definition kind: 2 = factory
        var definition: rr.a_2<EmergencyViewModel> = rr.a_2(mod.a, EmergencyViewModel::class, null, EmergencyViewModelFactory2, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition)
        // EmergencyViewModel is this module's only binding, and it is passed to a(...) after
        // registration.
        a(definition)
    }
}
