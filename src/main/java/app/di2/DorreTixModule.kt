package app.di2

import app.call.ui.CallViewModel
import app.call6.CallActionsController
import app.call6.CallBaseController
import app.call6.CallEventSink
import app.call6.CallManager3
import app.call6.CallType
import app.call6.CalroVelManager2
import app.connection2.AppProvider
import app.dorretix.DorreTixFeature
import app.feature.FeatureHelper
import app.features2.FeatureManager
import app.module.Module
import app.usecase.ItemListUseCase
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallManager
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallStateMachineImpl
import org.koin.core.qualifier.named
import repository.CallDataRepository
import repository.CallNotificationRepository

/**
 * The DorreTix call screen's view model, on the DorreTix feature; its parameter says whether this
 * device started the call (false when none is given). Then the conference video (PtvM) call's
 * chain, built as the PTV call's is, on the PtvM notification names ("DorreTixNotificationMessages")
 * and the "conference ptv#" channels: the SIP handler, the state machine, the call controller and
 * its manager (DorreTixFeature's callmodel.CallViewModel), then the feature's call ("DorreTixBase")
 * and what the feature injects on it.
 */
object DorreTixModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.viewModel {
            CallViewModel(
                it.getOrNull<Boolean>() ?: false, FeatureHelper(DorreTixFeature::class.java),
                get(), get(), get(), get(), get(), get()
            )
        }
        module.single<CallNotificationRepository>(named("DorreTixNotificationRepository")) {
            CallNotificationRepository(get(named("DorreTixNotificationMessages")), get())
        }
        module.factory<CallDataRepository>(named("DorreTixDataRepository")) {
            CallDataRepository(get(named("DorreTixNotificationMessages")), get())
        }
        module.factory<CallManager3>(named("DorreTixSipHandler")) {
            CallManager3(get(), get(), get(), get(named("DorreTixNotificationRepository")))
        }
        module.factory<CallEventSink>(named("DorreTixStateMachine")) {
            PtvCallStateMachineImpl(get(named("DorreTixSipHandler")), get(), get(), get(), get(), get())
        }
        module.factory<CallBaseController>(named("DorreTixInteractor")) {
            CalroVelManager2(
                CallType.PTVM, "conference ptv#", true,
                get(named("DorreTixStateMachine")), get(), get(named("DorreTixNotificationMessages")),
                get(), get(), get()
            )
        }
        module.factory<callmodel.CallViewModel> {
            callmodel.CallViewModel(
                PtvCallManager(get(named("DorreTixInteractor")), get(named("DorreTixDataRepository")), get(), get(), get())
            )
        }
        module.factory<CallBaseController>(named("DorreTixBase")) {
            AppProvider.getComponent(FeatureManager::class.java).getFeature(DorreTixFeature::class.java)!!.callManager
        }
        module.factory<CallActionsController>(named("DorreTixBase")) {
            CallActionsController(get(), get(named("DorreTixBase")))
        }
        module.factory<ItemListUseCase>(named("DorreTixBase")) {
            ItemListUseCase(get(), get(named("DorreTixBase")))
        }
    }
}
