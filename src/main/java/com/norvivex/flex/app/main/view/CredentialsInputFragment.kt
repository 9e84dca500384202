/*
 * Shows the login form with editable user name, password and group fields, filled through
 * showCredentials, with the groupLocked flag choosing whether the password or the group field is
 * shown. The view binding exists only between onCreateView and onDestroyView, so every LoginView
 * method here must be called while the view exists. Errors go to an inline error layout when the
 * inflated layout has one, and otherwise to a LoginErrorDialog. An error passed in under the
 * "error_res" argument is shown once the view is created.
 */
package com.norvivex.flex.app.main.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import app.core.IntentDumper
import app.log.AppLogger
import app.startup2.ClickHandler
import app.startup2.DeleteCallback
import app.startup2.DoneActionListener
import app.startup2.PasswordClickListener
import app.startup2.PasswordLongClickListener
import util.makeGone
import util.makeVisible
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentLoginCredentialsInputBinding

class CredentialsInputFragment : BaseLoginFragment() {

    private var _binding: FragmentLoginCredentialsInputBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * outside that span.
     */
    val binding get() = _binding!!

    override fun setProgress(value: Int) {
        binding.progressBar.progress = value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLoginCredentialsInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view tree be released while the fragment instance itself
        // is kept.
        _binding = null
    }

    override fun showCredentials(username: String?, passwordHashed: Boolean, groupLocked: Boolean, localGroup: String, overwrite: Boolean) {
        AppLogger.i { "setCredentials" }

        binding.run {
            // Text the user has already typed is kept unless overwrite is true; with text present
            // and overwrite false, the passed username is ignored.
            if (etUsername.text.isEmpty() || overwrite) {
                etUsername.setText(username)
            }
            etPassword.clearFocus()
            // The hint is set only while the field is empty; a hashed stored password gets a
            // placeholder hint instead of the normal password hint.
            if (etPassword.text.isEmpty()) {
                etPassword.hint =
                    if (passwordHashed) getString(R.string.settings_summary_fake_hash_password) else getString(R.string.password_hint)
            }
            if (etGroup.text.isEmpty() || overwrite) {
                etGroup.setText(localGroup)
            }

            // Exactly one of the two fields is visible: a locked group hides the password field
            // and shows the group field.
            if (groupLocked) {
                etPassword.visibility = View.GONE
                etGroup.visibility = View.VISIBLE
            } else {
                etPassword.visibility = View.VISIBLE
                etGroup.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted on the connect button, so the callback runs on the main thread 100 ms after each
        // resume.
        binding.btnConnect.postDelayed(DeleteCallback(0, this), 100L)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            // Connect button
            btnConnect.setOnClickListener(ClickHandler(this@CredentialsInputFragment, 0))

            // Error
            arguments?.let { params ->
                if (params.containsKey("error_res")) {
                    // The error is shown as soon as the view exists; clearError empties the
                    // arguments so a recreated view does not show it again.
                    showError(params.getInt("error_res"))
                }
            }

            // Password
            etPassword.setOnClickListener(PasswordClickListener)
            etPassword.setOnLongClickListener(PasswordLongClickListener)
            etPassword.setOnEditorActionListener(DoneActionListener)
        }

        // Runs after the listeners are set, so hiding the whole credentials layout leaves them
        // attached.
        if (IntentDumper.shouldHideCredentials(requireContext())) {
            binding.credentialsLayout.makeGone()
        }
    }

    override fun showError(@StringRes stringRes: Int) {
        binding.run {
            // errorLayout is nullable because not every layout variant has it; without it the
            // error goes to a LoginErrorDialog under the "login_error" key that the dialog reads.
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
        // Clears all arguments, not only "error_res".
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

    override fun clearPassword() {
        AppLogger.i { "clearPassword" }
        binding.etPassword.text.clear()
    }

    override fun setInteractive(interactive: Boolean) {
        binding.run {
            btnConnect.isClickable = interactive
            // The progress bar is visible exactly while input is blocked, and blocking also hides
            // any inline error.
            progressBar.visibility = if (interactive) View.GONE else View.VISIBLE
            if (!interactive) {
                errorLayout?.makeGone()
            }
        }
    }

    /**
     * Text size is not applied on this screen.
     */
    override fun setTextSize(sp: Float) {}

    companion object {
        const val INITIAL_VALUE = 0
    }
}
