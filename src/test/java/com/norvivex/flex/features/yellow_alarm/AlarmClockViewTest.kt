package com.norvivex.flex.features.yellow_alarm

import android.app.Application
import android.view.View
import android.widget.TextView
import com.norvivex.flex.ctech.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The yellow-alarm clock: time shows only while armed, in GMT hours, with the initial text for zero. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlarmClockViewTest {

    @Test
    fun clockShowsTimeOnlyWhileArmed() {
        val context = RuntimeEnvironment.getApplication()
        val clock = AlarmClockView(context)
        val text = clock.findViewById<TextView>(R.id.tvAlarmClockText)!!

        clock.setActive(true)
        assertEquals(View.VISIBLE, text.visibility)
        clock.setTime(3725)
        assertEquals("01:02:05", text.text.toString())
        clock.setTime(0)
        assertEquals(context.getString(R.string.yellow_initialize), text.text.toString())

        clock.setActive(false)
        assertEquals(View.GONE, text.visibility)
        clock.setTime(60)
        assertEquals(context.getString(R.string.yellow_initialize), text.text.toString())
    }
}
