package app.di2

import app.call6.CallBaseController
import app.call6.NotificationMessages
import app.call8.CallMessagesUseCase
import app.callevents.CallEventNames
import app.emergency10.EmergencyCallUseCase
import app.usecase.ItemListUseCase
import app.usecase.PagedListUseCase
import app.users2.UserInfoMapper
import calldata.CallDataLocalSource
import calldata.CallDataRepository
import calldata.CallDataSource
import notification.NotificationApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// CalroVelModule's definitions (the FDX call): each builds one class from the scope.

/** The call's channel requests, on the connection. */
object CallDataSourceFactory : (Scope, ParametersHolder) -> CallDataSource {
    override fun invoke(scope: Scope, params: ParametersHolder) = CallDataSource(scope.get())
}

/** The FDX call's notification names (FDX_NORVIVEX_*). */
object NotificationMessagesFactory : (Scope, ParametersHolder) -> NotificationMessages {
    override fun invoke(scope: Scope, params: ParametersHolder): NotificationMessages = CallEventNames()
}

/** Sends the FDX call's notifications ("CalroVelNotificationRepository", CallManager3's). */
class CallDataLocalFactory : (Scope, ParametersHolder) -> CallDataLocalSource {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        CallDataLocalSource(scope.get(named("CalroVelNotificationMessages")), scope.get())
}

/** What the server says about FDX calls ("CalroVelDataRepository", CalroVelManager's). */
object CallDataRepositoryFactory : (Scope, ParametersHolder) -> CallDataRepository {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        CallDataRepository(scope.get(named("CalroVelNotificationMessages")), scope.get())
}

object NotificationApiFactory : (Scope, ParametersHolder) -> NotificationApi {
    override fun invoke(scope: Scope, params: ParametersHolder) = NotificationApi()
}

class CallMessagesDefinition : (Scope, ParametersHolder) -> CallMessagesUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        CallMessagesUseCase(scope.get(), scope.get<CallBaseController>(named("CalroVelBase")))
}

class ItemListDefinition : (Scope, ParametersHolder) -> ItemListUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        ItemListUseCase(scope.get(), scope.get<CallBaseController>(named("CalroVelBase")))
}

class PagedListDefinition : (Scope, ParametersHolder) -> PagedListUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        CalroVelFactory.createInstance(scope, params) as PagedListUseCase
}

class EmergencyCallDefinition : (Scope, ParametersHolder) -> EmergencyCallUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        EmergencyCallUseCaseFactory.createInstance(scope, params) as EmergencyCallUseCase
}

object McFactoryDefinition : (Scope, ParametersHolder) -> UserInfoMapper {
    override fun invoke(scope: Scope, params: ParametersHolder) = UserInfoMapper()
}
