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
        // A test that started the whole app before this one left the file open in its own files dir.
        CrashLog.fileLogger.close()
        CrashLog.configure(context, enableDebug = false, userV = "u1", enableLogcat = false, enableUpload = true)
        AppLogger.info { "hello file" }
        CrashLog.d("tag", "second")
        CrashLog.fileLogger.writer!!.flush()
        val text = File(context.getExternalFilesDir(null), "_").readText()
        assertTrue(text, text.contains("CrashLogTest: hello file") && text.contains("tag: second"))
    }
}
