package com.norvivex.flex.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.koin.core.context.stopKoin
import com.norvivex.flex.app.main.FlexApplication
import java.io.File
import java.lang.reflect.Method

/**
 * Starts the app on its host (README: "Run the app"): Robolectric creates the application named in
 * the manifest, this starts the launcher activity, prints the visible views' texts and ids and saves
 * a PNG of the window. Not a test; it runs when named: -Dtest=StartApp.
 */
@RunWith(StartApp.HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FlexApplication::class)
class StartApp {
    @After
    fun stop() = stopKoin()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, Intent(launch)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("activity: ${launcher.name}")
        val root = activity.window.decorView
        printViews(root, "")
        val png = File(System.getProperty("start.png", "target/start.png")).absoluteFile
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $png")
    }

    /**
     * Robolectric, with the host's keystore in place before the app is created. After each test it
     * drops the app's process-wide state (the service hub, the cached encrypted settings), which
     * Robolectric's shared class loader would otherwise hand to the next test's application.
     */
    class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        init {
            HostKeyStore.install()
        }

        override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
            super.afterTest(method, bootstrappedMethod)
            val loader = bootstrappedMethod.declaringClass.classLoader
            val hub = Class.forName("app.connection2.AppProvider", true, loader)
            hub.getMethod("setInstance", Class.forName("app.connection2.ServiceHub", false, loader))
                .invoke(hub.getField("INSTANCE").get(null), null)
            // process-wide caches, built once by the first app that asks: the encrypted settings and the key handlers
            listOf("settings.PreferencesProvider" to "encrypted", "app.intent.select.MediaKeyHandler" to "handlers",
                "keys.VolumeKeyHandlerHolder" to "instance").forEach { (c, f) ->
                Class.forName(c, true, loader).getDeclaredField(f).apply { isAccessible = true }.set(null, null)
            }
            // and the FileProvider's roots, which hold the first test's temporary folders
            (Class.forName("androidx.core.content.FileProvider", true, loader).getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
    }

    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }
        if (id != null || text != null) {
            println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}${text?.let { " \"$it\"" } ?: ""}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
