package notification

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import filetransfer.IdAllocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationDisplayTest {

    private class Progress(context: Context) : NotificationBuilderBase(context, "transfers") {
        override fun setTempId(tempId: Int) = this
    }

    @Test
    fun transferNotificationIsPostedUnderItsOffsetAndItsIdReturnsWhenHidden() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel("transfers", "Transfers", NotificationManager.IMPORTANCE_LOW))
        val allocator = IdAllocator()
        val display = NotificationDisplay(allocator)

        // Without a notification manager nothing is shown and the id is kept.
        display.hideNotification(2)
        assertEquals(emptyList<Int>(), allocator.freeIds)

        display.notificationManager = manager
        display.showNotification(3, Progress(context).setContentTitle("file.jpg") as NotificationBuilderBase)
        assertEquals("file.jpg", shadowOf(shadowOf(manager).getNotification(79)).contentTitle)

        display.hideNotification(3)
        assertNull(shadowOf(manager).getNotification(79))
        assertEquals(listOf(3), allocator.freeIds)
    }
}
