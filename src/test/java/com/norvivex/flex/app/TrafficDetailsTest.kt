package com.norvivex.flex.app

import android.widget.TextView
import app.connection2.AppProvider
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** The traffic screen shows the link's own bytes (uid 0) apart from the REST services' (uids above 0). */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class TrafficDetailsTest {
    @After
    fun stop() {
        AppProvider.storage.stop()
        stopKoin()
    }

    @Test
    fun trafficScreenShowsTheLinksAndTheServicesBytesApart() {
        val recorder = AppProvider.storage
        recorder.start()
        recorder.recordTraffic(0, 1536, true, "")
        recorder.recordTraffic(11, 2048, false, "")
        val screen = Robolectric.buildActivity(TrafficDetailsActivity::class.java).create().get()
        assertEquals("1.5 kB", screen.findViewById<TextView>(R.id.flex_down_tv).text.toString())
        assertEquals("2.0 kB", screen.findViewById<TextView>(R.id.lone_up_tv).text.toString())
    }
}
