/*
 * Shows the dialog for an incoming call with its type icon and a title. While attached, it acts as
 * a Listener of the presenter, receiving status text and toast messages. On the PNC360S model, the
 * call media key accepts the call. HangUpAction and AcceptCallAction wrap presenter calls as
 * function objects.
 */
package com.norvivex.flex.features.fdx_call.presentation.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import app.calldialog.AcceptEventLambda
import app.chat6.FragmentClickListener
import app.feature.FeatureHelper
import app.calrovel.actions.CalroVelPresenter
import app.listeners.Listener
import app.log.CrashLog
import app.ptt5.MediaKeyDialogFragment
import app.util.isModel
import app.util.showToastText
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.DialogCallBinding
import unnamed.ActionClickListener

class CalroVelDialogIn : MediaKeyDialogFragment(), Listener{

	val controllerHolder = FeatureHelper(CalroVelPresenter::class.java)

	/**
	 * Set in onCreateView and cleared in onDestroyView, so the !! uses are valid only between
	 * those two.
	 */
	private var binding: DialogCallBinding? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = DialogCallBinding.inflate(inflater, container, false)
		return binding!!.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		binding!!.typeIcon.setImageResource(R.drawable.ic_call_dialog_type_fdx)

		// The direction and type strings are joined with a single space.
		val description: String =
			getString(R.string.call_dialog_direction_in) + " " + getString(R.string.call_dialog_type_fdx)
		binding!!.titleText.text = description

	}

	override fun setStatusText(text: String?) {
		// Returns quietly when the view has already been destroyed.
		val binding = binding ?: return
		binding.statusText.text = text
	}

	override fun showMessage(@StringRes msgRes: Int, objName: String) {
		// A blank objName picks the format-free form of the string.
		val msg = if (objName.isBlank()) {
			getString(msgRes)
		} else {
			getString(msgRes, objName)
		}
		// context is null once detached, and then no toast is shown.
		context?.run{
			showToastText(msg, Toast.LENGTH_SHORT)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onDetach() {
		CrashLog.debug("CalroVelDialogIn", "onDetach")
		super.onDetach()
		// Undoes the addListener done in onResume.
		controllerHolder.whenEnabled { it.presenter.removeListener(this) }
	}

	override fun onResume() {
		CrashLog.debug("CalroVelDialogIn", "onResume")
		super.onResume()
		binding!!.primaryButton.setOnClickListener(FragmentClickListener(this, 1))
		binding!!.secondaryButton.setOnClickListener(ActionClickListener(this, 3))
		// Registration runs on every resume, while removal happens only in onDetach.
		controllerHolder.whenEnabled { it.presenter.addListener(this) }
	}

	override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean =
		if (isModel("PNC360S") && keyCode == KeyEvent.KEYCODE_CALL) {
			controllerHolder.whenEnabled { it.presenter.events.post(AcceptEventLambda) }
			true
		}
		else {
			super.handleMediaKey(keyCode, event)
		}

	object HangUpAction : (CalroVelPresenter) -> Unit {
		override fun invoke(presenter: CalroVelPresenter) {
			presenter.presenter.hangUp()
		}
	}

	object AcceptCallAction : (CalroVelPresenter) -> Unit {

		override fun invoke(presenter: CalroVelPresenter) {
			presenter.presenter.events.post(AcceptEventLambda)
		}
	}

	override fun isActive(): Boolean = true


	companion object {
		private const val DEFAULT_INDEX = 0
		/**
		 * Exposes HangUpAction as a plain function value.
		 */
		val onHangUpEvent: (CalroVelPresenter) -> Unit = HangUpAction
	}
}
