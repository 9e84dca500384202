/*
 * Registers the call feature's bindings: call data sources and repository, notification messages
 * and API, call managers and controllers, use cases, a user-info mapper and a view model. Each
 * binding is a BeanDefinition built against module.store and appended to module.pending, either
 * through Definitions.addDefinition or through DefinitionChain.b, whose returned qualifier keys
 * the next definition. Because of that chaining, call order matters: moving or removing a chained
 * registration changes the qualifier the following type is bound under. All definitions share one
 * empty secondary-type list.
 */
package app.di2

import androidx.navigation.DefinitionChain
import app.call6.CallBaseController
import app.call6.CallEventSink
import app.call6.CallManager2
import app.call6.CallManager3
import app.call6.NotificationMessages
import calldata.CallDataLocalSource
import calldata.CallDataRepository
import calldata.CallDataSource
import app.call8.CallMessagesUseCase
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelManager
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelViewModel
import definition.BeanDefinition
import app.di.Definitions
import app.emergency10.EmergencyCallUseCase
import app.module.Module
import notification.NotificationApi
import org.koin.android.viewmodel.dsl.setIsViewModel
import app.usecase.IdListUseCase
import app.usecase.ItemDetailUseCase
import app.usecase.ItemListUseCase
import app.usecase.ItemSearchUseCase
import app.usecase.ListFetchUseCase
import app.usecase.PagedListUseCase
import app.users2.UserInfoMapper
import kotlin.reflect.KClass

/**
 * Has no state of its own; each call appends the full set of definitions below to the given module
 * again.
 */
object CalroVelModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // One empty list is passed as the secondary-type argument of every definition below, so
        // changing it here affects all of them at once.
        val secondaryTypes = emptyList<KClass<*>>()
        val scope = module.store
        // DefinitionChain.b registers the definition and returns the qualifier used by the next one
        val notificationMessagesQualifier = DefinitionChain.b(module.pending, BeanDefinition(scope, CallDataSource::class, null, CallDataSourceFactory, 1, secondaryTypes, module.createConfig(false)), "CalroVelNotificationMessages")
        // Bound under the qualifier returned from the CallDataSource call that carried the name
        // CalroVelNotificationMessages, so it depends on that call having run first.
        val notificationRepositoryQualifier = DefinitionChain.b(module.pending, BeanDefinition(scope, NotificationMessages::class, notificationMessagesQualifier, NotificationMessagesFactory, 1, secondaryTypes, module.createConfig(false)), "CalroVelNotificationRepository")
        // The three registrations up to and including CallDataLocalSource pass 1 as the fifth
        // argument; every later one in this module passes 2.
        val dataRepositoryQualifier = DefinitionChain.b(module.pending, BeanDefinition(scope, CallDataLocalSource::class, notificationRepositoryQualifier, CallDataLocalFactory(), 1, secondaryTypes, module.createConfig(false)), "CalroVelDataRepository")
        // CallDataRepository ends the first chain: it is keyed by the qualifier from the
        // CallDataLocalSource call and added with addDefinition, so it yields no qualifier for
        // later definitions.
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallDataRepository::class, dataRepositoryQualifier, CallDataRepositoryFactory, 2, secondaryTypes, module.createConfig(false)))
        // NotificationApi takes a null qualifier and sits outside both chains, so its position
        // does not affect the qualifiers around it.
        Definitions.addDefinition(module.pending, BeanDefinition(scope, NotificationApi::class, null, NotificationApiFactory, 2, secondaryTypes, module.createConfig(false)))
        // Starts a second chain with a null-qualified CallManager2; the qualifier returned with
        // the name CalroVelSipHandler keys CallManager3 on the next line.
        val sipHandlerQualifier = DefinitionChain.b(module.pending, BeanDefinition(scope, CallManager2::class, null, PairedRepositoryFactory, 2, secondaryTypes, module.createConfig(false)), "CalroVelSipHandler")
        // Keyed by the CalroVelSipHandler qualifier, while the name CalroVelStateMachine passed
        // here yields the qualifier for CallEventSink.
        val stateMachineQualifier = DefinitionChain.b(module.pending, BeanDefinition(scope, CallManager3::class, sipHandlerQualifier, CallNotificationFactory(), 2, secondaryTypes, module.createConfig(false)), "CalroVelStateMachine")
        val interactorQualifier = DefinitionChain.b(module.pending, BeanDefinition(scope, CallEventSink::class, stateMachineQualifier, CalroVelStateMachineFactory(), 2, secondaryTypes, module.createConfig(false)), "CalroVelInteractor")
        // First of two CallBaseController bindings, told apart only by qualifier: this one uses
        // the value returned from the CallEventSink call named CalroVelInteractor.
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallBaseController::class, interactorQualifier, CalroVelFactory2(), 2, secondaryTypes, module.createConfig(false)))
        // CalroVelManager itself is null-qualified; the qualifier returned here is used only by
        // the second CallBaseController binding.
        val managerBaseQualifier = DefinitionChain.b(module.pending, BeanDefinition(scope, CalroVelManager::class, null, CalroVelManagerFactory, 2, secondaryTypes, module.createConfig(false)), "CalroVelBase")
        // This is the second CallBaseController binding, keyed by the qualifier returned for
        // CalroVelManager.
        Definitions.addDefinition(module.pending, BeanDefinition(scope, CallBaseController::class, managerBaseQualifier, FeatureConfigProvider, 2, secondaryTypes, module.createConfig(false)))
        // Every use case from here on except ItemListUseCase takes a null qualifier, so each is
        // bound by its type alone.
        Definitions.addDefinition(module.pending, BeanDefinition(scope, ListFetchUseCase::class, null, CalroVelDefinition, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, IdListUseCase::class, null, CalroVelRecordDefinition, 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, ItemDetailUseCase::class, null, CalroVelBaseDefinition(), 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, ItemSearchUseCase::class, null, CalroVelDefinition2(), 2, secondaryTypes, module.createConfig(false)))
        // The name CalroVelBase was already passed for CalroVelManager. The qualifier returned here
        // is kept in its own local and used only for ItemListUseCase.
        val messagesBaseQualifier = DefinitionChain.b(module.pending, BeanDefinition(scope, CallMessagesUseCase::class, null, CallMessagesDefinition(), 2, secondaryTypes, module.createConfig(false)), "CalroVelBase")
        Definitions.addDefinition(module.pending, BeanDefinition(scope, ItemListUseCase::class, messagesBaseQualifier, ItemListDefinition(), 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, PagedListUseCase::class, null, PagedListDefinition(), 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, EmergencyCallUseCase::class, null, EmergencyCallDefinition(), 2, secondaryTypes, module.createConfig(false)))
        Definitions.addDefinition(module.pending, BeanDefinition(scope, UserInfoMapper::class, null, McFactoryDefinition, 2, secondaryTypes, module.createConfig(false)))
        // Held in a local rather than built inline so that setIsViewModel can be called on it once
        // addDefinition has appended it.
        val viewModelDefinition = BeanDefinition(scope, CalroVelViewModel::class, null, CalroVelViewModelFactory, 2, secondaryTypes, module.createConfig(false))
        Definitions.addDefinition(module.pending, viewModelDefinition)
        viewModelDefinition.setIsViewModel()
    }
}
