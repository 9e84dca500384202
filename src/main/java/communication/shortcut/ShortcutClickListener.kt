/*
 * Handles taps on a preset creation tile. While the presenter is selected it asks the scheduler to
 * show a notification with a count one above the current total. Otherwise it shows the
 * disabled-preset toast.
 */
package communication.shortcut

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.showToast
import com.norvivex.flex.ctech.R

class ShortcutClickListener(
    private val presenter: CommunicationPresetCreationPresenter,
    private val context: Context,
    private val layout: ConstraintLayout
) : View.OnClickListener {
    override fun onClick(view: View) {
        with(presenter) {
            if (selected) {
                // Without a bound provider the count is 0, so the notification gets 1; a provider
                // returning 4 gives 5.
                val current = countProvider?.invoke() ?: 0
                val newCount = current + 1
                model.showNotification(context, communicationType, newCount)
            } else {
                layout.context.showToast(R.string.communication_preset_disabled_self_toast, 0)
            }
        }
    }
}
