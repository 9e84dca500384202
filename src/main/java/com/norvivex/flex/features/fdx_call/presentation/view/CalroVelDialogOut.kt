/*
 * Shows the outgoing full-duplex call dialog and serves as the view a CalroVelPresenter drives.
 * The layout is bound in onCreateView and released in onDestroyView, and onViewCreated hides the
 * accept button and fills in the call type icon and label. Each onResume wires the decline button
 * and attaches this fragment to the presenter. onDetach detaches it. Each presenter call runs only
 * when the feature helper lets it through. The presenter talks back through showMessage and
 * setStatusText.
 */
package com.norvivex.flex.features.fdx_call.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.DialogCallBinding
import app.listeners.Listener
import app.feature.FeatureHelper
import app.log.CrashLog
import app.calrovel.actions.CalroVelPresenter
import app.ptt5.MediaKeyDialogFragment
import util.makeGone
import util.showToastText

class CalroVelDialogOut : MediaKeyDialogFragment(), Listener {
    companion object {
        const val DEFAULT_CODE = 0
    }

    val presenterHolder = FeatureHelper<CalroVelPresenter>(CalroVelPresenter::class.java)
    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below rely on being called
     * inside that window.
     */
    private var binding: DialogCallBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogCallBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun showMessage(stringRes: Int, param: String) {
        // A blank param selects the plain resource string, so no format argument is passed;
        // otherwise param fills the resource's placeholder.
        val message = if (param.isBlank()) {
            getString(stringRes)
        } else {
            getString(stringRes, param)
        }

        context?.showToastText(message, 0)
    }

    override fun isActive(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        CrashLog.debug("CalroVelDialogOut", "onDetach")
        super.onDetach()
        presenterHolder.whenEnabled { it.presenter.detachView(this) }
    }

    override fun onResume() {
        CrashLog.debug("CalroVelDialogOut", "onResume")
        super.onResume()
        binding!!.cardViewDeclineButtonRoot.setOnClickListener {
            presenterHolder.whenEnabled { feature -> feature.presenter.closeCall() }
        }
        presenterHolder.whenEnabled { it.presenter.attachView(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding!!.cardViewAcceptButtonRoot.makeGone()
        binding!!.imageViewCallType.setImageResource(R.drawable.ic_call_dialog_type_fdx)

        val direction = getString(R.string.call_dialog_direction_out)
        val callType = getString(R.string.call_dialog_type_fdx)
        val label = "$direction $callType"

        binding!!.textViewCallType.text = label
    }

    override fun setStatusText(userLabel: String) {
        val b = binding
        // Presenter callbacks can arrive after onDestroyView, when binding is null, so the label
        // update is skipped then.
        if (b == null) return
        b.userLabelText.text = userLabel
    }
}
