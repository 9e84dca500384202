/*
 * Shows the to-do tasks of one guard-tour point, given by the tour id, point id and point name in
 * the arguments. onCreate reads these values, and the view model is built from the two ids.
 * onViewCreated sets up the task list, toolbar, menu and buttons, then subscribes to the view
 * model's state, map access and messages. Each state is drawn by the renderer on the UI scheduler.
 * The attachment handlers keep their in-progress capture in pendingFile, pendingTaskId and
 * recorder, which are public so those handlers can write them. onDestroyView clears the
 * subscriptions and calls cancelAudioRecording.
 */
package com.norvivex.flex.features.guard_tour.todo

import welsafen.todo.TodoAdapter
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ptt5.HistoryDelegate
import app.ptt5.MediaKeyDialogFragment
import callbacks.CallbackAdapter
import app.pelletia.WelsaFenTodoTask
import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentWelsaFenTodoBinding
import app.core.DisposableContainer
import app.core.RecorderHolder
import java.io.File
import app.log.AppLogger
import navigation.Navigator
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.settings.AppPreferences
import app.connection2.AppProvider
import util.makeGone
import util.makeVisible
import util.tintDrawableCompat
import util.toast
import androidx.core.os.bundleOf
import app.map5.MapFeature
import app.ui.widget.SkipLastDividerDecoration

class WelsaFenTodoFragment : MediaKeyDialogFragment() {

    /**
     * Holds the subscriptions made in onViewCreated; they are cleared in onDestroyView.
     */
    private val disposables = DisposableContainer()
    private val settings by inject<AppPreferences>()
    @get:JvmName("viewModelValue")
    val viewModel: WelsaFenTodoViewModel by viewModel {
        parametersOf(
            welsaFenId,
            pointId
        )
    }
    /**
     * The adapter is built on first use in onViewCreated, and its three handlers all call back
     * into this fragment.
     */
    val adapterLazy = lazy {
        TodoAdapter(
            AddAttachmentHandler(this),
            ChangeCommentHandler(this),
            TaskDoneHandler(this)
        )
    }
    private val adapter by adapterLazy
    lateinit var binding: FragmentWelsaFenTodoBinding
    /**
     * Absolute path and URI of the file for the capture in progress; null when no capture is
     * pending.
     */
    var pendingFile: Pair<String, Uri>? = null
    var pendingTaskId: Int? = null
    /**
     * Non-null only while an audio recording is running; cancelAudioRecording sets it back to
     * null.
     */
    var recorder: RecorderHolder? = null
    /**
     * Result launchers are registered when the fragment is constructed, because Android requires
     * registration before the fragment is started.
     */
    val takePictureLauncher: ActivityResultLauncher<Uri> = registerForActivityResult(
        ActivityResultContracts.TakePicture(),
        CallbackAdapter(this)
    )
    val takeVideoLauncher: ActivityResultLauncher<Uri> = registerForActivityResult(
        ActivityResultContracts.TakeVideo(),
        HistoryDelegate(this)
    )
    /**
     * While this is null, the map, QR and NFC menu items are all hidden.
     */
    var guardMode: GuardMode? = null
    var hasMapAccess = false
    private var welsaFenId = -1
    private var pointId = -1
    private var pointName = ""

    /**
     * If no recording is running, this only restores orientation and hides the recording group.
     * Otherwise stop sits in a try with release in finally, so the recorder is released even when
     * stop throws, and an exception from either call is only logged.
     */
    fun cancelAudioRecording() {
        recorder?.let { holder ->
            try {
                try {
                    holder.recorder.stop()
                } finally {
                    holder.recorder.release()
                }
            } catch (e: Exception) {
                AppLogger.debug { "cancelAudioRecording: Failed to stop audio capture: ${e.message}" }
            }
            recorder = null

            // With no pending file, the pair becomes (null, null) and no delete is tried.
            val (path, _) = pendingFile ?: (null to null)
            try {
                if (path != null) {
                    try {
                        File(path).delete()
                    } catch (e: Exception) {
                        AppLogger.debug { "cancelAudioRecording: Failed to delete temp file: ${e.message}" }
                    }
                }
            } finally {
                // The finally block makes sure the pending fields are cleared even if the delete
                // step fails.
                pendingFile = null
                pendingTaskId = null
            }
        }

        applyOrientationSetting()
        binding!!.groupWelsaFenTodoAudioRecording.makeGone()
    }

    // Builds a unique file path in the cache directory
    fun createTempFile(name: String, extension: String): File {
        // The millisecond suffix keeps repeated captures for the same task apart, e.g.
        // "gt_task_3_audio" + "_1234" + ".mp3".
        val suffix = "_" + System.currentTimeMillis()
        return File(requireContext().cacheDir.absolutePath + "/" + name + suffix + extension)
    }

    /**
     * Turns seconds into hours and minutes, dropping leftover seconds and not zero-padding
     * minutes. For example, 3725 gives 3725 % 3600 = 125, and 125 / 60 = 2, so the result is "1:2
     * min"; 125 gives "2 min".
     */
    fun formatDuration(seconds: Long): String {
        val minutes = seconds % 3600 / 60
        return if (seconds >= 3600L) "${seconds / 3600}:$minutes min" else "$minutes min"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt returns 0 for a missing key, so this throws only when there is no arguments
        // bundle at all; the missing name case does throw, because getString returns null.
        welsaFenId = arguments?.getInt("gt_id")
            ?: throw IllegalStateException("Guard tour id was not set")
        pointId = arguments?.getInt("point_id")
            ?: throw IllegalStateException("Point id was not set")
        pointName = arguments?.getString("point_name")
            ?: throw IllegalStateException("Point name was not set")
    }

    /**
     * The stored preference is parsed as an orientation constant; a value that is not a number
     * falls back to SCREEN_ORIENTATION_UNSPECIFIED.
     */
    fun applyOrientationSetting() {
        this.activity?.let { activity ->
            activity.requestedOrientation = settings.getSelectOrientation().toIntOrNull()
                ?: ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    /**
     * Called after the menu is inflated, whenever map access changes, and (per render's note) on
     * each state, so item visibility follows the current guardMode and hasMapAccess.
     */
    fun updateMenuVisibility() {
        val menu = this.binding!!.toolbar.menu

        if (menu == null) {
            return
        }

        // The map item needs both a known guard mode and map access; the QR and NFC items each
        // match exactly one mode.
        menu.findItem(R.id.action_to_map).isVisible = guardMode != null && hasMapAccess
        menu.findItem(R.id.qr_guard).isVisible = guardMode == GuardMode.QR
        menu.findItem(R.id.nfc_guard).isVisible = guardMode == GuardMode.NFC
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and only set here, so touching it before onCreateView throws.
        return FragmentWelsaFenTodoBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Subscriptions stop first; then any running recording is stopped, its file deleted and
        // orientation restored before the view goes away.
        disposables.composite.clear()
        cancelAudioRecording()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding

        binding!!.todoList.adapter = adapter
        (binding.todoList.itemAnimator as? SimpleItemAnimator)
            ?.supportsChangeAnimations = false

        binding.todoList.addItemDecoration(
            SkipLastDividerDecoration(
                requireContext(),
                R.drawable.divider_padded
            )
        )

        // Opens the attachments submenu from the toolbar menu, so the button and the menu offer
        // the same choices.
        binding.attachButton.setOnClickListener {
            binding.toolbar.menu.performIdentifierAction(
                R.id.attachments_menu,
                0
            )
        }
        binding.commentButton.setOnClickListener {
            // The clicked view's own text is used as the comment. The handler runs on the view
            // model's actualTask, and the !! throws if no task is loaded.
            ChangeCommentHandler(this)(
                getViewModel().actualTask!!.id,
                (it as TextView).editableText.toString()
            )
        }
        binding.doneButton.setOnClickListener {
            TaskDoneHandler(this)(getViewModel().actualTask!!.id)
        }

        binding.toolbar.title = pointName
        binding.toolbar.navigationIcon =
            ResourcesCompat.getDrawable(resources, R.drawable.arrow_back, null)
                ?.apply {
                    // mutate gives this drawable its own state, so the white tint does not change
                    // other users of the same resource.
                    mutate()
                    tintDrawableCompat(requireContext(), R.color.white)
                }
        binding.toolbar.setNavigationOnClickListener {
            navigateBack()
        }
        binding.toolbar.inflateMenu(R.menu.feature_guard_tour)
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.photo_attachment -> {
                    // Attachments go to the task the buttons act on; with no loaded task the !!
                    // throws.
                    AddAttachmentHandler(this)(
                        getViewModel().actualTask!!.id,
                        WelsaFenTodoTask.TaskType.PHOTO
                    )
                    true
                }
                R.id.video_attachment -> {
                    AddAttachmentHandler(this)(
                        getViewModel().actualTask!!.id,
                        WelsaFenTodoTask.TaskType.VIDEO
                    )
                    true
                }
                R.id.audio_attachment -> {
                    AddAttachmentHandler(this)(
                        getViewModel().actualTask!!.id,
                        WelsaFenTodoTask.TaskType.AUDIO
                    )
                    true
                }
                R.id.action_to_map -> {
                    // The map feature is opened with this tour's id under "welsaFen".
                    getViewModel().featureLauncher.launch(MapFeature::class.java.name, bundleOf("welsaFen" to welsaFenId))
                    true
                }
                // QR and NFC both open the scanner through the same action; the view model's
                // loaded state decides what happens next.
                R.id.qr_guard -> {
                    getViewModel().withLoadedState(OpenScannerAction(getViewModel()))
                    true
                }
                R.id.nfc_guard -> {
                    getViewModel().withLoadedState(OpenScannerAction(getViewModel()))
                    true
                }
                else -> false
            }
        }
        this.updateMenuVisibility()

        // States are delivered on the UI scheduler because render changes views.
        disposables.composite.add(
            getViewModel().stateSubject
                .observeOn(getViewModel().schedulers.ui())
                .subscribe(::render)
        )
        disposables.composite.add(
            getViewModel().mapEnabled.subscribe { hasAccess ->
                hasMapAccess = hasAccess
                updateMenuVisibility()
            }
        )
        disposables.composite.add(
            getViewModel().messageSubject
                .observeOn(getViewModel().schedulers.ui())
                .subscribe { toast(it) }
        )
    }

    /**
     * The back key leaves this screen through navigateBack and is consumed; all other keys go to
     * the base class.
     */
    override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                navigateBack()
                return true
            }
        }

        return super.handleMediaKey(keyCode, event)
    }

    fun getViewModel(): WelsaFenTodoViewModel = viewModel

    /** Each state is drawn by WelsaFenTodoStateRenderer, which also keeps guardMode and the menu in step. */
    private fun render(state: WelsaFenTodoState) = WelsaFenTodoStateRenderer(this)(state)

    companion object {
        // Lives in the companion so listeners can call it without a reference to the fragment; it
        // asks the Navigator to go back to this fragment's class.
        fun navigateBack() {
            AppProvider.getComponent(Navigator::class.java)
                .navigateBackTo(WelsaFenTodoFragment::class.java)
        }
    }

}
