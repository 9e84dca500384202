package app.core

import android.os.Looper
import android.text.Editable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DebouncedTextWatcherTest {
    private val searched = ArrayList<String>()
    private val watcher = DebouncedTextWatcher(50L) { searched += it }

    private fun type(vararg texts: String) {
        texts.forEach { watcher.afterTextChanged(Editable.Factory.getInstance().newEditable(it)) }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun onlyTheLastQueryAfterAPauseIsSearchedAndNeverTwiceInARow() {
        type("a", "ab")
        type("ab")
        type("abc")
        assertEquals(listOf("ab", "abc"), searched)
        watcher.dispose()
        type("abcd")
        assertEquals(listOf("ab", "abc"), searched)
    }
}
