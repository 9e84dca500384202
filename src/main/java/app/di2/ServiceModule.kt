package app.di2

import app.setup.VersionNormalizer
import app.update.PermissionChecker
import app.update.VersionStringSource
import app.update.VersionUpdateInteractor
import app.update.VersionUpdateService
import app.update.VersionUpdateViewModel
import org.koin.android.viewmodel.dsl.a

object ServiceModule : Function1<ur.a_2, Unit> {
    override fun invoke(mod: ur.a_2) {
        // definition kind: 2 = factory
        var definition: rr.a_2<VersionUpdateViewModel> = rr.a_2(mod.a, VersionUpdateViewModel::class, null, VersionUpdateViewModelFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition)
        // Only VersionUpdateViewModel is passed to a(...). The interactor and helper bindings stay
        // plain factories.
        a(definition)
        var definition2: rr.a_2<VersionUpdateInteractor> = rr.a_2(mod.a, VersionUpdateInteractor::class, null, VersionUpdateInteractorFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition2)
        var definition3: rr.a_2<PermissionChecker> = rr.a_2(mod.a, PermissionChecker::class, null, PermissionCheckerFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition3)
        var definition4: rr.a_2<VersionStringSource> = rr.a_2(mod.a, VersionStringSource::class, null, VersionStringSourceFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition4)
        var definition5: rr.a_2<VersionNormalizer> = rr.a_2(mod.a, VersionNormalizer::class, null, VersionNormalizerFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition5)
        var definition6: rr.a_2<VersionUpdateService> = rr.a_2(mod.a, VersionUpdateService::class, null, SimpleServiceFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition6)
    }
}
