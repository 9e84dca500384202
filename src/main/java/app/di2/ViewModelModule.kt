/*
 * Registers eleven definitions on the passed module, each handed to m2.Definitions.b with mod.d
 * right after it is built. CallControls, HardwareKeyReceiver and UsbConnector use kind 1 and the
 * other eight use kind 2. The four ViewModel definitions, StatusViewModel, TaskViewModel,
 * IndicatorViewModel and InitViewModel, are each also passed to a just after registration.
 */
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

object ViewModelModule : Function1<ur.Module, Unit> {
    override fun invoke(mod: ur.Module) {
        // definition kind: 1 = single, 2 = factory
        var definition: rr.BeanDefinition<CallControls> = rr.BeanDefinition(mod.a, CallControls::class, null, CallControlsFactory, 1, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition)
        var definition2: rr.BeanDefinition<HardwareKeyReceiver> = rr.BeanDefinition(mod.a, HardwareKeyReceiver::class, null, HardwareKeyReceiverFactory, 1, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition2)
        var definition3: rr.BeanDefinition<ReceiverFactory> = rr.BeanDefinition(mod.a, ReceiverFactory::class, null, ReceiverFactoryDefinition, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition3)
        var definition4: rr.BeanDefinition<StatusViewModel> = rr.BeanDefinition(mod.a, StatusViewModel::class, null, StatusViewModelFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition4)
        // a receives definition4 only after m2.Definitions.b has taken it; the same
        // register-then-a order repeats for TaskViewModel, IndicatorViewModel and InitViewModel.
        a(definition4)
        var definition5: rr.BeanDefinition<TaskViewModel> = rr.BeanDefinition(mod.a, TaskViewModel::class, null, TaskViewModelFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition5)
        a(definition5)
        var definition6: rr.BeanDefinition<IndicatorViewModel> = rr.BeanDefinition(mod.a, IndicatorViewModel::class, null, IndicatorViewModelFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition6)
        a(definition6)
        // CallDashboard's builder is named SingletonAccessorFactory, yet the kind passed is 2, so
        // the builder's name does not decide the kind.
        var definition7: rr.BeanDefinition<CallDashboard> = rr.BeanDefinition(mod.a, CallDashboard::class, null, SingletonAccessorFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition7)
        var definition8: rr.BeanDefinition<InitViewModel> = rr.BeanDefinition(mod.a, InitViewModel::class, null, ViewModelFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition8)
        a(definition8)
        // Despite its name, FeaturesModule is registered as an ordinary kind 2 definition built by
        // CallStateProviderFactory, not run as a module function like this object.
        var definition9: rr.BeanDefinition<FeaturesModule> = rr.BeanDefinition(mod.a, FeaturesModule::class, null, CallStateProviderFactory, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition9)
        // UsbConnector, the last kind 1 definition, is registered like CallControls and
        // HardwareKeyReceiver without a call to a.
        var definition10: rr.BeanDefinition<UsbConnector> = rr.BeanDefinition(mod.a, UsbConnector::class, null, UsbHardwareHandlerDefinition, 1, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition10)
        var definition11: rr.BeanDefinition<PttiCallRequestUseCase> = rr.BeanDefinition(mod.a, PttiCallRequestUseCase::class, null, PttiCallRequestUseCaseDefinition, 2, emptyList(), mod.a(false))
        m2.Definitions.b(mod.d, definition11)
    }
}
