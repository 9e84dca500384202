package app.core

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.Tag
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TagTextReaderTest {
    private val id = byteArrayOf(0x04, 0xA1.toByte())

    private fun tag(message: NdefMessage?): Tag {
        val techs = if (message == null) intArrayOf(1) else intArrayOf(6)
        val extras = Bundle().apply {
            putParcelable("ndefmsg", message)
            putInt("ndefmaxlength", 256)
            putInt("ndefcardstate", 1)
            putInt("ndeftype", 1)
        }
        val create = Tag::class.java.methods.first { it.name == "createMockTag" }
        val args = arrayOf<Any>(id, techs, arrayOf(extras), 0L).copyOf(create.parameterCount)
        return create.invoke(null, *args) as Tag
    }

    private fun read(tag: Tag?): Any {
        var result: Any = "none"
        TagTextReader.readTag(tag, { result = it }, { result = it })
        return result
    }

    @Test
    fun readsTheNdefTextElseTheTagIdElseReportsTheError() {
        assertEquals("Gate 4", read(tag(NdefMessage(NdefRecord.createTextRecord("en", "Gate 4")))))
        assertEquals("04:A1", read(tag(NdefMessage(NdefRecord.createTextRecord("en", " ")))))
        assertEquals("04:A1", read(tag(null)))
        assertEquals(TagTextReader.ReadError.TAG_IS_NULL, read(null))
    }
}
