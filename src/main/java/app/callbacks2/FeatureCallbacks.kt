/*
 * Combines three callback roles in one class: parse hands the JsonReader to
 * JsonTransform.readValue, onBindEditText lets EncryptedEditTextPreference set up the field, and
 * accept casts its value by kind. The companion instances differ only by kind, so kinds 2 and 3
 * behave the same in accept.
 */
package app.callbacks2

import android.util.JsonReader
import android.widget.EditText
import androidx.preference.EditTextPreference
import app.channels.ChannelListPresenter
import app.lwp.handlers.EmergencyController
import com.norvivex.flex.features.e2e.EncryptedEditTextPreference
import functions.Consumer

/**
 * The kind picks what accept() does: 1 calls subscribeInactive(false) on a ChannelListPresenter,
 * any other kind stops an EmergencyController.
 */
class FeatureCallbacks(val kind: Int): JsonTransform.DialogOkListener, Consumer<Any>, EditTextPreference.OnBindEditTextListener {

    companion object {
        @JvmField
        val DISABLE_FEATURE = FeatureCallbacks(1)

        @JvmField
        val STOP_LWP = FeatureCallbacks(2)

        @JvmField
        val STOP_LWP_2 = FeatureCallbacks(3)
    }

    override fun parse(jsonReader: JsonReader): Any? {
        return JsonTransform.readValue(jsonReader)
    }

    override fun onBindEditText(editText: EditText) {
        EncryptedEditTextPreference.configureEditText(editText)
    }

    override fun accept(value: Any?) {
        when(kind){
            // A value of the wrong type for the kind makes the cast throw ClassCastException.
            1 -> (value as ChannelListPresenter).subscribeInactive(false)
            else -> (value as EmergencyController).stop()
        }
    }


}
