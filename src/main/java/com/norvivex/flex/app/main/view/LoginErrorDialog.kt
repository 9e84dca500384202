/*
 * Shows a login error message in a dialog with an OK button, opened and closed through the shared
 * LAUNCHER. A companion-level isShowing flag, set by the launcher and cleared on dismiss or
 * cancel, keeps a second dialog from opening while one is up. The message is the string resource
 * passed under the "login_error" argument.
 */
package com.norvivex.flex.app.main.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.startup2.DialogClickListener2
import com.norvivex.flex.legacy.databinding.FragmentLoginErrorDialogBinding

class LoginErrorDialog : DialogFragment() {

    private var _binding: FragmentLoginErrorDialogBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLoginErrorDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let { args ->
            if (args.containsKey("login_error")) {
                binding.tvMessage.text = getString(args.getInt("login_error"))
            }
        } ?: run {
            // With no arguments there is nothing to show, so the dialog closes itself.
            dismiss()
        }
        binding.btnOk.setOnClickListener(DialogClickListener2(this, 0))
    }

    override fun dismiss() {
        // The flag is reset before dismissal so that the launcher can open a new dialog.
        isShowing = false
        super.dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        isShowing = false
    }

    class LoginErrorDialogLauncher {
        fun show(fragmentManager: FragmentManager, args: Bundle) {
            // A show request made while isShowing is true is dropped, not queued.
            if (!isShowing) {
                isShowing = true
                val dialog = LoginErrorDialog()
                dialog.arguments = args
                dialog.show(fragmentManager, TAG)
            }
        }

        fun dismiss(fragmentManager: FragmentManager) {
            // Dismisses only a fragment found under TAG that is a LoginErrorDialog; if there is
            // none, nothing happens.
            with(fragmentManager.findFragmentByTag(TAG)) {
                if (this is LoginErrorDialog) {
                    dismiss()
                }
            }
        }
    }

    companion object {
        private val TAG: String = LoginErrorDialog::class.java.simpleName
        private var isShowing = false
        val LAUNCHER = LoginErrorDialogLauncher()
    }
}
