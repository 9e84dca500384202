package sidekey.hytera

/**
 * Model names (matched against Build.MODEL) that the audio engine treats apart.
 */
object DeviceModels {
    /** IMP radios: two sound streams at most. */
    @JvmField
    val IMP_MODELS = arrayOf("IMP-")

    /** Models that need MODE_IN_CALL for PTT audio; none is known. */
    @JvmField
    val IN_CALL_MODE_MODELS = arrayOf<String>()
}
