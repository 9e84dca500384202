package app.ptt5

import android.content.Intent
import android.view.KeyEvent
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.features.accounts.AccountsSelectDialog
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A dialog of the app's dialog screen hands the accessory buttons 2 and 3 on as media-button broadcasts (MediaKeyDialogFragment.handleMediaKey). */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class DialogMediaKeyTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun button2InTheAccountsDialogIsSentOnAsAMediaButtonPress() {
        AccountsSelectDialog.showAccountsDialog()
        val dialog = HubLink.startedDialog()

        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BUTTON_2, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_2)))
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.single { it.action == Intent.ACTION_MEDIA_BUTTON }
        assertEquals(KeyEvent.KEYCODE_BUTTON_2, sent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)!!.keyCode)
    }
}
