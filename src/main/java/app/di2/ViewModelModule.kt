package app.di2

import app.call.CallControls
import app.call.CallDashboard
import app.call.PttiCallRequestUseCase
import app.indicator.IndicatorViewModel
import app.intent.select.FeaturesModule
import app.intent.select.HardwareKeyReceiver
import app.intent.select.ReceiverFactory
import app.startup.InitViewModel
import app.status.StatusViewModel
import app.status.TaskViewModel
import app.usb.UsbConnector
import org.koin.android.viewmodel.dsl.a

object ViewModelModule : Function1<ur.a_2, Unit> {
    override fun invoke(mod: ur.a_2) {
        // definition kind: 1 = single, 2 = factory
        var definition: rr.a_2<CallControls> = rr.a_2(mod.a, CallControls::class, null, CallControlsFactory, 1, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition)
        // Also kind 1, so one HardwareKeyReceiver instance is shared by every requester.
        var definition2: rr.a_2<HardwareKeyReceiver> = rr.a_2(mod.a, HardwareKeyReceiver::class, null, HardwareKeyReceiverFactory, 1, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition2)
        var definition3: rr.a_2<ReceiverFactory> = rr.a_2(mod.a, ReceiverFactory::class, null, ReceiverFactoryDefinition, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition3)
        var definition4: rr.a_2<StatusViewModel> = rr.a_2(mod.a, StatusViewModel::class, null, StatusViewModelFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition4)
        // Each view model is passed to a(...) right after it is registered: StatusViewModel,
        // TaskViewModel, IndicatorViewModel and InitViewModel.
        a(definition4)
        var definition5: rr.a_2<TaskViewModel> = rr.a_2(mod.a, TaskViewModel::class, null, TaskViewModelFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition5)
        a(definition5)
        var definition6: rr.a_2<IndicatorViewModel> = rr.a_2(mod.a, IndicatorViewModel::class, null, IndicatorViewModelFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition6)
        a(definition6)
        // CallDashboard is kind 2, so each request builds a new one through
        // SingletonAccessorFactory.
        var definition7: rr.a_2<CallDashboard> = rr.a_2(mod.a, CallDashboard::class, null, SingletonAccessorFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition7)
        var definition8: rr.a_2<InitViewModel> = rr.a_2(mod.a, InitViewModel::class, null, ViewModelFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition8)
        a(definition8)
        var definition9: rr.a_2<FeaturesModule> = rr.a_2(mod.a, FeaturesModule::class, null, CallStateProviderFactory, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition9)
        // Kind 1, so UsbConnector is the third shared instance in this module.
        var definition10: rr.a_2<UsbConnector> = rr.a_2(mod.a, UsbConnector::class, null, UsbHardwareHandlerDefinition, 1, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition10)
        var definition11: rr.a_2<PttiCallRequestUseCase> = rr.a_2(mod.a, PttiCallRequestUseCase::class, null, PttiCallRequestUseCaseDefinition, 2, emptyList(), mod.a(false))
        m2.f_2.b(mod.d, definition11)
    }
}
