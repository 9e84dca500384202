/*
 * A compound view that shows a mute button in one of three looks and forwards taps to a presenter.
 * The presenter is attached when the view joins a window and destroyed when it leaves. While
 * attached, it drives the look and the timer ring through the MuteButtonView methods. A tap always
 * starts the presenter, after showing a toast if the selected user has the mute button disabled.
 */
package ui.mute

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.contacts.ContactStore
import app.log.AppLogger
import app.model.isMuteButtonEnabled
import app.util.makeInvisible
import app.util.makeVisible
import app.util.showToast
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ElementMuteButtonBinding
import koin.KoinComponent
import org.koin.core.component.inject
import ui.presenter.PresenterView

class MuteButton(context: Context) : ConstraintLayout(context), KoinComponent, MuteButtonView {

    private val binding = ElementMuteButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private val userManager: ContactStore by inject()

    init {
        AppLogger.verbose { "init" }
        binding.muteButton.setOnClickListener { onMuteClick(this) }
        // Returning true consumes the long press, so it does not also produce a click.
        binding.muteButton.setOnLongClickListener {
            AppLogger.verbose { "onLongClick" }
            true
        }
    }

    override fun showDisabled() {
        AppLogger.verbose { "showDisabled" }
        binding.imageViewShortcutIcon.setImageResource(R.drawable.ic_mute_disable)
        binding.titleText.text = resources.getString(R.string.mute_button_title)
        binding.titleText.setTextColor(resources.getColor(R.color.gray_4))
        binding.muteButton.isSelected = false
        // Of the three looks, only the active one shows the timer ring; only the not-active one
        // also resets its progress to 0.
        binding.circularProgressBarTimer.makeInvisible()
    }

    override fun showActive() {
        AppLogger.verbose { "showActive" }
        binding.imageViewShortcutIcon.setImageResource(R.drawable.ic_mute_on)
        binding.titleText.text = resources.getString(R.string.mute_button_active)
        binding.titleText.setTextColor(resources.getColor(R.color.green_5))
        binding.muteButton.isSelected = true
        binding.circularProgressBarTimer.makeVisible()
    }

    override fun showNotActive() {
        AppLogger.verbose { "showNotActive" }
        binding.imageViewShortcutIcon.setImageResource(R.drawable.ic_mute_off)
        binding.titleText.text = resources.getString(R.string.mute_button_inactive)
        binding.titleText.setTextColor(resources.getColor(R.color.green_5))
        binding.muteButton.isSelected = false
        binding.circularProgressBarTimer.makeInvisible()
        binding.circularProgressBarTimer.progress = 0
    }

    /**
     * Must be assigned before the view is attached or tapped; otherwise accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: PresenterView<MuteButtonView>

    override fun setProgress(progress: Int) {
        binding.circularProgressBarTimer.setProgress(progress)
    }

    override fun setProgressMax(max: Int) {
        binding.circularProgressBarTimer.setMax(max)
    }

    override fun onAttachedToWindow() {
        AppLogger.verbose { "onAttachedToWindow" }
        super.onAttachedToWindow()
        // Attaching after super and destroying before super keeps the presenter bound only while
        // the view is in a window.
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        AppLogger.verbose { "onDetachedFromWindow" }
        presenter.destroy()
        super.onDetachedFromWindow()
    }

    companion object {

        private fun onMuteClick(muteButton: MuteButton) {
            AppLogger.verbose { "onClick" }
            // The toast only informs; presenter.start() below runs whether or not the setting is
            // enabled.
            if (!muteButton.userManager.getSelected()
                            .isMuteButtonEnabled
            ) {
                muteButton.context.showToast(
                        R.string.communication_preset_disabled_self_toast,
                        Toast.LENGTH_SHORT
                )
            }
            muteButton.presenter.start()
        }
    }
}
