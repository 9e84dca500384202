package app.audio

import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import app.connection2.ProtoBuffer
import app.connection2.ServiceLocator
import app.log.CrashLog
import app.settings.AppPreferences
import app.sound.AudioControl
import app.sound.AudioControlProxy
import io.github.jaredmdobson.concentus.OpusDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The voice output of one connection: voice packets of each talking session are queued, decoded
 * with Opus and mixed into one 48 kHz mono stream, which an AudioTrack on the voice stream plays.
 * A packet is the header byte (type 4 in the top three bits), the sender's session and the
 * sequence number as varints, then the Opus frame behind a varint whose 0x2000 bit marks the
 * last frame of a transmission.
 */
class AudioOutputTask(
    context: Context,
    private val services: ServiceLocator,
    settings: AppPreferences
) : Runnable {

    /** The decoder and packet queue of each session that sends voice, by session id. */
    val routers = ConcurrentHashMap<Int, Speaker>()

    /** Where packets enter: the server's as they arrive and those of a replayed message. */
    val router: AudioOutputTask get() = this

    /** The thread that replays a recorded message, if one runs. */
    @Volatile var sender: AudioSender? = null

    @Volatile private var running = true
    private val lock = Object()

    /** Queues the voice packet [packet] (read from its start) of [session]; other types are dropped. */
    fun enqueue(session: Int, packet: ProtoBuffer) {
        if (packet.readByte() shr 5 != TYPE_OPUS) return
        packet.readVarLong()
        packet.readVarLong()
        val header = packet.readVarLong().toInt()
        val data = ByteArray(header and 0x1FFF)
        if (!packet.readBytes(data, data.size)) return
        routers.getOrPut(session) { Speaker() }.frames.add(Frame(data, header and 0x2000 != 0))
        synchronized(lock) { lock.notifyAll() }
    }

    override fun run() {
        CrashLog.debug(TAG, "=>run")
        val track = createTrack()
        val mix = IntArray(FRAME_SAMPLES)
        val out = ShortArray(FRAME_SAMPLES)
        val pcm = ShortArray(AudioSender.sizes.last())
        try {
            while (running && !Thread.currentThread().isInterrupted) {
                val talking = routers.entries.filter { it.value.frames.isNotEmpty() }
                if (talking.isEmpty()) {
                    synchronized(lock) { lock.wait(FRAME_MS) }
                    continue
                }
                mix.fill(0)
                for ((session, speaker) in talking) {
                    val frame = speaker.frames.poll() ?: continue
                    val samples = speaker.decode(frame.data, pcm)
                    for (i in 0 until minOf(samples, FRAME_SAMPLES)) mix[i] += pcm[i]
                    // The last frame of a transmission ends the talker unless the next one is already queued.
                    if (frame.last) routers.computeIfPresent(session) { _, s -> if (s.frames.isEmpty()) null else s }
                }
                for (i in mix.indices) out[i] = mix[i].coerceIn(-32768, 32767).toShort()
                if (!isMuted()) {
                    if (track.playState != AudioTrack.PLAYSTATE_PLAYING) track.play()
                    track.write(out, 0, out.size)
                }
            }
        } catch (e: InterruptedException) {
            // stop() or the connection ended the thread
        } finally {
            track.stop()
            track.release()
            CrashLog.debug(TAG, "<=run")
        }
    }

    fun stop() {
        running = false
        sender?.let {
            it.running = false
            it.interrupt()
        }
        routers.clear()
        synchronized(lock) { lock.notifyAll() }
    }

    private fun isMuted(): Boolean = try {
        services[AudioControl::class.java].isVoiceMuted()
    } catch (e: RuntimeException) {
        false
    }

    /** The track plays on the stream the audio engine gives voice, the voice call stream else. */
    private fun createTrack(): AudioTrack {
        val stream = try {
            (services[AudioControl::class.java] as? AudioControlProxy)?.engine?.getVoiceStream()
        } catch (e: RuntimeException) {
            null
        } ?: AudioManager.STREAM_VOICE_CALL
        val size = maxOf(
            AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
            FRAME_SAMPLES * 2 * 4
        )
        @Suppress("DEPRECATION")
        return AudioTrack(stream, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM)
    }

    class Frame(val data: ByteArray, val last: Boolean)

    /** One talking session: its queued frames and its own decoder, which keeps state between them. */
    class Speaker {
        val frames = ConcurrentLinkedQueue<Frame>()
        private val decoder = OpusDecoder(SAMPLE_RATE, 1)

        /** Decodes [data] into [pcm]; an empty or broken frame gives silence for one frame. */
        fun decode(data: ByteArray, pcm: ShortArray): Int = try {
            if (data.isEmpty()) 0 else decoder.decode(data, 0, data.size, pcm, 0, pcm.size, false)
        } catch (e: Exception) {
            CrashLog.debug(TAG, "decode failed: $e")
            0
        }
    }

    companion object {
        const val TAG = "AudioOutputTask"
        const val TYPE_OPUS = 4
        const val SAMPLE_RATE = 48000
        const val FRAME_SAMPLES = 960
        const val FRAME_MS = 20L
    }
}
