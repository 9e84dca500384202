/*
 * Shows the login screen variant without input fields, where only the stored user name is
 * displayed and the connect button submits. Like the input variant, it holds its view binding only
 * between onCreateView and onDestroyView and sends errors to an inline layout or to a
 * LoginErrorDialog.
 */
package com.norvivex.flex.app.main.view

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.core.IntentDumper
import app.startup2.LoginSubmitClickListener
import util.makeGone
import util.makeVisible
import com.norvivex.flex.legacy.databinding.FragmentLoginCredentialsNoInputBinding

class CredentialsNoInputFragment : BaseLoginFragment() {

    private var _binding: FragmentLoginCredentialsNoInputBinding? = null
    val binding get() = _binding!!

    override fun setProgress(value: Int) {
        // Many views are nullable in this binding, so such calls do nothing when the inflated
        // layout lacks that view.
        binding.progressBar?.progress = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLoginCredentialsNoInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun showCredentials(username: String?, passwordHashed: Boolean, groupLocked: Boolean, localGroup: String, overwrite: Boolean) {
        // Only the user name is shown; the password, group and overwrite arguments have no effect
        // here.
        binding.tvUsername?.text = username
    }

    override fun onResume() {
        super.onResume()
        // The deferred callback runs on the main thread 100 ms after each resume.
        binding.btnConnect.postDelayed(com.google.android.material.bottomappbar.DeferredFocus(this, 1), 100L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            // Connect button
            btnConnect?.setOnClickListener(LoginSubmitClickListener(this@CredentialsNoInputFragment))

            // Error
            arguments?.let { params ->
                if (params.containsKey("error_res")) {
                    // Shows an error handed in under "error_res"; clearError clears the arguments
                    // so it is not shown again.
                    showError(params.getInt("error_res"))
                }
            }
        }

        if (IntentDumper.shouldHideCredentials(requireContext())) {
            // Hiding credentials here removes only the user name text.
            binding.tvUsername?.makeGone()
        }
    }

    override fun showError(@StringRes stringRes: Int) {
        binding.run {
            // Without an inline error layout the message goes to LoginErrorDialog, which keeps at
            // most one instance open.
            if (errorLayout != null) {
                errorLayout?.makeVisible()
                tvError?.setText(stringRes)
            } else {
                val args = Bundle()
                args.putInt("login_error", stringRes)
                LoginErrorDialog.LAUNCHER.show(parentFragmentManager, args)
            }
        }
    }

    override fun clearError() {
        arguments?.clear()
        binding.run {
            if (errorLayout != null) {
                errorLayout?.makeGone()
                tvError?.text = ""
            } else {
                LoginErrorDialog.LAUNCHER.dismiss(parentFragmentManager)
            }
        }
    }

    override fun setInteractive(interactive: Boolean) {
        binding.run {
            btnConnect?.isClickable = interactive
            // The progress bar shows while input is blocked, and blocking hides any inline error.
            progressBar?.visibility = if (interactive) View.GONE else View.VISIBLE
            if (!interactive) {
                errorLayout?.makeGone()
            }
        }
    }

    override fun setTextSize(sp: Float) {
        // Size is in scaled pixels, so it follows the user's font scale.
        binding.tvUsername?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
