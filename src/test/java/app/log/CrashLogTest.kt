package app.log

import org.robolectric.RuntimeEnvironment
import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashLogTest {
    @Test
    fun configuredLogWritesTaggedLinesToItsFile() {
        val context = RuntimeEnvironment.getApplication()
        CrashLog.configure(context, enableDebug = false, userV = "u1", enableLogcat = false, enableUpload = true)
        AppLogger.info { "hello file" }
        CrashLog.d("tag", "second")
        CrashLog.fileLogger.writer!!.flush()
        val text = File(context.getExternalFilesDir(null), "_").readText()
        assertTrue(text, text.contains("CrashLogTest: hello file") && text.contains("tag: second"))
    }
}
