/*
 * Serves two unrelated roles. It prepares an EditText through
 * EncryptedEditTextPreference.configureEditText, and as a Consumer it raises an emergency with a
 * cancel dialog. Both instances are stateless and behave the same.
 */
package app.ptt5

import android.widget.EditText
import androidx.preference.EditTextPreference
import com.norvivex.flex.features.e2e.EncryptedEditTextPreference
import io.reactivex.functions.Consumer
import app.emergency11.EmergencyController

class PreferenceBinder : EditTextPreference.OnBindEditTextListener, Consumer<Any> {

    override fun onBindEditText(editText: EditText) {
        EncryptedEditTextPreference.configureEditText(editText)
    }

    companion object {
        val INSTANCE = PreferenceBinder()
        val DEFAULT_INSTANCE = PreferenceBinder()

    }

    /**
     * Any argument that is not an EmergencyController throws ClassCastException.
     */
    override fun accept(t: Any?) {
        (t as EmergencyController).riseEmergencyWithCancelDialog()
    }

}
