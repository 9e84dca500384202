/*
 * Shows history entries in a RecyclerView with pull-to-refresh, a filter menu item that cycles
 * through modes, and an undo snackbar. The view binding exists only between onCreateView and
 * onDestroyView, and the methods that check it return early outside that window. On resume the
 * fragment subscribes to four presenter streams (index, count, contacts, loaded) and adds each
 * subscription to presenter.entryDisposable. On pause it calls the presenter's disposeActions and
 * emitView. Work that needs the feature is passed to featureHolder.whenEnabled as small action
 * objects from this package.
 */
package app.history4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.feature.FeatureHelper
import app.history.HistoryFeature
import app.history5.HistoryAdapter
import app.history5.HistoryFilterFactory
import app.history5.LwpSwipeCallback
import app.log.AppLogger
import app.model.User2
import app.setup.IFragmentPopper
import app.startup2.BaseSessionFragment
import app.core.UiThread2
import com.google.android.material.snackbar.Snackbar
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.HistoryListBinding
import history.ui.ActionSetupLambda
import history.ui.CapacityInputHandler
import history.ui.ErrorLogger
import history.ui.ExceptionLogger
import history.ui.MaxListLengthLookup
import history.ui.NotifyUserReference
import history.ui.RefreshOnTrue
import history.ui.ShowDeleteSnackbarReference
import history.ui.ThrowableLogger
import op.a_2
import unnamed.FragmentClickListener
import java.util.concurrent.TimeUnit

class HistoryListFragment : BaseSessionFragment(),
    HistoryView {

    /**
     * All feature-dependent steps below, including the menu and snackbar actions, go through
     * whenEnabled on this helper rather than touching the feature directly.
     */
    val featureHolder: FeatureHelper<HistoryFeature> = FeatureHelper(HistoryFeature::class.java)
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: HistoryListBinding? = null
    /**
     * Stored even when no view exists, so getAdapter still returns the last adapter passed to
     * setAdapter.
     */
    private var adapter: HistoryAdapter? = null
    /**
     * Built once by showMessage and reused for later messages; onResume dismisses it if it is
     * still on screen.
     */
    private var snackbar: Snackbar? = null
    private var popper: IFragmentPopper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unchecked cast: it throws if the host activity does not implement IFragmentPopper.
        popper = activity as IFragmentPopper
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HistoryListBinding.inflate(inflater, container, false)
        // Pull-to-refresh gestures go to CheckBoxClickListener, which receives this fragment.
        binding!!.swipeRefresh.setOnRefreshListener(CheckBoxClickListener(this))

        // Enables the options menu of this fragment
        setHasOptionsMenu(true)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup RecyclerView properties
        val list = binding!!.historyList
        // scrollToTop needs a LinearLayoutManager here to read the first visible position.
        list.setLayoutManager(LinearLayoutManager(activity))
        list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
    }

    override fun setRefreshing(refresh: Boolean) {
        // Before onCreateView or after onDestroyView there is no view to update, so the call is
        // dropped.
        if (binding == null) { return }
        UiThread2.post { binding!!.swipeRefresh.isRefreshing = refresh }
    }

    override fun setAdapter(adapter: HistoryAdapter?) {
        this.adapter = adapter

        // Without a view only the field is updated, and the list is not wired.
        val binding = this.binding ?: return

        binding.historyList.setAdapter(adapter)

        // A null adapter just empties the list; only a real adapter gets swipe handling from
        // LwpSwipeCallback.
        if (adapter != null) {
            // Attach touch handling for the list entries
            val itemTouchCallback = LwpSwipeCallback(adapter)
            val touchHelper = ItemTouchHelper(itemTouchCallback)
            touchHelper.attachToRecyclerView(binding.historyList)
        }
    }

    override fun getAdapter(): HistoryAdapter? {
        return adapter
    }

    override fun onDestroyView() {
        // The adapter is detached while the binding is still available, before it is released
        // below.
        binding!!.historyList.setAdapter(null)
        super.onDestroyView()
        // From here on, setRefreshing, setAdapter and showMessage return early instead of touching
        // the released view.
        binding = null
    }

    override fun scrollToTop() {
        // Far from the top, a smooth scroll would animate through many rows, so it jumps instead:
        // first visible position 40 jumps, 10 scrolls smoothly. If the layout manager is not
        // linear, the position counts as 0 and the scroll is smooth.
        val doRun = {

            val list = binding!!.historyList
            val lllm = list.layoutManager as? LinearLayoutManager

            val visible = lllm?.findFirstVisibleItemPosition() ?: 0
            if (visible > 25) {
                list.scrollToPosition(0)
            } else {
                list.smoothScrollToPosition(0)
            }
        }

        // The block reads the binding when it runs, not when it is posted.
        UiThread2.post(doRun)
    }

    //region resume and pause ...
    override fun onResume() {
        // Defaults to false when the argument is missing or the fragment has no arguments.
        val hasExtraFlag = arguments?.getBoolean("toMissedCalls", false) ?: false

        featureHolder.whenEnabled{ feature ->

            if (snackbar != null && snackbar!!.isShown) {
                // Dismissing sends a manual-dismiss event to the snackbar callback, which then
                // runs ShowMissedFilterAction.
                snackbar!!.dismiss()
            }

            // Only a missed-calls request forces updateRequired; otherwise the presenter keeps its
            // current value.
            if (hasExtraFlag) { feature.manager.presenter().updateRequired = true }
            feature.manager.presenter().also{ presenter ->

                UiThread2.post(ActionSetupLambda(this, presenter))

                // Each subscription is bound to this fragment's lifecycle and kept in
                // entryDisposable; index updates are observed on the a_2.a() scheduler before they
                // reach NotifyUserReference.
                presenter.entryDisposable.c(presenter.indexSubject
                    .compose(presenter.bindToLifecycle2(this))
                    .observeOn(a_2.a())
                    .subscribe(NotifyUserReference(this), ErrorLogger))

                presenter.entryDisposable.c(presenter.countSubject
                    .compose(presenter.bindToLifecycle2(this))
                    .observeOn(a_2.a())
                    .subscribe(ShowDeleteSnackbarReference(this), ThrowableLogger))

                // Each user is mapped to a String by MaxListLengthLookup, and distinctUntilChanged
                // passes a value only when it differs from the previous one, so repeated equal
                // results never reach CapacityInputHandler.
                presenter.entryDisposable.c(presenter.userManager
                    .observeContacts()
                    .compose(presenter.bindToLifecycle2(this))
                    .map(MaxListLengthLookup(this) as (User2) -> String)
                    .distinctUntilChanged()
                    .subscribeOn(a_2.a())
                    .subscribe(CapacityInputHandler(presenter, this), ExceptionLogger))

                // debounce passes a loaded value only after 500 ms with no newer one, so a burst
                // of values within half a second gives RefreshOnTrue only the last.
                presenter.entryDisposable.c(presenter.loadedSubject
                    .compose(presenter.bindToLifecycle2(this))
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(a_2.a())
                    .subscribe(RefreshOnTrue(this)))
            }
        }
        super.onResume()
    }

    override fun onPause() {
        featureHolder.whenEnabled{ feature ->
            val presenter = feature.manager.presenter()
            presenter.disposeActions()
            presenter.emitView(this)
        }
        super.onPause()
    }
    //endregion

    //region options menu ...
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.feature_history, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Icon level and title are recomputed from the presenter each time the menu is prepared.
        featureHolder.whenEnabled( MenuRefresher(menu, this) )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AppLogger.log(OptionsTagSupplier)

        // The selection is cleared for every menu item, including items this method does not
        // handle.
        featureHolder.whenEnabled( ClearAllAction )

        when (item.itemId) {
            // Each tap cycles the filter: MODE_ALL goes to MODE_CALL, MODE_CALL to MODE_MISSED,
            // and anything else, including no adapter or filter, back to MODE_ALL.
            R.id.action_show_all -> {
                val fm = adapter?.filter?.mode
                val fm2 = when (fm) {
                    HistoryFilterFactory.MODE_ALL -> HistoryFilterFactory.MODE_CALL
                    HistoryFilterFactory.MODE_CALL -> {
                        // Entering the missed mode also calls markAllAsRead on the list adapter.
                        featureHolder.whenEnabled( MissedCallsAction )
                        HistoryFilterFactory.MODE_MISSED
                    }
                    else -> HistoryFilterFactory.MODE_ALL
                }

                // With no adapter the filter is not applied, but the icon and title below still
                // change.
                adapter?.filter?.filter(HistoryFilterFactory.create(fm2))
                item.icon?.level = fm2.ordinal
                // Uses the same ordinal-to-title mapping as MenuRefresher.
                item.setTitle(
                    when (fm2.ordinal) {
                    1 -> R.string.action_history_hide_group_calls
                    2 -> R.string.action_history_missed_calls
                    else -> R.string.action_history_show_group_calls
                })
                // Returning true marks the item handled; other items return false so other
                // handlers can process them.
                return true
            }

            else -> return false
        }
    }
    //endregion

    override fun showMessage(messageId: Int) {
        val binding = binding ?: return

        // The snackbar is built only on the first call; later calls show the existing one with its
        // first text and ignore their messageId.
        if (snackbar == null) {
            // A messageId of 0 selects the default deleted-entry text.
            val delSnackbar: Int = if (messageId == 0) R.string.t_history_entry_deleted else messageId
            val snackbar = Snackbar.make(binding.swipeRefresh, delSnackbar, Snackbar.LENGTH_INDEFINITE)
            // The 5000 ms duration replaces LENGTH_INDEFINITE, so the snackbar times out after
            // five seconds.
            snackbar.setDuration(5000)
            snackbar.setAction(android.R.string.cancel, FragmentClickListener(this, 4))
            val snackbar2 = snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(s: Snackbar?, event: Int) {
                    // A swipe or a timeout turns the filter toggle off, the action button does
                    // nothing here, and any other dismissal, such as dismiss() in onResume, turns
                    // it on.
                    when (event) {
                        Snackbar.Callback.DISMISS_EVENT_SWIPE,
                        Snackbar.Callback.DISMISS_EVENT_TIMEOUT -> this@HistoryListFragment.featureHolder.whenEnabled( HideMissedFilterAction )
                        Snackbar.Callback.DISMISS_EVENT_ACTION -> { }
                        else -> this@HistoryListFragment.featureHolder.whenEnabled( ShowMissedFilterAction )
                    }
                }
            })
            // addCallback returns the same snackbar, so this caches the one just configured.
            this.snackbar = snackbar2
        }

        snackbar?.show()
    }

    override fun showToast(messageId: Int) {
        // ShowToastAction shows nothing for a messageId of 0.
        UiThread2.post(ShowToastAction(this, messageId))
    }

    override fun getAppCompatActivity(): AppCompatActivity? {
        // Null when the fragment is detached or its activity is not an AppCompatActivity.
        return activity as? AppCompatActivity
    }

    companion object {

        const val DEFAULT_STATE = 0
    }
}
