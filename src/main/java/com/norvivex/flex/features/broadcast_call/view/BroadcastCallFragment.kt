/*
 * Drives the broadcast call screen from its view model's live data. The controls start disabled
 * with a starting status. Once callStarted reports true, the fragment builds a user list popup,
 * wires the users and push-to-talk buttons, and stops observing callStarted. Every status message
 * shows a toast and ends the call. cancelCall dispatches a stop action, clears the view model and
 * finishes; the hosting activity calls it on back press.
 */
package com.norvivex.flex.features.broadcast_call.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.accounts.handlers.ActionClickListener
import app.broadcast.BroadcastCallViewModel
import app.broadcast.CancelCallLog
import app.broadcast.ClickHandler
import app.broadcast.FocusChangeHandler
import app.broadcast.PushToTalkLambda
import app.broadcast.ShowErrorMessage
import app.broadcast.StopBroadcastAction
import app.broadcast.TouchHandler
import app.broadcast.UserListLambda
import app.log.AppLogger
import app.startup2.BaseSessionFragment
import app.ui.userlist.UserListPopup
import app.util.showToast
import com.norvivex.flex.legacy.databinding.FragmentBroadcastCallBinding
import com.norvivex.flex.ctech.R
import params.ArgumentsBuilder
import kotlin.LazyThreadSafetyMode
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.FragmentExtKt

class BroadcastCallFragment : BaseSessionFragment() {
    companion object {
        val TAG = BroadcastCallFragment::class.java.name;
    }

    private var _binding: FragmentBroadcastCallBinding? = null
    /**
     * This is only valid between onCreateView and onDestroyView. Reading it outside that window
     * throws.
     */
    val binding get() = _binding!!

    // Resolved through Koin, with the target user ids from the arguments as parameters
    internal val viewModel: BroadcastCallViewModel by lazy(LazyThreadSafetyMode.NONE) {
        FragmentExtKt.a(
            this,
            {
                ViewModelOwner.b.a(this)
            },
            BroadcastCallViewModel::class,
            {
                // The id list is null when the fragment was created without arguments. It is still
                // passed as the single parameter.
                ArgumentsBuilder.of(arrayOf(arguments?.getIntegerArrayList("args_broadcast_call_to_user_ids")))
            })
    }

    private var callSession: UserListPopup? = null
    /**
     * This is non-null only after callStarted has emitted true. Earlier access throws.
     */
    internal val userList get() = callSession!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.verbose { "onCreateView" }

        _binding = FragmentBroadcastCallBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared so the fragment does not keep the destroyed view hierarchy alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.verbose { "onViewCreated" }

        viewModel.statusMessageId.observe(viewLifecycleOwner) {
            AppLogger.verbose(ShowErrorMessage(this, it))
            activity?.showToast(it, 0)
            // Each emitted message id finishes the call and closes the activity, whatever the
            // message is.
            finishCall()
        }
        // Both buttons stay disabled until callStarted emits true.
        binding.buttonPushToTalk.isEnabled = false
        binding.buttonUsers.isEnabled = false
        binding.textViewStatus.setText(R.string.broadcast_call_starting)

        viewModel.callStarted.observe(viewLifecycleOwner) {
            if (it) {
                callSession = UserListPopup(requireContext(), 2)
                viewModel.listeners.observe(viewLifecycleOwner, UserListLambda(this))
                binding.buttonUsers.isEnabled = true
                binding.buttonUsers.setOnClickListener(ClickHandler(this, 0))

                binding.textViewStatus.setText(R.string.push_to_talk)
                viewModel.callCanceled.observe(viewLifecycleOwner, PushToTalkLambda(this))
                binding.buttonPushToTalk.setOnTouchListener(TouchHandler(this))
                binding.buttonPushToTalk.setOnFocusChangeListener(FocusChangeHandler(this))
                binding.buttonPushToTalk.isEnabled = true
                // The observer is removed after the first true value. A later emission therefore
                // cannot create a second popup or register the observers again.
                viewModel.callStarted.removeObservers(viewLifecycleOwner)
            }
        }

        binding.buttonClose.setOnClickListener(ActionClickListener(this, 1))
    }

    fun finishCall() {
        AppLogger.verbose { "finish" }

        // The popup is released only if the call had started. The activity may be null once the
        // fragment is detached.
        callSession?.release()
        activity?.finish()
    }

    fun cancelCall() {
        AppLogger.verbose { "onCancelCall" }

        AppLogger.verbose(CancelCallLog)
        viewModel.featureProvider.dispatch(StopBroadcastAction)
        // The stop action is dispatched first, then the view model is cleared, and only then does
        // the screen finish.
        viewModel.onCleared()
        finishCall()
    }
}
