/*
 * Reads a JSON object into a FileEntry and also serves as an edit-text binder, a consumer and a
 * Sentry options callback. The companion instances differ only by kind. In accept, only kind 1
 * acts on its value, and every other kind returns without touching it.
 */
package app.callbacks2

import android.util.Base64
import android.util.JsonReader
import android.widget.EditText
import androidx.preference.EditTextPreference
import app.channels.ChannelListPresenter
import com.norvivex.flex.features.e2e.EncryptedEditTextPreference
import encoding.Encoder
import files.FileEntry
import functions.Consumer
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroidState
import monitoring.SentryConfig

class FileJsonParser(val kind: Int): JsonTransform.DialogOkListener, Consumer<Any>, EditTextPreference.OnBindEditTextListener, SentryConfig.OptionsCallback {

    companion object {
        @JvmField
        val IGNORE_ERROR = FileJsonParser(0)

        @JvmField
        val DISABLE_FEATURE = FileJsonParser(1)

        @JvmField
        val IGNORE_ERROR_2 = FileJsonParser(2)

        @JvmField
        val IGNORE_ERROR_3 = FileJsonParser(3)

        @JvmField
        val IGNORE_ERROR_4 = FileJsonParser(4)
    }

    override fun parse(jsonReader: JsonReader): Any? {
        // Reads the shared encoder; the value itself is not used here.
        val encoder: Encoder = JsonTransform.encoder
        val builder = FileEntry.Builder()
        // The reader must sit at the start of an object, or beginObject throws.
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            // Only "filename" and "contents" are read; any other key has its value skipped so the
            // reader stays in step. A repeated key calls the setter again.
            when (jsonReader.nextName()) {
                "filename" -> builder.setFilename(jsonReader.nextString())
                "contents" -> builder.setContents(Base64.decode(jsonReader.nextString(), Base64.NO_WRAP))
                else -> jsonReader.skipValue()
            }
        }
        // Consumes the closing brace so the caller's reader continues after this object.
        jsonReader.endObject()
        return builder.build()
    }

    override fun onBindEditText(editText: EditText) {
        EncryptedEditTextPreference.configureEditText(editText)
    }

    override fun accept(value: Any?) {
        when(kind){
            1 -> (value as ChannelListPresenter).subscribeActive(false)
            else -> return
        }
    }

    override fun configure(options: SentryOptions?) {
        // Only reads the static value; nothing is changed on the options.
        val value = SentryAndroidState.value
    }
}
