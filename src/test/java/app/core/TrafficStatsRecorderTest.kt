package app.core

import android.app.Application
import async.TrafficStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The traffic totals behind the traffic usage screen: counted per category while started, kept across restarts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TrafficStatsRecorderTest {
    @Test
    fun countsPerCategoryAndRestoresTotalsAfterRestart() {
        val context = RuntimeEnvironment.getApplication()
        val recorder = TrafficStatsRecorder(context, TrafficStorage(context))
        recorder.recordTraffic(3, 100, true, "")
        assertEquals(0L, recorder.getDownloadBytes(3))
        recorder.start()
        recorder.recordTraffic(3, 1536, true, "")
        recorder.recordTraffic(14, 10, false, "")
        recorder.recordTraffic(0, 5, false, "")
        assertEquals("1.5 kB", recorder.formatBytes(recorder.getDownloadBytes(3)))
        // The services total (1) leaves out the server link (0).
        assertEquals(10L, recorder.getUploadBytes(1))
        recorder.stop()

        val restarted = TrafficStatsRecorder(context, TrafficStorage(context))
        restarted.start()
        assertEquals(1536L, restarted.getDownloadBytes(3))
        assertEquals(10L, restarted.getUploadBytes(14))
        assertEquals(5L, restarted.getUploadBytes(0))
        assertEquals(1536L, restarted.getDownloadBytes(1))
        restarted.stop()
    }
}
