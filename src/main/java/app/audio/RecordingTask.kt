package app.audio

import app.connection2.ProtoBuffer
import app.connection2.ServiceLocator
import app.log.CrashLog
import app.sound.AudioController
import connection2.ConnectionManager
import io.github.jaredmdobson.concentus.OpusApplication
import io.github.jaredmdobson.concentus.OpusEncoder
import io.github.jaredmdobson.concentus.OpusSignal
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The record thread of one PTT transmission: reads 20 ms PCM frames from the microphone source,
 * applies the mic volume and hands each frame with its peak level (0 to 100) to [onFrame] until
 * the thread is interrupted or the source fails. Each frame is encoded with Opus as [codec] says
 * and sent to the server as a voice packet over the connection manager of [services]: the header
 * byte (type 4 in the top three bits), the sequence number as a varint, then the frame behind a
 * varint length whose 0x2000 bit marks the last packet; an empty last packet ends the
 * transmission.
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
        val encoder = createEncoder()
        val buffer = ShortArray(FRAME_SAMPLES)
        val frame = ShortArray(FRAME_SAMPLES)
        var filled = 0
        try {
            while (!Thread.currentThread().isInterrupted) {
                val read = input.read(buffer, FRAME_SAMPLES - filled)
                // Negative values are AudioRecord errors: the source is gone.
                if (read < 0) break
                if (read == 0) continue
                System.arraycopy(buffer, 0, frame, filled, read)
                filled += read
                if (filled < FRAME_SAMPLES) continue
                filled = 0
                val samples = frame.copyOf()
                onFrame(samples, applyVolume(samples))
                send(encoder, samples)
            }
        } finally {
            input.stop()
            send(encoder, null)
            CrashLog.debug(TAG, "<=run sent=$sequence")
        }
    }

    private var sequence = 0L

    private fun createEncoder(): OpusEncoder =
        OpusEncoder(SAMPLE_RATE, 1, OpusApplication.OPUS_APPLICATION_VOIP).apply {
            bitrate = codec.bitrate
            useVBR = codec.vbr
            useInbandFEC = codec.fec
            packetLossPercent = codec.packetLossPerc
            // -1 leaves the encoder's own complexity
            if (codec.complexity in 0..10) complexity = codec.complexity
            signalType = OpusSignal.OPUS_SIGNAL_VOICE
        }

    /** Encodes one frame and sends it; a null frame sends the empty last packet. */
    private fun send(encoder: OpusEncoder, samples: ShortArray?) {
        try {
            val data = ByteArray(MAX_PACKET)
            val length = if (samples == null) 0 else encoder.encode(samples, 0, FRAME_SAMPLES, data, 0, data.size)
            val packet = ProtoBuffer(ByteArray(length + 12))
            packet.writeByte((TYPE_OPUS shl 5).toLong())
            packet.writeVarLong(sequence++)
            packet.writeVarLong((if (samples == null) length or 0x2000 else length).toLong())
            packet.writeBytesLength(data, length)
            services[ConnectionManager::class.java].sendBytes(packet.data.copyOf(packet.position), packet.position)
        } catch (e: Exception) {
            // Without a connection or codec the frame is lost; recording goes on.
            CrashLog.debug(TAG, "send failed: $e")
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
        const val TYPE_OPUS = 4
        const val MAX_PACKET = 1275
    }
}
