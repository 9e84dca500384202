/*
 * Shows one status message shortcut as a constraint layout with a title, a channel label, a
 * shortcut button and a delete button. The presenter drives it: attaching to the window calls
 * presenter.attach, which pushes text, stroke color and enabled state back through the
 * StatusMessageView methods, and detaching calls presenter.destroy. strokeColor keeps the last
 * color that parsed, so disable can paint everything gray and enable can bring that color back.
 */
package app.statusmessage3

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.broadcast.ClickHandler
import app.feature.MenuHost
import app.listing.ClickListener
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.util.makeGone
import app.util.makeVisible
import app.util.showToast
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ElementShortcutsStatusMessageBinding
import ui.presenter.BasePresenter

class StatusMessageLayout(context: Context) : ConstraintLayout(context),
    StatusMessageView {

    companion object {
        const val INITIAL_STATE = 0
    }

    val binding = ElementShortcutsStatusMessageBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Last stroke color used while enabled; init sets it to Color.GRAY, and only a color string
     * that parses replaces it.
     */
    var strokeColor = 0

    /**
     * Must be assigned before the view is attached to a window, because onAttachedToWindow reads
     * it and reading an unassigned lateinit throws.
     */
    lateinit var presenter: BasePresenter<StatusMessageView, out MenuHost>

    init {
        AppLogger.verbose(InitLog)
        binding.buttonStmShortcut.setOnClickListener(ClickHandler(this, 3))
        binding.imageButtonStmShortcutDelete.setOnClickListener(ClickListener(this, 3))
        strokeColor = Color.GRAY
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        presenter.destroy()
        super.onDetachedFromWindow()
    }

    override fun showDisabledToast() {
        context.showToast(R.string.send_status_message_disable_toast, 0)
    }

    /**
     * Grays the text and the stroke without touching strokeColor, so a later enable restores the
     * previous color.
     */
    override fun disable() {
        AppLogger.verbose(DisableLog)
        binding.textViewStmTitle.setTextColor(Color.GRAY)
        binding.textViewStmChannel.setTextColor(Color.GRAY)
        setupStrokeColor(Color.GRAY)
    }

    override fun enable() {
        AppLogger.verbose(EnableLog)
        // The double bang throws if the selector_yellow_gray color state list resolves to null.
        val color = ResourcesCompat.getColorStateList(context.resources, R.color.selector_yellow_gray, null)!!
        binding.textViewStmTitle.setTextColor(color)
        binding.textViewStmChannel.setTextColor(color)
        setupStrokeColor(strokeColor)
    }

    override fun showSendSuccessToast() = context.showToast(R.string.send_status_message_success_toast, 0)

    override fun showSendFailedToast() = context.showToast(R.string.send_status_message_failed_toast, 0)

    override fun setupStrokeColor(color: String) {
        // A blank string leaves strokeColor and the drawables as they are.
        if (color.isBlank()) {
            return
        }
        try {
            // For example "#FF0000" parses to opaque red, is stored and drawn at once; an
            // unrecognised string throws IllegalArgumentException before strokeColor changes.
            strokeColor = Color.parseColor(color)
            setupStrokeColor(strokeColor)
        } catch (e: IllegalArgumentException) {
            AppLogger.debug {
                StringBuilder("setupStrokeColor ")
                    .append(color).append(" failed: ").append(e.message)
                    .toString()
            }
            // The parse failure is logged and passed to SilentCrashHandler rather than rethrown,
            // so the previous stroke stays in place.
            SilentCrashHandler(e)
        }
    }

    @SuppressLint("NewApi")
    private fun setupStrokeColor(color: Int) {
        // Expects the shortcut button's background to be a StateListDrawable; any other background
        // throws ClassCastException here.
        val l = binding.buttonStmShortcut.background as StateListDrawable
        AppLogger.verbose {
            StringBuilder("setupStrokeColor ").append(l.stateCount)
                .append(" color=").append(color).toString()
        }
        for (i in 0 until l.stateCount) {
            val d = l.getStateDrawable(i)
            // Only gradient states get the stroke, with width densityDpi / 160 truncated to an
            // int: 480 dpi gives 3 px, and 240 dpi gives 1.5, which becomes 1 px.
            if (d is GradientDrawable) {
                // stroke width of one density-independent pixel
                d.setStroke((context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 1).toInt(), color)
            }
        }
    }

    override fun setupText(title: String) {
        binding.textViewStmTitle.text = title
        // With no channel name, the channel label falls back to the shortcuts_stm_no_channel
        // string.
        binding.textViewStmChannel.text = binding.root.resources.getString(R.string.shortcuts_stm_no_channel)
    }

    override fun setTitleAndChannel(title: String, channelName: String) {
        binding.textViewStmTitle.text = title
        binding.textViewStmChannel.text = channelName
    }

    override fun hideDeleteButton() = binding.imageButtonStmShortcutDelete.makeGone()

    /**
     * These objects are message suppliers passed to AppLogger in place of string literals; each
     * returns fixed text.
     */
    object InitLog : () -> String {
        override fun invoke() = "init"
    }

    object InitDeleteLog : () -> String {
        override fun invoke() = "init onDelete"
    }

    object InitClickLog : () -> String {
        override fun invoke() = "init onClick"
    }

    object DisableLog : () -> String {
        override fun invoke() = "disable"
    }

    object EnableLog : () -> String {
        override fun invoke() = "enable"
    }
}
