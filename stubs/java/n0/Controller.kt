// Stand-in for Firebase Crashlytics' controller and background worker (CrashlyticsController,
// CrashlyticsBackgroundWorker and the non-fatal task under their minified names). See j0/h_2.kt.
package n0

import android.content.Context
import android.util.Log
import java.io.File
import java.util.concurrent.Executors

class s_2(context: Context) {
    @JvmField val e = h_2()
    @JvmField val d = o0.k_2(context.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE), e)
    private val reportDir = File(context.filesDir, "crashlytics")
    private val logLines = ArrayDeque<String>()

    fun log(message: String) = synchronized(logLines) {
        logLines.addLast("${System.currentTimeMillis()} $message")
        while (logLines.size > 64) logLines.removeFirst()
    }

    /** Writes a non-fatal report with the kept log lines and the user id. */
    fun writeNonFatal(timestamp: Long, throwable: Throwable, thread: Thread) {
        reportDir.mkdirs()
        val lines = synchronized(logLines) { logLines.joinToString("\n") }
        File(reportDir, "nonfatal-$timestamp.txt").writeText(
            "user=${d.f.reference}\nthread=${thread.name}\n${Log.getStackTraceString(throwable)}\n$lines\n")
    }
}

/** Runs the tasks one by one on its own thread. */
class h_2 {
    private val executor = Executors.newSingleThreadExecutor()
    fun b(task: Runnable) { executor.execute(task) }
}

class i_2(private val task: Runnable) : Runnable {
    override fun run() = task.run()
}

class u_2(private val controller: s_2, private val timestamp: Long, private val throwable: Throwable, private val thread: Thread) : Runnable {
    override fun run() = controller.writeNonFatal(timestamp, throwable, thread)
}
