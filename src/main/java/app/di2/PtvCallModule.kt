package app.di2

import app.call6.CallActionsController
import app.call6.CallBaseController
import app.call6.CallEventSink
import app.call6.CallManager3
import app.call9.PtvCallFeature
import app.connection2.AppProvider
import app.di.Definitions
import app.features2.FeatureManager
import app.module.Module
import app.usecase.ItemListUseCase
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager
import definition.BeanDefinition
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * The push-to-video call's chain, as CalroVelModule is the FDX call's: the SIP handler, the state
 * machine, the interactor and the manager that PtvCallFeature holds, then the feature's call
 * ("PtvCallBase") and what the feature injects on it.
 */
object PtvCallModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        val secondaryTypes = emptyList<KClass<*>>()
        val scope = module.store
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallManager3::class, StringQualifier("PtvCallSipHandler"), PtvCallNotificationDefinition(), 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallEventSink::class, StringQualifier("PtvCallStateMachine"), PtvCallStateMachineFactory, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallBaseController::class, StringQualifier("PtvCallInteractor"), PtvCallFactory, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, PtvCallManager::class, null, PtvCallManagerDefinition, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallBaseController::class, StringQualifier("PtvCallBase"), PtvCallBaseProvider, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallActionsController::class, StringQualifier("PtvCallBase"), PtvCallBaseDefinition(), 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, ItemListUseCase::class, StringQualifier("PtvCallBase"), PtvItemListDefinition, 2, secondaryTypes, module.createConfig(false)))
    }
}

/** The PTV call that PtvCallFeature runs (throws if the hub has no FeatureManager or the feature is missing). */
internal object PtvCallBaseProvider : (Scope, ParametersHolder) -> CallBaseController {
    override fun invoke(scope: Scope, params: ParametersHolder): CallBaseController =
        AppProvider.getComponent(FeatureManager::class.java).getFeature(PtvCallFeature::class.java)!!.call
}

/** The PTV call's request list (PtvCallFeature's requestSource). */
internal object PtvItemListDefinition : (Scope, ParametersHolder) -> ItemListUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        ItemListUseCase(scope.get(), scope.get<CallBaseController>(named("PtvCallBase")))
}
