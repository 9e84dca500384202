/*
 * Plays a received video stream in a player view that gets its media connection from the
 * activity-scoped VideoStreamsPlayerViewModel, with debug text taken from the selected channel's
 * quality settings. onCreateView sets up the player, the window flags and the user-list popup.
 * onViewCreated wires the drop-down and close item and observes playing state, events and the
 * current event for as long as the view lives. Each onResume places a PttFragment2 in the side or
 * bottom container depending on orientation. A back key press stops the player.
 */
package com.norvivex.flex.features.video_streams.view

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.callrequest.ViewClickListener
import app.debuglog.ActiveUsersHandler
import app.debuglog.BindDataLogger
import app.debuglog.CurrentEventHandler
import app.debuglog.EventsUpdateHandler
import app.debuglog.PlayerItemSelectFunction
import app.debuglog.PttOrientationLogMessage
import app.debuglog.VideoStreamsPlayerViewModel
import app.debuglog.VisibilityChangeHandler
import app.log.AppLogger
import app.model.getVideoStreamsQuality
import app.ptt5.MediaKeyDialogFragment
import app.ptt5.PttFragment2
import app.ui.userlist.UserListPopup
import app.util.LiveDataExt
import clicklisteners.ActionClickListener
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentVideoStreamsPlayerBinding

/**
 * Фрагмент воспроизведения: отображает видео и кнопки управления.
 */
class VideoStreamsPlayerFragment : MediaKeyDialogFragment() {

    companion object

    /**
     * Activity scope shares one VideoStreamsPlayerViewModel instance with other fragments of the
     * same activity.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(requireActivity())[VideoStreamsPlayerViewModel::class.java]
    }
    val viewModel: VideoStreamsPlayerViewModel get() = viewModelLazy.value

    private var _binding: FragmentVideoStreamsPlayerBinding? = null
    val binding get() = _binding!!
    lateinit var userListView: UserListPopup

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.verbose { "=>onCreateView" }
        _binding = FragmentVideoStreamsPlayerBinding.inflate(inflater, container, false)

        val playerWrapper = binding.videoElement
        playerWrapper.setIMediaConnectionProvider(viewModel.mediaConnectionGetter)

        // Whether debug info is shown comes from the quality settings of the channel selected at
        // view creation; later channel changes do not update it here.
        val showDebugInfo = getVideoStreamsQuality(viewModel.channelRepository.getSelected()).showDebugInfo
        playerWrapper.setDebugHint(showDebugInfo, binding.textViewDebugInfo)

        // Throws ClassCastException if the context is not an Activity; keeps the screen on and
        // shows over the lock screen.
        context?.apply {
            val window = (this as Activity).window
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }

        userListView = UserListPopup(requireContext(), 1)
        binding.imageViewCollocutor.setOnClickListener(
            ViewClickListener(this, 3)
        )
        LiveDataExt.observe(this, viewModel.activeUsers, ActiveUsersHandler(this))
        return binding.root
    }

    override fun onDestroyView() {
        // Frees the popup created in onCreateView before the base view teardown.
        userListView.release()
        super.onDestroyView()
        AppLogger.verbose { "<=onDestroyView" }
    }

    override fun onResume() {
        super.onResume()
        // Checked again on each resume, so a rotation that recreates or resumes the fragment picks
        // the matching container. Landscape shows frmSidePtt with "vertical"=true; portrait and
        // any other value show frmBottomPtt with "vertical"=false.
        val orientation = resources.configuration.orientation
        AppLogger.verbose(PttOrientationLogMessage(orientation))
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.frmBottomPtt.visibility = View.GONE
            binding.frmSidePtt.visibility = View.VISIBLE
            childFragmentManager.beginTransaction().apply {
                val args = Bundle().apply { putBoolean("vertical", true) }
                // replace swaps out any PttFragment2 already in the container, so repeated resumes
                // do not stack copies.
                replace(
                    R.id.frmSidePtt,
                    Fragment.instantiate(requireContext(), PttFragment2::class.java.name, args),
                    null
                )
                commit()
            }
        } else {
            binding.frmBottomPtt.visibility = View.VISIBLE
            binding.frmSidePtt.visibility = View.GONE
            // The portrait PTT fragment goes through the child fragment manager, so this
            // fragment owns it rather than the activity.
            childFragmentManager.beginTransaction().apply {
                // With no context nothing is replaced or committed in portrait, while the
                // landscape branch uses requireContext and would throw.
                context?.let {
                    val args = Bundle().apply { putBoolean("vertical", false) }
                    replace(
                        R.id.frmBottomPtt,
                        Fragment.instantiate(it, PttFragment2::class.java.name, args),
                        null
                    )
                    commit()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.dropDown.setListener(PlayerItemSelectFunction(this))
        binding.viewItemClose.setOnClickListener(ActionClickListener(this, 1))

        AppLogger.verbose(BindDataLogger)
        // Observers are tied to viewLifecycleOwner, so they detach when the view is destroyed and
        // are added again on the next onViewCreated.
        viewModel.isPlayingData.observe(viewLifecycleOwner, VisibilityChangeHandler(this))
        viewModel.eventsLive.observe(viewLifecycleOwner, EventsUpdateHandler(this))
        viewModel.currentEventData.observe(viewLifecycleOwner, CurrentEventHandler(this))
    }


    override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean {
        AppLogger.verbose { "=>handleKeyDown $keyCode $event" }
        // Only the key-down of BACK stops the player; every key still goes to the base class,
        // whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            viewModel.stopPlayer()
        }
        return super.handleMediaKey(keyCode, event)
    }
}
