/*
 * Runs a guard-tour screen. It shows a list of tours and, once a tour is tapped or running, a
 * details panel with that tour's checkpoints, play/pause, skip and stop controls, and a countdown
 * to the next checkpoint. Two fields drive what is shown: pendingTour is a tour the user tapped
 * but has not started, and selectedTour is the running tour reported through the DeviceCallback
 * overrides. updateDetails and updateVisibility redraw the screen from those two fields. Three
 * BehaviorSubjects gate the map, QR and NFC menu items, and a fourth carries the seconds left,
 * with Long.MAX_VALUE and Long.MIN_VALUE used as markers.
 */
package app.welsafen

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.SimpleItemAnimator

import app.startup2.BaseSessionFragment
import app.device.callback.DeviceCallback
import app.emergency9.EmergencyApi
import app.emergency9.LifecycleStateObserver
import errors.ConnectionError
import app.log.AppLogger
import app.map5.MapFeature
import app.feature.FeatureHelper
import app.feature.FeatureHelperContract
import app.feature.SelectionActionMode
import app.feature.ServiceCallbacks
import navigation.Navigator
import nfc.NfcFeature
import app.call.state.WelsaFenPresenter
import app.ptt5.ConsumerDispatcher
import app.connection2.AppProvider
import koin.QrFeature
import util.makeGone
import util.makeVisible
import util.setSelectableBackground
import util.showToast
import app.ui.widget.SkipLastDividerDecoration

import com.google.android.material.snackbar.Snackbar
import app.pelletia.WelsaFen
import app.pelletia.WelsaFen.WelsaFenStatus
import app.pelletia.PlacementPoint
import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode
import com.norvivex.flex.app.main.view.MainActivity
import com.norvivex.flex.app.permissions.LocationPermissionActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.guard_tour.todo.WelsaFenTodoFragment
import com.norvivex.flex.legacy.databinding.WelsaFenListBinding
import com.norvivex.flex.service.managers.feature.FeatureManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import app.disposables.CompositeDisposable
import app.rx.ext.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Fragment that acts as the DeviceCallback for guard tours. The override methods push tour state
 * in, and the button handlers send tour ids out through the presenter field.
 */
class WelsaFenFragment :
    BaseSessionFragment(),
    DeviceCallback {

    /**
     * Non-null only between onCreateView and onDestroyView. Most methods dereference it with !!,
     * so they must only run while the view exists.
     */
    var binding: WelsaFenListBinding? = null
    private var selectionMode: SelectionActionMode? = null
    /**
     * Injected with QrFeature as its parameter. Only the QR menu action uses it.
     */
    private val tourActions: FeatureHelperContract<QrFeature> by inject { parametersOf(QrFeature::class.java) }
    /**
     * These colours are resolved lazily because resources need an attached context, which a field
     * initializer does not have.
     */
    private val colorWhite87: Int by lazy { ResourcesCompat.getColor(resources, R.color.white87, null) }
    private val colorRed: Int by lazy { ResourcesCompat.getColor(resources, R.color.red_2, null) }
    private val colorYellow: Int by lazy { ResourcesCompat.getColor(resources, R.color.yellow_2, null) }
    /**
     * Turns a count of seconds, converted to a Date, into H:mm:ss text for the timer.
     */
    private val timeFormat = TimeFormat(Locale.getDefault())
    /**
     * Tapping a tour while one is running only clears the pending state. Otherwise the tapped tour
     * becomes pending, is marked in the action mode, and its details are shown without controls.
     */
    private val tourAdapter = WelsaFenAdapter { tour ->
        if (selectedTour != null) {
            // clearCurrentTour leaves selectedTour alone, so the running tour's panel stays up.
            clearCurrentTour()
        } else {
            pendingTour = tour
            selectionMode?.selectItem(tour, "")
            updateDetails()
            updateVisibility()
        }
    }
    private val pointsAdapter = WelsaFenPointsAdapter { pointId, pointName ->
        val tour = presenter?.findSelectedTour()
        if (tour != null) {
            val navigator = AppProvider.getComponent(Navigator::class.java)
            val bundle = Bundle()
            bundle.putInt("gt_id", tour.id)
            bundle.putInt("point_id", pointId)
            bundle.putString("point_name", pointName)
            navigator.openFragment(WelsaFenTodoFragment::class.java, bundle)
        } else {
            showError(R.string.guard_tour_not_started)
        }
    }
    var presenter: WelsaFenPresenter? = null
    /**
     * The tour the user tapped but has not started. Where both fields are set, updateDetails shows
     * this one.
     */
    private var pendingTour: WelsaFen? = null
    /**
     * The running tour as last reported. A tour whose status is STOP is never stored here.
     */
    private var selectedTour: WelsaFen? = null
    /** The running guard tour, which the stop, pause and skip actions apply to. */
    val welsaFen: WelsaFen? get() = selectedTour
    /**
     * Kept so that onDestroyView can remove the same instance from the view tree observer.
     */
    private var layoutListener: DetailsLayoutListener? = null
    /**
     * Created in onCreateView, registered in onResume and unregistered in onPause. Those calls use
     * !!, so they depend on onCreateView having run.
     */
    private var expandedListener: ExpandedStateListener? = null
    /**
     * Looked up from AppProvider on first use through FeatureManagerLoader.
     */
    private val featureManager: FeatureManager by lazy(FeatureManagerLoader)
    private val emergencyApi: EmergencyApi by inject()
    /**
     * These start as false, so the map, QR and NFC items stay hidden until setItemStatus reports a
     * running tour. Being BehaviorSubjects, they replay their latest value to each menu
     * subscription, however late it is made.
     */
    private val mapAccessSubject = BehaviorSubject.createDefault(false)
    private val qrModeSubject = BehaviorSubject.createDefault(false)
    private val nfcModeSubject = BehaviorSubject.createDefault(false)
    /**
     * Cleared in onPause, which also ends the timer subscription.
     */
    private val disposables = CompositeDisposable()
    /**
     * Cleared whenever the menu is rebuilt and in onDestroy, so only the newest menu items are
     * updated.
     */
    private val menuDisposables = CompositeDisposable()
    private val lifecycleObserver = LifecycleStateObserver()
    /**
     * Has no initial value. It holds seconds left, or Long.MAX_VALUE to blank the timer, or
     * Long.MIN_VALUE when no next-checkpoint time exists. On each onResume it replays its latest
     * value to the new subscription.
     */
    private val timeLeftSubject = BehaviorSubject.create<Long>()

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Drops subscriptions that point at menu items from an earlier inflation.
        menuDisposables.clear()
        inflater.inflate(R.menu.feature_guard_tour, menu)
        val mapItem = menu.findItem(R.id.action_to_map)
        val qrItem = menu.findItem(R.id.qr_guard)
        val nfcItem = menu.findItem(R.id.nfc_guard)
        // Each item is shown only when its subject is true and its feature is enabled. The
        // subscription sets visibility at once from the replayed value. For example, a running NFC
        // tour gives map true, QR false and NFC true.
        menuDisposables.add(
            mapAccessSubject
                .map { mapAccess: Boolean -> mapAccess && featureManager.isFeatureEnabled(MapFeature::class.java) }
                .doOnNext { mode: Boolean -> mapItem.isVisible = mode }
                .subscribe()
        )

        menuDisposables.add(
            qrModeSubject
                .map { qr: Boolean -> qr && featureManager.isFeatureEnabled(QrFeature::class.java) }
                .doOnNext { mode: Boolean -> qrItem.isVisible = mode }
                .subscribe()
        )
        menuDisposables.add(
            nfcModeSubject
                .map { nfc: Boolean -> nfc && featureManager.isFeatureEnabled(NfcFeature::class.java) }
                .doOnNext { mode: Boolean -> nfcItem.isVisible = mode }
                .subscribe()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WelsaFenListBinding.inflate(inflater, container, false)
        // Clearing the action mode's selection calls back into clearCurrentTour.
        selectionMode =
            SelectionActionMode(activity as AppCompatActivity?,
                activity as ServiceCallbacks?, object : SelectionActionMode.OnClearListener { override fun onCleared() = clearCurrentTour() })
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        expandedListener = ExpandedStateListener(this)

        return binding!!.root
    }

    /**
     * Releases the action mode and completes the menu subjects. After that, any later onNext from
     * setItemStatus has no effect on them.
     */
    override fun onDestroy() {
        selectionMode?.apply {
            release()
            selectionMode = null
        }
        super.onDestroy()
        menuDisposables.clear()
        mapAccessSubject.onComplete()
        qrModeSubject.onComplete()
        nfcModeSubject.onComplete()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        layoutListener?.let {
            // The listener is removed before binding is set to null, because afterwards the view
            // is no longer reachable.
            binding!!.clWelsaFenDetails.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        binding = null
    }

    /**
     * Returns true only for the three handled items. The map item returns false when no tour is
     * running.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_to_map -> {
                val tour = selectedTour ?: return false
                FeatureHelper(MapFeature::class.java).whenEnabled { feature: MapFeature ->
                    (activity as MainActivity?)?.openEntry(
                        feature.buildWelsaFenItem(tour)
                    )
                }
            }

            R.id.qr_guard -> {
                tourActions.whenEnabled { qr ->
                    (activity as MainActivity?)?.openEntry(qr.menuEntry!!)
                }
            }

            R.id.nfc_guard -> {
                FeatureHelper(NfcFeature::class.java).whenEnabled { nfc: NfcFeature ->
                    (activity as MainActivity?)?.openBuiltItem(
                        nfc.menuItem!!, false)
                }
            }

            else -> return false
        }
        return true
    }

    /**
     * Passes this view to presenter.emitView before the observers and subscriptions are torn down.
     * onResume rebuilds those same subscriptions.
     */
    override fun onPause() {
        presenter?.emitView(this)
        AppProvider.unregisterObserver(expandedListener!!)
        lifecycleObserver.clear()
        // This also drops the timer subscription, which is rebuilt in onResume.
        disposables.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppProvider.registerObserver(expandedListener!!)
        // The lambda passed here sets presenter to null.
        lifecycleObserver.subscribeLifecycle(ConsumerDispatcher(this, 1) as Consumer<WelsaFenPresenter>) { presenter = null }

        // Requires the host to be a MainActivity with a non-null overlayStatus.
        emergencyApi.showWarnings(
            (activity as MainActivity?)!!.overlayStatus!!, R.string.warning_maptool
        )
        // Updates are observed on the main thread because every branch below changes views.
        disposables +=
            timeLeftSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { time ->
                    when (time) {
                        // The marker sent by clearCurrentTour. It blanks the text but leaves the
                        // label and timer visible.
                        Long.MAX_VALUE -> {
                            binding!!.tvWelsaFenDetailsControlsTimer.text = ""
                            binding!!.tvWelsaFenDetailsControlsTimeLabel.makeVisible()
                            binding!!.tvWelsaFenDetailsControlsTimer.makeVisible()
                        }

                        // Means no next-checkpoint time exists. In landscape the timer and label
                        // are hidden. In portrait they show a fixed text at the smaller 18sp size.
                        Long.MIN_VALUE -> {
                            if (resources.configuration.orientation
                                == Configuration.ORIENTATION_LANDSCAPE
                            ) {
                                binding!!.tvWelsaFenDetailsControlsTimeLabel.makeGone()
                                binding!!.tvWelsaFenDetailsControlsTimer.makeGone()
                            } else {
                                binding!!.tvWelsaFenDetailsControlsTimer.textSize = 18f
                                binding!!.tvWelsaFenDetailsControlsTimer.setText(R.string.time_left_to_next_checkpoint_absent)
                                binding!!.tvWelsaFenDetailsControlsTimeLabel.makeVisible()
                                binding!!.tvWelsaFenDetailsControlsTimer.makeVisible()
                            }
                        }

                        else -> {
                            // The value is seconds. For example, 3725 becomes 3,725,000 ms and is
                            // formatted as "1:02:05" in GMT. Because the pattern uses hour-of-day,
                            // 90000 seconds (25 hours) shows as "1:00:00".
                            binding!!.tvWelsaFenDetailsControlsTimer.text = timeFormat.format(Date(TimeUnit.SECONDS.toMillis((time))))
                            // Pause takes priority over the 30-second threshold. 25 seconds left
                            // shows red while running but yellow while paused.
                            val color = when {
                                selectedTour?.status == WelsaFenStatus.PAUSE -> colorYellow
                                time <= 30 -> colorRed
                                else -> colorWhite87
                            }
                            // Restores the large size after the Long.MIN_VALUE branch has shrunk
                            // it to 18sp.
                            binding!!.tvWelsaFenDetailsControlsTimer.textSize = 34f
                            binding!!.tvWelsaFenDetailsControlsTimer.setTextColor(color)
                            binding!!.tvWelsaFenDetailsControlsTimeLabel.makeVisible()
                            binding!!.tvWelsaFenDetailsControlsTimer.makeVisible()
                        }
                    }
                }
        updateVisibility()
    }

    override fun setItemStatus(tour: WelsaFen?, status: Int) {
        // -1 means no tour is running
        mapAccessSubject.onNext(status != -1)
        // QR and NFC are offered only while a tour is running and its mode matches.
        qrModeSubject.onNext(status != -1 && tour?.mode == GuardMode.QR)
        nfcModeSubject.onNext(status != -1 && tour?.mode == GuardMode.NFC)
        // A reported tour with STOP status is treated the same as no running tour.
        if (status != -1 && tour != null && tour.status != WelsaFenStatus.STOP) {
            selectedTour = tour
            // Once a tour is running, any pending pick from the list is discarded.
            if (pendingTour != null) {
                clearCurrentTour()
            }
            updateDetails()
        } else {
            selectedTour = null
        }
        updateVisibility()
    }

    /**
     * Maps an error to a main message and an optional advice message by matching the exception's
     * name as a string. Several names share the same pair; for example, SSLException and
     * ConnectionLostException both show the connection-lost texts. Any name not listed falls back
     * to the unknown-error text alone.
     */
    override fun showError(throwable: ConnectionError) {
        AppLogger.debug { "onError() called with: throwable = [$throwable]" }
        when (throwable.exceptionName()) {
            "PelleTiaSkipAlreadySentException" -> showError(R.string.lwp_settings_error_skip_point_aready_sent)
            "ServerNameSyntaxException" -> showError(
                R.string.lwp_settings_error_server_name,
                R.string.lwp_settings_error_description_admin
            )

            "HttpBusinessException" -> showError(
                R.string.lwp_settings_error_lwp_not_available,
                R.string.lwp_settings_error_description_admin
            )

            "ValviRoNotFoundException" -> showError(
                R.string.lwp_settings_error_lwp_not_found,
                R.string.lwp_settings_error_description_lwp_not_found
            )

            "SSLException" -> showError(
                R.string.lwp_settings_error_connection_lost,
                R.string.lwp_settings_error_description_connection
            )

            "PelleTiaInvalidPointCodeException" -> showError(R.string.guard_tour_invalid_point)
            "InternalServerErrorException" -> showError(
                R.string.lwp_settings_error_internal_server_error,
                R.string.lwp_internal_error_description_error
            )

            "ServerApiChangedException" -> showError(
                R.string.lwp_settings_error_lwp_not_available,
                R.string.lwp_settings_error_description_admin
            )

            "ConnectionLostException" -> showError(
                R.string.lwp_settings_error_connection_lost,
                R.string.lwp_settings_error_description_connection
            )

            "ServerIdException" -> showError(
                R.string.lwp_settings_error_lwp_not_available, R.string.lwp_settings_error_description_admin
            )

            else -> showError(R.string.lwp_settings_error_unknown)
        }
    }

    /**
     * Forwards the raw value, including the two marker values, to the timer subscription.
     */
    override fun setTimestamp(time: Long) {
        timeLeftSubject.onNext(time)
    }

    /**
     * Replaces the running or pending tour with a fresher copy that has the same id. A tour
     * matching neither id still triggers a redraw but changes no state.
     */
    override fun select(tour: WelsaFen) {
        if (selectedTour != null && selectedTour?.id == tour.id) {
            // An update for the running tour also drops any pending pick.
            if (pendingTour != null) {
                clearCurrentTour()
            }
            selectedTour = tour
        }
        if (pendingTour != null && pendingTour?.id == tour.id) {
            pendingTour = tour
        }
        updateDetails()
        updateVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as LocationPermissionActivity).requestLocationAccess(R.string.feature_guard_tour)
        val tourList = binding!!.rvWelsaFenList
        val itemAnimator = tourList.itemAnimator
        // With change animations off, an item rebound after a change does not cross-fade.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        tourList.adapter = tourAdapter
        tourList.addItemDecoration(SkipLastDividerDecoration(requireContext(), R.drawable.guard_tours_divider))
        binding!!.rvWelsaFenPoints.adapter = pointsAdapter
        val itemAnimator1 = binding!!.rvWelsaFenPoints.itemAnimator
        if (itemAnimator1 is SimpleItemAnimator) {
            itemAnimator1.supportsChangeAnimations = false
        }
        binding!!.ivWelsaFenDetailsPlayPause.setSelectableBackground()
        binding!!.ivWelsaFenDetailsSkip.setSelectableBackground()
        binding!!.ivWelsaFenDetailsStop.setSelectableBackground()
        // For a running tour the button pauses when its status is START and resumes otherwise.
        // With no running tour it starts the pending one. With neither, it does nothing.
        binding!!.ivWelsaFenDetailsPlayPause.setOnClickListener { l: View? ->
            val tour = selectedTour
            if (tour != null) {
                if (tour.status == WelsaFenStatus.START) {
                    presenter?.onTaskPause(tour.id)
                } else {
                    presenter?.onTaskResume(tour.id)
                }
            } else {
                pendingTour?.let { presenter?.onTaskStart(it.id) }
            }
        }
        binding!!.ivWelsaFenDetailsSkip.setOnClickListener { l: View? ->
            val tour = selectedTour
            if (tour != null) {
                presenter?.onTaskSkip(tour.id)
            }
        }
        binding!!.ivWelsaFenDetailsStop.setOnClickListener { l: View? ->
            val tour = selectedTour
            if (tour != null) {
                presenter?.onTaskStop(tour.id)
            }
        }
        // Leaves the details panel: the pending pick is dropped, and without a running tour the
        // list comes back.
        binding!!.ivWelsaFenDetailsExpandIcon.setOnClickListener { l: View? -> clearCurrentTour() }
        binding!!.ivWelsaFenDetailsExpandIcon.setSelectableBackground()
        // Animates size changes of the details panel over 200 ms.
        val transition = LayoutTransition()
        transition.setDuration(200)
        transition.enableTransitionType(LayoutTransition.CHANGING)
        binding!!.clWelsaFenDetails.setLayoutTransition(transition)
        layoutListener = DetailsLayoutListener(this)
        binding!!
            .clWelsaFenDetails
            .viewTreeObserver.addOnGlobalLayoutListener(layoutListener!!)
    }

    /**
     * Clears the pending pick and the action-mode selection and blanks the timer. It keeps
     * selectedTour. Checkpoints are emptied only when no tour is running, so a running tour's
     * details survive.
     */
    fun clearCurrentTour() {
        timeLeftSubject.onNext(Long.MAX_VALUE)
        pendingTour = null
        selectionMode?.clearSelection()
        if (selectedTour == null) {
            pointsAdapter.updatePoints(emptyList(), emptyList())
        }
        updateVisibility()
    }

    @SuppressLint("ShowToast")
    fun showError(@StringRes mainMsg: Int, @StringRes advicedMsg: Int = -1) {
        val cmp = requireContext()
        val mainMessage = if (mainMsg != -1) cmp.getString(mainMsg) else ""
        val additionalText = if (advicedMsg != -1) cmp.getString(advicedMsg) else ""
        val message =
            "$mainMessage${if (mainMessage.isNotBlank() && additionalText.isNotBlank()) ":\n" else ""}$additionalText"
        binding?.snackbarAnchor?.apply {
            // Raises the anchor above its siblings so the snackbar draws over the details panel.
            bringToFront()
            val snackBar =
                Snackbar.make(
                    cmp,
                    this,
                    message,
                    Snackbar.LENGTH_SHORT
                )
            val snackBarView = snackBar.view as Snackbar.SnackbarLayout
            snackBarView.setBackgroundResource(R.color.red_2)
            // Turns the first LinearLayout child of the snackbar layout by 180 degrees, then stops
            // searching.
            for (i in 0..snackBarView.childCount) {
                val view = snackBarView.getChildAt(i)
                if (view is LinearLayout) {
                    view.rotation = 180f
                    break
                }
            }
            snackBar.show()
        }
    }

    /**
     * Picks one of three states in priority order: a running or pending tour shows details, a
     * non-empty list shows the list, and otherwise the nothing-assigned text. Returns early when
     * there is no view.
     */
    fun updateVisibility() {
        val binding = binding ?: return
        when {
            selectedTour != null || pendingTour != null -> {
                binding.tvWelsaFenNothingAssigned.makeGone()
                binding.rvWelsaFenList.makeGone()
                // Controls appear only for a running tour. A pending pick shows details without
                // them.
                if (selectedTour != null) {
                    binding.clWelsaFenDetailsControls.makeVisible()
                } else {
                    binding.clWelsaFenDetailsControls.makeGone()
                }
                binding.clWelsaFenDetails.makeVisible()
            }

            tourAdapter.itemCount > 0 -> {
                binding.tvWelsaFenNothingAssigned.makeGone()
                binding.rvWelsaFenList.makeVisible()
                binding.clWelsaFenDetails.makeGone()
            }

            else -> {
                binding.tvWelsaFenNothingAssigned.makeVisible()
                binding.rvWelsaFenList.makeGone()
                binding.clWelsaFenDetails.makeGone()
            }
        }
    }

    /**
     * Fills the details panel from the pending tour if there is one, otherwise from the running
     * tour. Checkpoint tasks come from the presenter's tasksByTour map by tour id, and an empty
     * list is used when the presenter or entry is missing. The binding is used even with no tour,
     * so this must run only while the view exists.
     */
    fun updateDetails() {
        val activeTour = pendingTour ?: selectedTour
        if (activeTour != null) {
            val points = activeTour.geoPoints ?: emptyList()
            val tasks = presenter?.tasksByTour?.get(activeTour.id) ?: emptyList()
            pointsAdapter.updatePoints(points, tasks)
            binding!!.tvWelsaFenDetailsName.text = activeTour.name
            when (activeTour.mode) {
                GuardMode.QR -> binding!!.ivWelsaFenDetailsMode.setImageResource(R.drawable.gr_item_icon_qr)
                GuardMode.NFC -> binding!!.ivWelsaFenDetailsMode.setImageResource(R.drawable.gr_item_icon_nfc)
                GuardMode.GPS -> binding!!.ivWelsaFenDetailsMode.setImageResource(R.drawable.gr_item_icon_gps)

                else -> {}
            }
            // Shows the pause icon only when the running tour's status is START. A pending pick
            // always shows start.
            binding!!.ivWelsaFenDetailsPlayPause.setImageResource(
                if (selectedTour?.status == WelsaFenStatus.START) {
                    R.drawable.ic_gr_pause
                } else {
                    R.drawable.ic_gr_start
                }
            )
            // INVISIBLE rather than GONE keeps the layout height when there is no description.
            binding!!.tvWelsaFenDetailsDescription.visibility = if (activeTour.description.isNullOrBlank()) View.INVISIBLE
            else View.VISIBLE
            binding!!.tvWelsaFenDetailsDescription.text = activeTour.description
            // The progress line names the first UNVISITED checkpoint. If every point has been
            // visited, the previous progress text stays as it was.
            val firstPoint = activeTour.geoPoints?.firstOrNull { it.status == PlacementPoint.PointStatus.UNVISITED }
            if (firstPoint != null) {
                val progressFormat = if (activeTour.status == WelsaFenStatus.PAUSE) {
                    resources.getString(R.string.gt_point_paused)
                } else {
                    resources.getString(R.string.gt_point_started)
                }

                binding!!.tvWelsaFenDetailsProgress.text = progressFormat.format(Locale.US, firstPoint.pointLabel)
            }
        }
        binding!!.tvWelsaFenDetailsName.setMaxLines(1)
        binding!!.tvWelsaFenDetailsDescription.setMaxLines(2)
        binding!!.clWelsaFenDetails.invalidate()
        // The adapter flags are updated, with a full refresh, only when they change. showStatus is
        // true only for a running tour, and inProgress is true only when that tour is paused.
        val showUserParameters = selectedTour != null
        if (pointsAdapter.showStatus != showUserParameters) {
            pointsAdapter.showStatus = showUserParameters
            pointsAdapter.notifyDataSetChanged()
        }
        val inProgress = selectedTour?.status == WelsaFenStatus.PAUSE
        if (pointsAdapter.inProgress != inProgress) {
            pointsAdapter.inProgress = inProgress
            pointsAdapter.notifyDataSetChanged()
        }
    }

    override fun setItems(tours: Collection<WelsaFen>) {
        // contains relies on WelsaFen equality, not on id, so a changed copy of the running tour
        // clears the selection.
        if (selectedTour != null) {
            // A running tour takes priority, so any pending pick is dropped first.
            if (pendingTour != null) {
                clearCurrentTour()
            }
            if (!tours.contains(selectedTour)) {
                selectedTour = null
            }
        } else if (pendingTour != null && !tours.contains(pendingTour)) {
            clearCurrentTour()
        }
        updateDetails()
        updateVisibility()
        val diffCallback = WelsaFenAdapter.WelsaFenDiffCallback(tourAdapter.tours, tours.toList())
        // The diff is computed while tourAdapter.tours still holds the old items, and the list is
        // replaced only afterwards. Dispatching the result then gives item-level change
        // notifications instead of a full reload.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        tourAdapter.tours.clear()
        tourAdapter.tours.addAll(tours)
        diffResult.dispatchUpdatesTo(tourAdapter)
        // The earlier updateVisibility ran before the adapter's list was replaced, so it is run
        // again here with the new list.
        updateVisibility()
    }

    override fun showMessage(@StringRes message: Int) {
        // Shown only while a context is attached.
        context?.showToast(message, Toast.LENGTH_SHORT)
    }

    /**
     * Function object used as the lazy initializer for featureManager.
     */
    internal object FeatureManagerLoader : () -> FeatureManager {
        override operator fun invoke(): FeatureManager =
            AppProvider.getComponent(FeatureManager::class.java)
    }

    /**
     * Uses GMT so that a millisecond count from the epoch maps directly to hours, minutes and
     * seconds with no local offset added.
     */
    internal class TimeFormat(locale: Locale?) :
        SimpleDateFormat("H:mm:ss", locale) {
        init {
            timeZone = TimeZone.getTimeZone("GMT")
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
        const val DEFAULT_STATE = 0
        const val DEFAULT_VALUE = 0
    }
}
