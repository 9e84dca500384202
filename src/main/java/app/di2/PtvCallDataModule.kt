package app.di2

import app.di.Definitions
import app.module.Module
import calldata.CallDataRepository
import definition.BeanDefinition
import notification.CallNotificationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * The push-to-video call's server side: its notification sender (CallManager3's, "PtvCallNotificationRepository")
 * and what the server says about PTV calls (PtvCallManager's, "PtvCallDataRepository"), both on the
 * PTV notification names. The channel requests (CallNotificationSettings) are CalroVelModule's.
 */
object PtvCallDataModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        val secondaryTypes = emptyList<KClass<*>>()
        val scope = module.store
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallNotificationRepository::class, StringQualifier("PtvCallNotificationRepository"), PtvNotificationRepositoryDefinition, 1, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallDataRepository::class, StringQualifier("PtvCallDataRepository"), PtvDataRepositoryDefinition, 2, secondaryTypes, module.createConfig(false)))
    }
}

internal object PtvNotificationRepositoryDefinition : (Scope, ParametersHolder) -> CallNotificationRepository {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        CallNotificationRepository(scope.get(named("PtvCallNotificationMessages")), scope.get())
}

internal object PtvDataRepositoryDefinition : (Scope, ParametersHolder) -> CallDataRepository {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        CallDataRepository(scope.get(named("PtvCallNotificationMessages")), scope.get())
}
