/*
 * Shows the emergency event journal as a paged RecyclerView list backed by the loader held in
 * EmergencyJournalFeature.store. onResume subscribes the loader's event and error streams,
 * requests page 1 and marks the journal started through EmergencyController. onPause ends those
 * streams by emitting on pollTicks, clears the loader's subscriptions and marks the journal
 * stopped. Each incoming batch reaches showEmergencyEvents, which merges it into the adapter's
 * event set, sorts it and shows it, while scrolling to the end of the list asks for the next page.
 * An event id passed in the arguments is selected as soon as a matching event is in the list.
 */
package app.emergency.journal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.emergency.view.EmergencyView
import app.emergency11.EmergencyController
import app.emergency11.EmergencyJournalStartedMessage
import app.emergency6.ForwardEventsToManager
import app.emergency6.ForwardStateToManager
import app.emergency6.LoadEventsForRequest
import app.emergency6.ObserveManagerInfo
import app.emergency6.PublishStateError
import app.emergency9.EmergencyApi
import app.feature.FeatureHelper
import app.feature.SelectionActionMode
import app.feature.ServiceCallbacks
import app.log.AppLogger
import app.setup.LoneWorkListener
import app.startup2.BaseSessionFragment
import app.ui.actions.ResultCallback
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import com.norvivex.flex.app.main.view.MainActivity
import com.norvivex.flex.ctech.R
import io.reactivex.android.schedulers.AndroidSchedulers
import so.ConnectionError

class EmergencyListFragment: BaseSessionFragment(), EmergencyView {

    /**
     * Fixed message suppliers handed to AppLogger for lifecycle logging, so no lambda is built at
     * each call.
     */
    private object OnCreateViewLog: () -> String {
        override fun invoke(): String = "onCreateView"
    }

    private object OnPauseLog: () -> String {
        override fun invoke(): String = "onPause"
    }

    private object OnResumeLog: () -> String {
        override fun invoke(): String = "onResume"
    }

    private object OnDestroyLog: () -> String {
        override fun invoke(): String = "onDestroy"
    }

    /**
     * Logs the flag and switches the journal-started state on the controller's emergencyManager;
     * HideProgress below does the reverse.
     */
    private object ShowProgress: (EmergencyController) -> Unit {
        override fun invoke(controller: EmergencyController) {
            AppLogger.verbose(EmergencyJournalStartedMessage(true))
            controller.emergencyManager.setJournalStarted(true)
        }
    }

    private object HideProgress: (EmergencyController) -> Unit {
        override fun invoke(controller: EmergencyController) {
            AppLogger.verbose(EmergencyJournalStartedMessage(false))
            controller.emergencyManager.setJournalStarted(false)
        }
    }

    /**
     * Emitting on pollTicks ends every stream subscribed with takeUntil(pollTicks) in onResume,
     * and clearing both containers then leaves a later onResume with empty containers to fill
     * again.
     */
    private object StopSubscriptions: (EmergencyJournalFeature) -> Unit {
        override fun invoke(feature: EmergencyJournalFeature) {
            val loader = feature.store
            loader.pollTicks.onNext(0L)
            loader.loadDisposables.clear()
            loader.subscriptions.clear()
        }
    }

    /**
     * Resolved from Koin on first use and then reused; onPause and onResume both call it.
     */
    private val service: EmergencyApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<EmergencyApi>() }

    private val statusHolder: FeatureHelper<EmergencyController> = FeatureHelper(EmergencyController::class.java)

    private val viewModelHolder = FeatureHelper(EmergencyJournalFeature::class.java)

    private var recyclerView: RecyclerView? = null
    var adapter: EmergencyEventAdapter? = null
    private var presenter: SelectionActionMode? = null
    /** Last requested events page. */
    private var page = DEFAULT_POSITION + 1
    private var listEmpty = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppLogger.info(OnCreateViewLog)
        recyclerView = inflater.inflate(R.layout.fragment_lwp_list1, container, false) as RecyclerView
        recyclerView!!.apply {
            layoutManager = LinearLayoutManager(this@EmergencyListFragment.context)
            adapter = EmergencyEventAdapter {
                // Fragment.setArguments throws once the fragment manager has saved state, so the
                // extra is only removed while state is not saved; a null fragmentManager also lets
                // the removal run.
                if (fragmentManager?.run(FragmentManager::isStateSaved) != true) {
                    val args = arguments
                    if (args != null) {
                        // remove selected position extra to prevent from reporting event on the subsequent onResume() calls
                        AppLogger.verbose(RemoveForceSelectLog(args))
                        if (args.containsKey(EXTRA_EVENT_ID)) {
                            args.remove(EXTRA_EVENT_ID)
                            arguments = args
                        }
                    }
                }
            }.apply {
                this@EmergencyListFragment.adapter = this
            }
            addOnScrollListener(LoadMoreListener())
        }
        // The view can be created again while the fragment lives on, so the previous presenter is
        // released before a new one replaces it.
        presenter?.release()
        // The hosting activity must be both an AppCompatActivity and a ServiceCallbacks, otherwise
        // these casts throw.
        presenter = SelectionActionMode(activity as AppCompatActivity, activity as ServiceCallbacks, ResultCallback(this))
        adapter!!.listener = presenter
        return recyclerView
    }

    override fun onDestroy() {
        AppLogger.info(OnDestroyLog)
        presenter?.release()
        presenter = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops the adapter's reference to the presenter and the RecyclerView's reference to the
        // adapter, because the view goes away while presenter and adapter stay with the fragment.
        adapter?.listener = null
        recyclerView?.adapter = null
        recyclerView = null
        super.onDestroyView()
    }

    override fun onPause() {
        AppLogger.info(OnPauseLog)
        // Streams are stopped and the journal is marked stopped before the service is paused and
        // the base class is told.
        viewModelHolder.whenEnabled(StopSubscriptions)
        statusHolder.whenEnabled(HideProgress)
        service.pause()
        super.onPause()
    }

    override fun onResume() {
        AppLogger.info(OnResumeLog)
        super.onResume()
        viewModelHolder.whenEnabled {
            val loader = it.store
            loader.loadDisposables.add(
                    loader.emergencyEvents
                    .takeUntil(loader.pollTicks)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ForwardEventsToManager(this)))
            loader.loadDisposables.add(
                    loader.errorState
                    .takeUntil(loader.pollTicks)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ForwardStateToManager(this)))
            loader.emergencyStore.whenEnabled(ObserveManagerInfo(loader, this))
            // Every resume asks for page 1 again; later pages are asked for by LoadMoreListener.
            loader.gatewayHelper.subscribeUser(LoadEventsForRequest(1, loader), PublishStateError(loader))
        }
        val mainActivity = activity as MainActivity
        service.showWarnings(mainActivity.overlayStatusView()!!, R.string.warning_valviro)
        statusHolder.bindWhenNotReady(activity as LoneWorkListener)
        statusHolder.whenEnabled(ShowProgress)
        // Runs again after every batch in showEmergencyEvents, because the requested event may not
        // be loaded yet at resume.
        forceSelectFromNotification()
    }

    override fun setEmergencyActive(emergencyActive: Boolean) {
        val metrics = context?.resources?.displayMetrics?: return
        val density = metrics.density
        // right margin of 56dp while an emergency is active, 0dp otherwise
        val activeOffset = (56 * density + .5f).toInt()
        val inactiveOffset = (0 * density + .5f).toInt()
        val view = view
        // Returns without change when the fragment has no view or its parent is not a FrameLayout.
        val lp = view?.layoutParams as? FrameLayout.LayoutParams ?: return
        lp.setMargins(lp.leftMargin, lp.topMargin, if (!emergencyActive) inactiveOffset else activeOffset, lp.bottomMargin)
        view.layoutParams = lp
    }

    override fun showEmergencyEvents(emergencyEvents: Collection<EmergencyEventData>) {
        // Reflects only the latest batch, so an empty page stops LoadMoreListener from asking for
        // further pages until a non-empty batch comes in.
        listEmpty = emergencyEvents.isEmpty()
        val adapter = adapter!!
        AppLogger.verbose(EventsUpdateLog)
        // re-insert already known events so the set keeps the latest instance
        for (data in emergencyEvents) {
            if (!adapter.eventSet.add(data)) {
                adapter.eventSet.remove(data)
                adapter.eventSet.add(data)
            }
        }
        // Rebuilds the whole list from the merged set each time, so events from earlier pages stay
        // visible and keep EventComparator's order.
        val sorted = adapter.eventSet.sortedWith(EventComparator()).toTypedArray()
        adapter.items = sorted
        for (data in sorted) {
            if (data != null) {
                AppLogger.debug(EventLog(data))
            }
        }
        // While refreshSuspended is set, items are still replaced but the adapter is not told to
        // redraw.
        if (!adapter.refreshSuspended) {
            adapter.refresh()
        }
        forceSelectFromNotification()
    }

    override fun showError(error: ConnectionError) {
    }

    private fun forceSelectFromNotification() {
        AppLogger.verbose { "forceSelectFromNotification: containsKey: ${arguments?.containsKey(EXTRA_EVENT_ID) == true}" }
        if (arguments?.containsKey(EXTRA_EVENT_ID) == true) {
            AppLogger.verbose { "forceSelectFromNotification: dataId: ${arguments?.getLong(EXTRA_EVENT_ID)}" }
            val args = arguments?: return
            val dataId = args.getLong(EXTRA_EVENT_ID)
            val adapter = adapter ?: return
            // select passed data if possible
            val data = adapter.items.firstOrNull { it != null && it.id == dataId }
            val position: Int? = if (data != null) adapter.items.indexOf(data) else null
            // Selection happens only when the event is present; otherwise the extra stays and the
            // next batch or resume tries again.
            if (position != null && position != -1) {
                adapter.selectedPosition = position
                // The listener is the presenter set in onCreateView; it gets the event first, and
                // then the adapter redraws the selected row.
                adapter.listener!!.selectItem(data, "")
                adapter.notifySelectionChanged(position)
            }
        }
    }

    /** onScroll listener that loads subsequent events pages when the end of list is reached. */
    private inner class LoadMoreListener: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            if (!listEmpty) {
                // the last list item is visible or the list has no items
                if (layoutManager!!.findLastVisibleItemPosition() == layoutManager.itemCount - 1 || layoutManager.itemCount == 0) {
                    // Every scroll event that meets this condition asks for one more page.
                    viewModelHolder.whenEnabled(NextPageAction(this@EmergencyListFragment))
                }
            }
        }

        /** Requests the next events page. */
        private inner class NextPageAction(private val fragment: EmergencyListFragment): (EmergencyJournalFeature) -> Unit {
            override fun invoke(feature: EmergencyJournalFeature) {
                // Pre-increments, so with page starting at 1 the first request from scrolling asks
                // for page 2.
                ++fragment.page
                val loader = feature.store
                loader.gatewayHelper.subscribeUser(LoadEventsForRequest( fragment.page, loader), PublishStateError(loader))
            }
        }
    }

    companion object {

        /**
         * Page numbers start one above this value, so the first page is 1.
         */
        const val DEFAULT_POSITION = 0

        /**
         * Argument key holding the id of the event to select; forceSelectFromNotification reads it
         * and the adapter callback removes it.
         */
        const val EXTRA_EVENT_ID = "extra_emergency_event_data_id"
    }
}
