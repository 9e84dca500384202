/*
 * Picks a device-specific key receiver for the running Android device. It tests the Build model
 * and manufacturer against each receiver's model list in a fixed order, and the first match wins.
 * createReceiver wraps the winner in a HardwareBroadcastReceiver with the CallControls held by
 * ReceiverFactory, or returns null when nothing matches. getCandidates returns a fixed set of
 * receivers that do not depend on the model, and useHardwareIntents reports whether any
 * model-specific receiver applies. Both public paths need the inherited features to be non-null
 * and throw IllegalStateException otherwise.
 */
package app.intent.select

import android.os.Build
import app.lorrenia.LorreniaHotkeyReceiver
import app.hotkey.HotkeyReceiver as LorreNiaHotkeyReceiver
import app.jalderen.ConnectionReceiver
import app.jalderen.HotkeyReceiver
import app.call.CallControls
import app.debug.DebugFlags
import app.evreza.TeloKeyReceiver
import fenbetec.ButtonReceiver as FenbeTecReceiver
import app.hardwarekey.KeyEventReceiver
import app.hardwarekey.LolaageKeyReceiver
import app.keys1.KeyReceiverP
import app.ptt6.CapabilityFlags
import app.keys3.ChannelKeyReceiver
import app.keys3.LanroRiaReceiver
import app.keys4.KeyReceiverR
import app.keys5.ActionKeyReceiver
import app.keys5.KeyReceiverA
import app.keys5.KeyReceiverD
import app.keys5.KeyReceiverE
import app.keys5.KeyReceiverF
import app.keys5.KeyReceiverG
import app.keys5.KeyReceiverH
import app.keys5.KeyReceiverI
import app.keys5.KeyReceiverJ
import app.keys5.KeyReceiverK
import app.keys5.KeyReceiverL
import privaren.HardwareKeyReceiver
import app.keys9.HardwareKeyReceiverA
import app.keys9.HardwareKeyReceiverB
import app.keys9.HardwareKeyReceiverD
import app.keys9.HardwareKeyReceiverE
import app.keys9.HardwareKeyReceiverF
import app.kirisun.FeatureFlags
import app.kirisun.KirisunDevice
import app.lanroria.KeyButtonReceiver as KyoceraLanroRiaReceiver
import app.log.AppLogger
import app.ptt.buttons.PttButtonReceiver
import app.ptt.receiver.LanroRiaReceiver as LanroRiaReceiverA
import app.ptt.intents.PttIntentReceiver
import app.ptt.keys.PttKeysReceiver
import app.ptt.keys2.IntercomActionReceiver
import app.samsung.SamsungKeyReceiver
import app.util.isManufacturer
import app.util.matchesAnyModel
import app.util.matchesAnyModelPrefix
import device.keyevent.Cm65KeyReceiver
import device.sos.MeigKeyReceiver
import device.sos.SosKeyReceiver
import hotkey.HelpHotkeyReceiver
import sidekey.hytera.DeprecatedKeyReceiver
import sidekey.hytera.HyteraApiWrapper
import sidekey.hytera.ModelKeyHandler
import sidekey.hytera.PdcKeyHandler

/**
 * useHWIntents and isHWIntentSos are kept as functions and only handed on to DebugFlags in
 * getCandidates; this class never invokes them itself.
 */
class ModelIntentSelector(
    features: CallControls,
    private val useHWIntents: () -> Boolean,
    private val isHWIntentSos: () -> Boolean,
): ReceiverFactory(features), HardwareIntentSettings {

  /**
   * Logs manufacturer and model once per instance, so the selection logged later can be matched to
   * the device.
   */
  init {
    AppLogger.verbose { "device=${Build.MANUFACTURER} model='${Build.MODEL}'" }
  }

  /**
   * Runs the whole model chain on every call and builds a new receiver each time; nothing is
   * cached, so each repeated call, including the one inside useHardwareIntents, creates new
   * objects.
   */
  override fun createReceiver(): ActionReceiver? {
    // Fails before any matching when the inherited features is null, so the features!! uses below
    // are only reached after this check has passed.
    if (features == null) throw IllegalStateException("WeakReference has no strong reference")
    // The first receiver whose model list matches the device wins.
    val receiver = when {
      // Order matters here. A model listed by two receivers goes to the higher entry: a model in
      // both IntercomActionReceiver.MODELS and KeyReceiverA.MODELS gets IntercomActionReceiver. A
      // new receiver must go above any entry whose list could also match its devices.
      matchesAnyModel(IntercomActionReceiver.MODELS) -> IntercomActionReceiver(features!!)

      matchesAnyModel(KeyEventReceiver.DEVICE_MODELS) -> KeyEventReceiver(features!!)
      matchesAnyModel(LolaageKeyReceiver.SUPPORTED_MODELS) -> LolaageKeyReceiver(features!!)
      matchesAnyModel(HotkeyReceiver.supportedModels) -> HotkeyReceiver(features!!)
      matchesAnyModel(ConnectionReceiver.deviceModels) -> ConnectionReceiver(features!!)
      matchesAnyModel(app.keyevent.KeyEventReceiver.supportedModels) -> app.keyevent.KeyEventReceiver(features!!)
      matchesAnyModel(LorreNiaHotkeyReceiver.targetDevices) -> LorreNiaHotkeyReceiver(features!!)
      matchesAnyModel(app.mitenex.LanroRiaReceiver.CONQUEST_MODELS) -> app.mitenex.LanroRiaReceiver(features!!)
      matchesAnyModel(KeyReceiverP.SUPPORTED_MODELS) -> KeyReceiverP(features!!)
      // These entries use the prefix variant of the matcher, so a short prefix placed high in the
      // chain can take devices that a later exact-model entry lists.
      matchesAnyModelPrefix(Cm65KeyReceiver.modelNames) -> Cm65KeyReceiver(features!!)
      matchesAnyModelPrefix(KeyReceiverR.MODELS) -> KeyReceiverR(features!!)
      matchesAnyModel(LanroRiaReceiver.devices) -> LanroRiaReceiver(features!!)
      matchesAnyModel(ChannelKeyReceiver.devices) -> ChannelKeyReceiver(features!!)
      matchesAnyModel(CapabilityFlags.supportedModels) -> CapabilityFlags(features!!)
      matchesAnyModel(LorreniaHotkeyReceiver.Models) -> LorreniaHotkeyReceiver(features!!)

      matchesAnyModel(ModelKeyHandler.accessibleModels) -> ModelKeyHandler(features!!)
      matchesAnyModel(PdcKeyHandler.pdcModels) -> PdcKeyHandler(features!!)

      // The model list comes from HyteraApiWrapper, but the receiver built is
      // DeprecatedKeyReceiver, so list and class are not paired by name on this line.
      matchesAnyModel(HyteraApiWrapper.SUPPORTED_MODELS) -> DeprecatedKeyReceiver(features!!)

      matchesAnyModel(KeyReceiverA.MODELS) -> KeyReceiverA(features!!)
      matchesAnyModel(KeyReceiverF.MODELS) -> KeyReceiverF(features!!)
      matchesAnyModel(KeyReceiverD.MODELS) -> KeyReceiverD(features!!)
      matchesAnyModel(KeyReceiverE.MODELS) -> KeyReceiverE(features!!)
      matchesAnyModel(KeyReceiverG.MODELS) -> KeyReceiverG(features!!)
      matchesAnyModelPrefix(KeyReceiverH.MODELS) -> KeyReceiverH(features!!)
      matchesAnyModel(KeyReceiverI.MODELS) -> KeyReceiverI(features!!)
      matchesAnyModel(KeyReceiverJ.MODELS) -> KeyReceiverJ(features!!)
      matchesAnyModel(KeyReceiverK.MODELS) -> KeyReceiverK(features!!)
      matchesAnyModel(KeyReceiverL.MODELS) -> KeyReceiverL(features!!)
      matchesAnyModel(ActionKeyReceiver.MODELS) -> ActionKeyReceiver(features!!)
      matchesAnyModel(app.keys5.LanroRiaReceiver.MODELS) -> app.keys5.LanroRiaReceiver(features!!)
      matchesAnyModel(FeatureFlags.MODELS) -> FeatureFlags(features!!)

      matchesAnyModel(KirisunDevice.SUPPORTED_MODELS) -> KirisunDevice(features!!)

      matchesAnyModel(app.ptt2.LanroRiaReceiver.DEVICE_MODELS) -> app.ptt2.LanroRiaReceiver(features!!)
      matchesAnyModel(KyoceraLanroRiaReceiver.KYOCERA_MODELS) -> KyoceraLanroRiaReceiver(features!!)
      matchesAnyModel(PttButtonReceiver.evolveActions) -> PttButtonReceiver(features!!)
      matchesAnyModel(PttIntentReceiver.MODELS) -> PttIntentReceiver(features!!)
      matchesAnyModel(keyreceiver.KeyEventReceiver.MODELS) -> keyreceiver.KeyEventReceiver(features!!)
      matchesAnyModel(app.keys7.KeyReceiverH.MODELS) -> app.keys7.KeyReceiverH(features!!)
      matchesAnyModel(app.keys7.KeyReceiverG.MODELS) -> app.keys7.KeyReceiverG(features!!)
      matchesAnyModel(app.keys7.KeyReceiverE.MODELS) -> app.keys7.KeyReceiverE(features!!)
      matchesAnyModel(app.keys7.KeyReceiverD.MODELS) -> app.keys7.KeyReceiverD(features!!)
      matchesAnyModel(app.keys7.KeyReceiverF.MODELS) -> app.keys7.KeyReceiverF(features!!)
      matchesAnyModel(app.keys7.KeyReceiverC.MODELS) -> app.keys7.KeyReceiverC(features!!)
      matchesAnyModel(app.keys7.KeyReceiverA.MODELS) -> app.keys7.KeyReceiverA(features!!)
      // Chosen by manufacturer rather than by model.
      isManufacturer("RugGear") || Build.MANUFACTURER.startsWith("isafe", true) -> app.keys7.KeyReceiverB(features!!)

      // This entry is checked after the manufacturer rule above. A RugGear or isafe device gets
      // app.keys7.KeyReceiverB even if its model is in this Samsung list. The isafe test ignores
      // case, so "iSafe" also matches.
      matchesAnyModelPrefix(SamsungKeyReceiver.SUPPORTED_MODELS) -> SamsungKeyReceiver(features!!)

      matchesAnyModel(app.keys8.KeyReceiverB.MODELS) -> app.keys8.KeyReceiverB(features!!)
      matchesAnyModel(app.keys8.KeyReceiverA.MODELS) -> app.keys8.KeyReceiverA(features!!)
      matchesAnyModel(app.keys8.KeyReceiverC.MODELS) -> app.keys8.KeyReceiverC(features!!)
      matchesAnyModel(SosKeyReceiver.modelNames) -> SosKeyReceiver(features!!)
      matchesAnyModel(MeigKeyReceiver.modelNames) -> MeigKeyReceiver(features!!)
      matchesAnyModel(app.keys10.KeyReceiverA.MODELS) -> app.keys10.KeyReceiverA(features!!)
      matchesAnyModel(app.keys10.KeyReceiverC.MODELS) -> app.keys10.KeyReceiverC(features!!)
      matchesAnyModel(app.keys9.KeyReceiverC.MODELS) -> app.keys9.KeyReceiverC(features!!)
      matchesAnyModel(HardwareKeyReceiverA.MODELS) -> HardwareKeyReceiverA(features!!)
      matchesAnyModel(HardwareKeyReceiverB.MODELS) -> HardwareKeyReceiverB(features!!)
      matchesAnyModelPrefix(HardwareKeyReceiver.modelNames) -> HardwareKeyReceiver(features!!)
      matchesAnyModel(HardwareKeyReceiverF.MODELS) -> HardwareKeyReceiverF(features!!)
      matchesAnyModel(HardwareKeyReceiverE.MODELS) -> HardwareKeyReceiverE(features!!)
      matchesAnyModel(HardwareKeyReceiverD.MODELS) -> HardwareKeyReceiverD(features!!)
      matchesAnyModel(TeloKeyReceiver.MODELS) -> TeloKeyReceiver(features!!)
      matchesAnyModel(taltevio.LanroRiaReceiver.deviceModels) -> taltevio.LanroRiaReceiver(features!!)
      matchesAnyModel(hotkey.HotkeyReceiver.deviceModels) -> hotkey.HotkeyReceiver(features!!)
      matchesAnyModel(HelpHotkeyReceiver.deviceModels) -> HelpHotkeyReceiver(features!!)
      matchesAnyModel(app.keys6.KeyReceiverB.MODELS) -> app.keys6.KeyReceiverB(features!!)
      // Last entry in the chain; any device not matched by this point makes the when yield null.
      matchesAnyModelPrefix(LanroRiaReceiverA.DEVICE_MODELS) -> LanroRiaReceiverA(features!!)

      else -> null
    }
    // Logs the simple class name of the unwrapped match, or "selectByModel null", before any
    // wrapping.
    AppLogger.verbose { receiver?.let { "selectByModel ${it::class.java.simpleName}" } ?: "selectByModel null" }
    // Wraps only a non-null match; every wrapper this class creates passes false as the third
    // argument.
    return receiver?.let { HardwareBroadcastReceiver(it, features!!, false) }
  }

  /**
   * With onlyFallback true the result is an empty list. Otherwise it holds four wrapped receivers
   * in a fixed order, built new on each call and not filtered by device model.
   */
  fun getCandidates(onlyFallback: Boolean): List<ActionReceiver> {
    if (features == null) throw IllegalStateException("WeakReference has no strong reference")
    // DebugFlags is the only candidate given the two setting suppliers, and it receives them
    // without their being invoked here.
    val list = if (onlyFallback) listOf() else listOf(
      HardwareBroadcastReceiver(FenbeTecReceiver(features!!), features!!, false),
      HardwareBroadcastReceiver(PttKeysReceiver(features!!), features!!, false),
      HardwareBroadcastReceiver(DebugFlags(features!!, useHWIntents, isHWIntentSos), features!!, false),
      HardwareBroadcastReceiver(app.keys6.KeyReceiverG(features!!), features!!, false)
    )
    // Logs the inner receiver names through it.receiver, so an empty fallback list logs an empty
    // name list.
    AppLogger.verbose { "selectWithoutModel ${list.map { it.receiver::class.java.simpleName }.joinToString()}" }
    return list
  }

  /**
   * True exactly when the model chain finds a match. Each call runs the full selection, logs it
   * and builds a wrapper that is then discarded.
   */
  override fun useHardwareIntents() = createReceiver() != null
}
