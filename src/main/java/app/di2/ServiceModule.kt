/*
 * Registers six definitions on the passed module, each an rr.BeanDefinition with kind 2, no
 * qualifier, an empty list and mod.a(false), handed to m2.Definitions.b with mod.d in turn. Only
 * the VersionUpdateViewModel definition is also passed to a, imported from
 * org.koin.android.viewmodel.dsl.
 */
package app.di2

import app.setup.VersionNormalizer
import app.update.PermissionChecker
import app.update.VersionStringSource
import app.update.VersionUpdateInteractor
import app.update.VersionUpdateService
import app.update.VersionUpdateViewModel
import org.koin.android.viewmodel.dsl.a

object ServiceModule : Function1<ur.Module, Unit> {
    override fun invoke(mod: ur.Module) {
        // definition kind: 2 = factory
        var definition: rr.BeanDefinition<VersionUpdateViewModel> = rr.BeanDefinition(mod.a, VersionUpdateViewModel::class, null, VersionUpdateViewModelFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition)
        // a gets the same object just given to m2.Definitions.b, so this call comes after
        // registration; none of the five definitions below goes through a.
        a(definition)
        var definition2: rr.BeanDefinition<VersionUpdateInteractor> = rr.BeanDefinition(mod.a, VersionUpdateInteractor::class, null, VersionUpdateInteractorFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition2)
        var definition3: rr.BeanDefinition<PermissionChecker> = rr.BeanDefinition(mod.a, PermissionChecker::class, null, PermissionCheckerFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition3)
        var definition4: rr.BeanDefinition<VersionStringSource> = rr.BeanDefinition(mod.a, VersionStringSource::class, null, VersionStringSourceFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition4)
        var definition5: rr.BeanDefinition<VersionNormalizer> = rr.BeanDefinition(mod.a, VersionNormalizer::class, null, VersionNormalizerFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition5)
        // VersionUpdateService is built by SimpleServiceFactory, whose name, unlike the other five
        // builders here, does not repeat the registered type.
        var definition6: rr.BeanDefinition<VersionUpdateService> = rr.BeanDefinition(mod.a, VersionUpdateService::class, null, SimpleServiceFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition6)
    }
}
