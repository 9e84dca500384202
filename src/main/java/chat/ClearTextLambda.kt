/*
 * Empties the captured EditText whenever it is invoked with a ChatFeature.
 */
package chat

import android.widget.EditText
import app.chat7.ChatFeature

class ClearTextLambda(private val editText: EditText) : (ChatFeature) -> Unit {
    override fun invoke(feature: ChatFeature) {
        editText.setText("")
    }
}
