/*
 * Chooses the hardware key receivers: a model-specific receiver when ReceiverSelector finds one,
 * otherwise the factory's list built from the hardware-intent setting.
 */
package app.intent.select

import app.call.CallDashboard
import app.call.LanroRiaFeatures
import app.log.AppLogger

internal class KeyReceiverSelector(
    val features: LanroRiaFeatures,
    dashboard: CallDashboard,
    useHWIntents: () -> Boolean,
    isHWIntentSos: () -> Boolean
) : HandlerProvider {

    init {
        AppLogger.verbose { "init" }
    }

    private val keyReceiverFactory: ReceiverSelector = ReceiverSelector(features)
    private val broadcastReceiverFactory: ModelIntentSelector =
        ModelIntentSelector(features, useHWIntents, isHWIntentSos)

    override fun getHandlers(): List<HardwareKeyReceiver> {
        // The casts need ReceiverSelector to implement HardwareKeyReceiverFactory and
        // ModelIntentSelector to implement HardwareIntentSettings, or a ClassCastException is
        // thrown. The setting's answer becomes the secure argument.
        val keyReceivers: List<HardwareKeyReceiver> = keyReceiverFactory.selectByModel()
            ?.let { listOf(it) }
            ?: (keyReceiverFactory as HardwareKeyReceiverFactory).createKeyReceivers(
                (broadcastReceiverFactory as HardwareIntentSettings).useHardwareIntents()
            )
        keyReceivers.forEach { AppLogger.verbose { "selectKeyReceivers ${it::class.java.simpleName}" } }
        return keyReceivers
    }
}
