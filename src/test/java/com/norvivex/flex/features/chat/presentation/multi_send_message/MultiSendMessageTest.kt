package com.norvivex.flex.features.chat.presentation.multi_send_message

import android.content.Intent
import android.telephony.TelephonyManager
import android.widget.EditText
import app.connection2.AppProvider
import app.connection2.MessageType
import com.norvivex.flex.NorvivexProto.TAMessage
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The send screen opened with its receivers (as a mass-message preset opens it) sends the one text to each user and channel. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class MultiSendMessageTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun oneTextGoesToEveryReceiver() {
        val app = RuntimeEnvironment.getApplication()
        AppProvider.app!!.koinHelper.telephonyManager = app.getSystemService(TelephonyManager::class.java) // as the started service sets it
        val intent = Intent(app, MultiSendMessageActivity::class.java)
            .putExtra("multi_send_user_ids", intArrayOf(5)).putExtra("multi_send_channel_ids", intArrayOf(3))
        val screen = Robolectric.buildActivity(MultiSendMessageActivity::class.java, intent).setup().get()
        val link = HubLink()

        screen.findViewById<EditText>(R.id.multiAutoCompleteTextViewMultiSendMessageNewMessage).setText(" all units to base ")
        screen.findViewById<android.view.View>(R.id.sendButton).performClick()

        val sent = HubLink.await { link.sent<TAMessage>(MessageType.TAMessage).takeIf { it.size == 2 } }
        assertEquals(listOf("all units to base", "all units to base"), sent.map { it.text })
        assertEquals(5, sent.single { it.hasUserId() }.userId)
        assertEquals(3, sent.single { it.hasChannelId() }.channelId)
    }
}
