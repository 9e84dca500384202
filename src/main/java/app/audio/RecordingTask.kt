package app.audio

import app.connection2.ServiceLocator
import app.log.CrashLog
import app.sound.AudioController
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The record thread of one PTT transmission: reads 20 ms PCM frames from the microphone source,
 * applies the mic volume and hands each frame with its peak level (0 to 100) to [onFrame] until
 * the thread is interrupted or the source fails. The voice codec that would encode the frames
 * for the server is not part of this build (see README), so [codec] and [services] are kept for
 * it only.
 */
class RecordingTask(
    private val codec: AudioController.CodecConfig,
    @Volatile var micSource: Int,
    @Volatile private var flags: Int,
    private val input: AudioSource,
    private val autoTest: AudioPttAutoTest,
    @Volatile var headsetOn: Boolean,
    private val micVolume: Float,
    private val services: ServiceLocator,
    private val onFrame: (ShortArray, Int) -> Unit
) : Runnable {

    fun setFlags(flags: Int) {
        this.flags = flags
    }

    override fun run() {
        CrashLog.debug(TAG, "=>run source=$micSource flags=$flags test=${autoTest.source} $codec")
        input.configure(micSource, SAMPLE_RATE, headsetOn)
        input.start()
        val buffer = ShortArray(FRAME_SAMPLES)
        try {
            while (!Thread.currentThread().isInterrupted) {
                val read = input.read(buffer, buffer.size)
                // Negative values are AudioRecord errors: the source is gone.
                if (read < 0) break
                if (read == 0) continue
                val samples = buffer.copyOf(read)
                onFrame(samples, applyVolume(samples))
            }
        } finally {
            input.stop()
            CrashLog.debug(TAG, "<=run")
        }
    }

    /** Scales the frame by the mic volume, clipping at full scale, and returns its peak in percent. */
    private fun applyVolume(samples: ShortArray): Int {
        var peak = 0
        for (i in samples.indices) {
            val scaled = (samples[i] * micVolume).roundToInt().coerceIn(-32768, 32767)
            samples[i] = scaled.toShort()
            peak = maxOf(peak, abs(scaled))
        }
        return peak * 100 / 32768
    }

    companion object {
        const val TAG = "RecordingTask"
        const val SAMPLE_RATE = 48000
        /** 20 ms at 48 kHz. */
        const val FRAME_SAMPLES = 960
    }
}
