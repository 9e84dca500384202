package app.emergency2

import kotlin.jvm.internal.FunctionReferenceImpl

internal class LoadPttTimeoutMaxValueRef(receiver: EmergencyManager): FunctionReferenceImpl(0, receiver, EmergencyManager::class.java,
    "loadPttTimeoutMaxValue",
    "loadPttTimeoutMaxValue()J",
    0
), () -> Long {
    /**
     * Reads the user config on every call, so later timers pick up config changes.
     */
    override operator fun invoke(): Long = (this.receiver as EmergencyManager).userInteractor.getUserConfig().pttTimeoutMaxValue
}
