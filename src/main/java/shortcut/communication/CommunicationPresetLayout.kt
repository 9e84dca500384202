/*
 * Shows a single communication preset shortcut as a row and hands user actions to an attached
 * presenter. Tapping the row calls the presenter's start and tapping the delete button calls its
 * initialize. The presenter is attached when the view enters a window and destroyed when it
 * leaves. In between, the presenter drives the row through the view interface methods, which set
 * the icon, text, selected state and toasts.
 */
package shortcut.communication

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.feature.MenuHost
import app.log.verbose
import app.util.makeVisible
import app.util.showToast
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ElementShortcutsCommunicationPresetBinding
import ui.presenter.BasePresenter

class CommunicationPresetLayout(context: Context) :
    ConstraintLayout(context), CommunicationPresetView {
    /**
     * Inflating with attachToRoot true adds the inflated layout as a child of this
     * ConstraintLayout, so the row has no separate root view.
     */
    private val binding = ElementShortcutsCommunicationPresetBinding
        .inflate(LayoutInflater.from(context), this, true)

    init {
        verbose { "init" }
        // The listeners read presenter only when a click happens, so presenter can be assigned
        // after construction as long as that happens before any click.
        binding.layoutShortcut.setOnClickListener {
            verbose { "init onClick" }
            presenter.start()
        }
        binding.imageButtonDelete.setOnClickListener {
            verbose { "init onDelete" }
            presenter.initialize()
        }
    }

    /**
     * Must be assigned before the view is attached to a window; otherwise onAttachedToWindow
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: BasePresenter<CommunicationPresetView, out MenuHost>

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attach(this)
    }

    /**
     * The presenter is destroyed before the superclass detaches, while the view is still in its
     * window.
     */
    override fun onDetachedFromWindow() {
        presenter.destroy()
        super.onDetachedFromWindow()
    }

    override fun hideDeleteButton() {
        binding.imageButtonDelete.makeVisible()
    }

    override fun setupIcon(iconRes: Int) {
        binding.imageViewIcon.setImageResource(iconRes)
    }

    override fun setupText(title: String) {
        binding.textViewTitle.text = title
    }

    override fun setupSubtitle(subtitleRes: Int) {
        binding.textViewSubtitle.setText(subtitleRes)
    }

    override fun showDisabledToast(isSingle: Boolean) {
        // The presenter passes true only when the preset targets exactly one user and no channels.
        val messageId = if (isSingle) {
            R.string.communication_preset_disabled_single_toast
        } else {
            R.string.communication_preset_disabled_multiple_toast
        }
        getContext()!!.showToast(messageId, Toast.LENGTH_SHORT)
    }

    override fun showSelfDisabledToast() {
        getContext()!!.showToast(R.string.communication_preset_disabled_self_toast, Toast.LENGTH_SHORT)
    }

    override fun showActive() {
        verbose { "disable" }
        // The selected state is what the presenter's refresh toggles between its two calls.
        binding.layoutContainer.setSelected(true)
    }

    override fun showInactive() {
        verbose { "enable" }
        binding.layoutContainer.setSelected(false)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
