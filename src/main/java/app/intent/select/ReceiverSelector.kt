package app.intent.select

import app.call.CallControls
import app.keys.FeatureKeyHandler
import app.hotkey.HotkeyReceiver
import app.keys.KeyEventHandler
import app.log.AppLogger
import app.ptt.keys.LanroRiaListener
import app.ptt.keys2.LanroRiaHandler
import app.ptt4.CatServiceHolder
import app.lanroria.KyoceraHardwarePtt
import app.util.isModel
import app.util.matchesAnyModel
import java.lang.ref.WeakReference
import keys.VolumeKeyHandlerHolder
import sidekey.call.CallKeyHandler
import sidekey.generic.GenericKeyHandler
import sidekey.hytera.ModelKeyHandler
import sidekey.hytera.ModelKeyHandlerHolder
import sidekey.hytera.PdcKeyHandler
import sidekey.imp.ImpKeyHandler
import sidekey.kirisun.FallbackKeyHandlerProvider
import sidekey.kirisun.KirisunDevice
import sidekey.ptt.SideKeyHandler

/**
 * Selects key event receivers based on the device model.
 */
class ReceiverSelector(featuresFacade: CallControls) : HardwareKeyReceiverFactory {
  /**
   * Held weakly so the selector does not keep CallControls alive. After it is collected, every
   * features!! throws.
   */
  private val featuresRef = WeakReference(featuresFacade)

  /**
   * Selects key event receiver(s) without looking at the device model
   *
   * @param hasBroadcastReceiver  whether a broadcast receiver is present
   * @return all matched key event receivers
   */
  override fun createKeyReceivers(hasBroadcastReceiver: Boolean): List<HardwareKeyReceiver> {
    // With a broadcast receiver, only the volume key handler is returned. Without one, all generic
    // handlers are returned, with the volume handler last.
    return AppLogger.verbose { "selectReceiversWithoutModel hasBroadcastReceiver=$hasBroadcastReceiver" }.run {
      when {
        hasBroadcastReceiver -> listOf(VolumeKeyHandlerHolder.getInstance(features!!))
        else -> listOf(
          CatServiceHolder.getService(features!!),
          FeatureKeyHandler.create(features!!),
          LanroRiaHandler(features!!),
          KyoceraHardwarePtt(features!!),
          KeyEventHandler(features!!),
          VolumeKeyHandlerHolder.getInstance(features!!)
        )
      }
    }
  }

  val features: CallControls?
    get() = featuresRef.get()

  /**
   * Returns true if corresponding receiver for current device model exists
   *
   * @return either true or false
   */
  fun hasReceiver(): Boolean {
    // Builds a receiver just to test whether one exists. Throws if CallControls was collected.
    return selectByModel() != null
  }

  /**
   * Selects model specific key event receiver
   *
   * @return the receiver matching the device model, or null if there is none
   */
  fun selectByModel(): HardwareKeyReceiver? {
    // Throws IllegalStateException when the CallControls reference has been collected.
    return checkNotNull(features) { "WeakReference has no strong reference" }.let {
      // Branches are tried in order and the first match wins, so a model listed in several groups
      // gets the earlier handler.
      when {
        matchesAnyModel(HotkeyReceiver.targetDevices) -> app.hotkey.KeyEventHandler(features!!)
        // Chosen by factory availability rather than by a model list.
        ModelKeyHandler.factory.isAvailable() -> ModelKeyHandlerHolder.getInstance(features!!)
        matchesAnyModel(PdcKeyHandler.pdcModels) -> PdcKeyHandler(
          features!!
        )
        matchesAnyModel(KirisunDevice.models) -> FallbackKeyHandlerProvider.getInstance(features!!)
        matchesAnyModel(arrayOf("NLS-MT67", "NLS-MT90", "MT65", "MT90")) -> LanroRiaListener(features!!)
        isModel("IMP-F01K") -> ImpKeyHandler(features!!)
        matchesAnyModel(SideKeyHandler.models) -> SideKeyHandler(
          features!!
        )
        matchesAnyModel(CallKeyHandler.models) -> CallKeyHandler(
          features!!
        )
        matchesAnyModel(GenericKeyHandler.models) -> GenericKeyHandler(
          features!!
        )
        else -> null
      }
    }.also {
      AppLogger.verbose { "selectByModel $it" }
    }
  }
}
