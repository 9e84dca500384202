/*
 * Shows a call-request tile whose label and colours follow the request type and whether a call is
 * active, and drives it through a presenter that is attached and destroyed with the window. A long
 * press on binding.f starts a timed wheel, stored in wheelSubscription, and a click on binding.e
 * disposes it. When the wheel completes, onPriorityTileClick either asks the lazily resolved
 * Navigator for a confirm dialog or detaches the presenter. presenter must be assigned before the
 * view is attached.
 */
package app.callrequest3

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.callrequest.CallRequestPresenter
import callrequest.CaptureConfigs
import com.google.android.material.snackbar.Snackbar
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.call_request.ui.ChangePriorityConfirmDialog
import com.norvivex.flex.legacy.databinding.ElementShortcutsCallreqBinding
import app.connection2.AppProvider
import app.disposables.Disposable
import app.log.AppLogger
import navigation.Navigator
import ui.presenter.PresenterView
import app.ui.base.DefaultSchedulerProvider
import app.core.UiThread2
import util.tintDrawable

@SuppressLint("ViewConstructor")
class CallRequestView(
        context: Context
) : ConstraintLayout(context), CaptureConfigs {

    companion object {
        const val DEFAULT_VIEW_TYPE = 0

        @JvmStatic
        fun onPriorityTileClick(view: CallRequestView) {
            // The cast throws if the presenter is not a CallRequestPresenter.
            val callRequestPresenter = view.presenter as CallRequestPresenter

            val type = callRequestPresenter.type
            val cachedCallRequest = callRequestPresenter.cachedCallRequest
            var priorityChanged: Boolean

            val priority = callRequestPresenter.priority

            // A cached request of another type never counts as a priority change
            priorityChanged = if (cachedCallRequest.type != null && cachedCallRequest.type != type) {
                false
            } else {
                // Example: cached type 1 and priority 0, current type 1 and priority 1, gives
                // true. A null cached priority gives false.
                cachedCallRequest.priority != null && cachedCallRequest.priority != priority
            }

            if (priorityChanged) {
                val bundle = Bundle()

                bundle.putInt("ARGS_PRIORITY", priority)

                // If no Navigator could be resolved, the safe call skips the dialog and nothing
                // happens.
                view.dialogManager?.showDialog(ChangePriorityConfirmDialog::class.java, bundle)
            } else {
                view.presenter.detach()
            }
        }
    }

    val binding: ElementShortcutsCallreqBinding
    override var viewType: Int
    val stateHolder: DefaultSchedulerProvider
    private val dialogManagerLazy: kotlin.Lazy<Navigator?>
    /**
     * Must be set before onAttachedToWindow, which calls attach on it, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: PresenterView<CaptureConfigs>
    /**
     * Holds the running long-press wheel so that a click on binding.e or a detach can dispose it.
     */
    var wheelSubscription: Disposable? = null

    private val dialogManager
        get() = dialogManagerLazy.value

    init {
        this.viewType = DEFAULT_VIEW_TYPE
        this.binding = ElementShortcutsCallreqBinding.inflate(LayoutInflater.from(context), this, true)
        this.stateHolder = DefaultSchedulerProvider()
        // The Navigator is looked up only on the first dialog request, and the result is reused
        // after that.
        this.dialogManagerLazy = lazy { AppProvider.getComponent(Navigator::class.java) }

        AppLogger.verbose { "init" }

        // A long press starts the wheel, and a click on binding.e cancels it through
        // ClickDispatcher type 0.
        binding.f.setOnLongClickListener(WheelLongClickListener(this))
        binding.e.setOnClickListener(ClickDispatcher(this, 0))
    }

    /**
     * viewType 1 always gets the first-to-answer style and ignores type. Otherwise, type 1 is high
     * priority (red) and any other value is normal (green). isActiveCall only picks the active or
     * inactive tint.
     */
    private fun updateTileStyle(type: Int, isActiveCall: Boolean) {
        // Nothing is restyled if the view has no context.
        getContext()?.let {
            if (viewType == 1) {
                binding.g.text = it.getText(R.string.call_request_fta_priority)
                binding.f.setBackgroundResource(R.drawable.rectangle_yellow_rounded_r4)

                val colorResId = if (isActiveCall) R.color.feature_first_to_answer_active else R.color.feature_first_to_answer_inactive
                tintDrawable(binding.f.background, getContext(), colorResId)

                binding.c.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(it, R.color.green_5), PorterDuff.Mode.SRC_ATOP)
            } else {
                binding.g.text = if (type == 1)
                    it.getText(R.string.call_request_priority_high)
                else
                    it.getText(R.string.call_request_priority_normal)

                if (type == 1) {
                    binding.f.setBackgroundResource(R.drawable.rectangle_red_rounded_r4)

                    val colorResId = if (isActiveCall) R.color.feature_high_call_request_active else R.color.feature_high_call_request_inactive

                    tintDrawable(binding.f.background, getContext(), colorResId)



                    binding.c.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(it, R.color.red_3), PorterDuff.Mode.SRC_ATOP)
                } else {
                    binding.f.setBackgroundResource(R.drawable.rectangle_green2_rounded)

                    val colorResId = if (isActiveCall) R.color.feature_normal_call_request_active else R.color.feature_normal_call_request_inactive

                    tintDrawable(binding.f.background, getContext(), colorResId)


                    binding.c.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(it, R.color.green_5), PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
    }

    override fun showErrorWithRetry(messageRes: Int) {
        val snackbar = Snackbar.make(this, messageRes, Snackbar.LENGTH_LONG)
        // The retry action dismisses the snackbar and calls presenter.detach() through
        // ActionClickListener type 0.
        snackbar.setAction(R.string.label_retry, ActionClickListener(snackbar, this, 0))
        snackbar.show()
    }

    override fun showUpdateCallRequest(type: Int) {
        AppLogger.verbose {"showUpdateCallRequest"}
        updateTileStyle(type, false)
        binding.h.text = resources.getString(R.string.call_request_update)
        binding.f.visibility = View.VISIBLE
    }

    override fun showEndCallRequest(type: Int) {
        AppLogger.verbose {"showExistsCallRequest"}
        // This is the only show method that passes isActiveCall as true.
        updateTileStyle(type, true)
        binding.h.text = resources.getString(R.string.call_request_end)
        binding.f.visibility = View.VISIBLE
    }

    override fun showStartCallRequest(type: Int) {
        AppLogger.verbose {"showEmptyCallRequest"}
        updateTileStyle(type, false)
        binding.h.text = resources.getString(R.string.call_request_start)
        binding.f.visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        // Keeps the tile hidden until the presenter calls one of the show methods, each of which
        // makes binding.f visible.
        binding.f.visibility = View.INVISIBLE
        super.onAttachedToWindow()
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        // Disposing the wheel here stops its interval from ticking after the view leaves the
        // window.
        presenter.destroy()
        wheelSubscription?.dispose()
        super.onDetachedFromWindow()
    }

    override fun setWheelVisible(visible: Boolean) {
        // The change is posted to the main thread, so the caller's thread does not matter.
        UiThread2.runOnMainThread { binding.d.visibility = if (visible) View.VISIBLE else View.GONE }
    }


}
