package com.norvivex.flex.app

import android.os.Looper
import android.preference.Preference
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.model.User2
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.volume_control.VolumeControlActivity
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Entries of the settings screen that open this part's screens. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class SettingsEntriesTest {
    @After
    fun stop() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the settings for [user], clicks the entry [key] and closes them; gives the screen it started, null when the entry is not there. */
    @Suppress("DEPRECATION")
    private fun click(key: String, user: User2 = User2()): android.content.Intent? {
        (AppProvider.container!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = user
        val screen = Robolectric.buildActivity(Preferences::class.java).setup()
        idle()
        val entry: Preference? = screen.get().findPreference(key)
        entry?.onPreferenceClickListener?.onPreferenceClick(entry)
        val started = shadowOf(screen.get()).nextStartedActivity
        screen.pause().stop().destroy()
        return started
    }

    /** The fixed-call volume set: a bar the user moves is stored when the screen closes, with its switch, which locks the bars. */
    @Test
    fun fixedCallVolumeSetIsEditedAndStored() {
        // Shown but not resumed: a resumed screen asks the session's telephony monitor, which runs only once signed in.
        val screen = Robolectric.buildActivity(VolumeControlActivity::class.java, click("volume_fixed_call")).create().start().visible()
        idle()
        val rows = screen.get().findViewById<RecyclerView>(R.id.volumeControlRV)
        fun bar(row: Int) = rows.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<SeekBar>(R.id.volumeSeekBar)
        fun right(row: Int) = bar(row).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))

        assertTrue(right(1))
        screen.get().findViewById<CompoundButton>(R.id.enableVolumeControl).performClick()
        // The list's next layout pass (the screen is not resumed, so no frame draws it).
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rows.height, View.MeasureSpec.EXACTLY))
        rows.layout(rows.left, rows.top, rows.right, rows.bottom)
        assertFalse(bar(1).isEnabled)
        assertFalse(right(1))
        screen.stop().destroy()

        val settings = GlobalContext.get().get<app.settings.AppPreferences>()
        assertEquals(listOf(50, 51, 50, 50, 50), settings.getFixedCallVolumes().intVolumes.toList())
        assertTrue(settings.isFixedCallVolumeEnabled())
    }

    /** The traffic entry opens the traffic details for a user the server allows traffic (allow_tr); for others it is gone. */
    @Test
    fun trafficEntryOpensTheTrafficDetailsOnlyWhenAllowed() {
        val allowed = User2().apply { setStringConfig("allow_tr", "1") }
        assertEquals(TrafficDetailsActivity::class.java.name, click("traffic", allowed)!!.component!!.className)
        assertNull(click("traffic"))
    }
}
