/*
 * Registers EmergencyViewModel with kind 2, built by EmergencyViewModelFactory2, adds it through
 * m2.Definitions.b with mod.d, then passes that same definition to a.
 */
package app.di2

import emergency2.EmergencyViewModel
import org.koin.android.viewmodel.dsl.a

object StorageModule : Function1<ur.Module, Unit> {
    override fun invoke(mod: ur.Module) {
        // definition kind: 2 = factory
        var definition: rr.BeanDefinition<EmergencyViewModel> = rr.BeanDefinition(mod.a, EmergencyViewModel::class, null, EmergencyViewModelFactory2, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition)
        a(definition)
    }
}
