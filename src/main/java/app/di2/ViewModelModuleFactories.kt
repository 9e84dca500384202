package app.di2

import app.call.ButtonController
import app.call.CallControls
import app.indicator.IndicatorViewModel
import app.intent.select.HardwareKeyReceiver
import app.intent.select.KeyReceiverSelector
import app.intent.select.MediaKeyHandler
import app.intent.select.ModelIntentSelector
import app.intent.select.ReceiverFactory
import app.status.StatusViewModel
import app.status.TaskViewModel
import com.norvivex.flex.AppPreferences
import app.util.sendSecureBroadcast
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// The definitions ViewModelModule registers, each building its class with the constructor it has.

/** The call controls of the hardware keys and the status screens. */
internal object CallControlsFactory : (Scope, ParametersHolder) -> CallControls {
    override fun invoke(scope: Scope, params: ParametersHolder): CallControls = ButtonController()
}

/**
 * The screens' key handler: MediaKeyHandler over the handlers KeyReceiverSelector picks for the
 * handset (its model's handler, else the generic ones with the volume-key handler), the RSM button
 * while the media-button mode is an RSM one.
 */
internal object HardwareKeyReceiverFactory : (Scope, ParametersHolder) -> HardwareKeyReceiver {
    override fun invoke(scope: Scope, params: ParametersHolder): HardwareKeyReceiver {
        val context = scope.androidContext()
        val settings = AppPreferences(context)
        val features: CallControls = scope.get()
        val selector = KeyReceiverSelector(features, scope.get(), { settings.useHWIntents }, { settings.isSosCancelAlarm() })
        return MediaKeyHandler(selector, features, { context.sendSecureBroadcast(it) }, { true }, { settings.useRsmTimings })
    }
}

/** The model's hardware-intent receivers, following the "use_hw_intents" settings. */
internal object ReceiverFactoryDefinition : (Scope, ParametersHolder) -> ReceiverFactory {
    override fun invoke(scope: Scope, params: ParametersHolder): ReceiverFactory {
        val settings = AppPreferences(scope.androidContext())
        return ModelIntentSelector(scope.get(), { settings.useHWIntents }, { settings.isSosCancelAlarm() })
    }
}

/** The keypad status screen's model; enabled is the caller's parameter (false when none is given). */
internal object StatusViewModelFactory : (Scope, ParametersHolder) -> StatusViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): StatusViewModel =
        StatusViewModel(scope.get(), scope.get(), scope.get(), params.getOrNull<Boolean>() ?: false)
}

internal object TaskViewModelFactory : (Scope, ParametersHolder) -> TaskViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): TaskViewModel = TaskViewModel(scope.get(), scope.get())
}

internal object IndicatorViewModelFactory : (Scope, ParametersHolder) -> IndicatorViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): IndicatorViewModel = IndicatorViewModel(scope.get(), scope.get())
}
