/*
 * Runs a contextual ActionMode for one selected item. Its menu comes from the added ItemsProviders
 * and, while includeGlobalProviders is true, from every feature that FeatureManager lists.
 * selectItem either starts the mode or invalidates it, and either way the framework calls
 * onPrepareActionMode. That method rebuilds the menu, sorted by MenuEntry.ORDER_COMPARATOR, along
 * with the id-to-entry map that onActionItemClicked uses to pass a tapped entry to
 * ServiceCallbacks.onEvent. On a MainActivity, the activity's flag is off while a mode is open and
 * on again once it is destroyed. release() finishes the mode, disposes the flag subscription and
 * drops the activity and callbacks.
 */
package app.feature

import android.annotation.SuppressLint
import android.os.Handler
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.core.MenuBuilder
import app.core.isTablet
import app.features2.FeatureManager
import com.norvivex.flex.app.main.view.MainActivity
import com.norvivex.flex.ctech.R
import op.a_2
import io.reactivex.disposables.Disposable
import app.connection2.AppProvider

class SelectionActionMode(
    activity: AppCompatActivity?,
    actionHandler: ServiceCallbacks?,
    clearListener: OnClearListener
) :
    ActionMode.Callback {
    interface OnClearListener {
        fun onCleared()
    }

    /** The user profile's form: its dismiss handler is told (true) when the action mode is cleared. */
    constructor(context: AppCompatActivity?, callbacks: ServiceCallbacks?, dismissHandler: (Boolean) -> Unit) :
        this(context, callbacks, object : OnClearListener { override fun onCleared() = dismissHandler(true) })

    private var activity: AppCompatActivity? = null
    @JvmField var actionMode: ActionMode? = null
    private var actionHandler: ServiceCallbacks? = null
    private var clearListener: OnClearListener? = null
    /**
     * Set to false only by cancelSelection, so that finishing the mode skips clearListener.
     * onCreateActionMode and onDestroyActionMode set it back to true.
     */
    private var notifyOnDestroy = true
    private var selectedItem: Any? = null
    private var selectedTitle: String? = null
    /**
     * Starts as true. It is changed by the enabled setter and, on a MainActivity, by each distinct
     * value of the flag stream.
     */
    private var includeGlobalProviders = true

    /** Whether the global features' actions are offered too (the task list turns them off). */
    var enabled: Boolean
        get() = includeGlobalProviders
        set(value) { includeGlobalProviders = value }
    private var subscription: Disposable? = null
    private val handler: Handler
    private val providers: ArrayList<ItemsProvider>
    private val settingsService: FeatureManager
    private val menuBuilder: MenuBuilder
    /**
     * Null until the first prepare, then replaced on every prepare. It is keyed by each entry's
     * title, which also serves as the menu item id.
     */
    private var actionsById: HashMap<Int, MenuEntry>? = null

    init {
        this.activity = activity
        if (activity is MainActivity) {
            val flagEvents = activity.observeFlag()
            if (flagEvents != null) {
                // Errors from the flag stream are only printed, and distinctUntilChanged skips
                // repeated values.
                subscription = flagEvents.observeOn(a_2.a()).distinctUntilChanged()
                    .subscribe({ enabled -> includeGlobalProviders = enabled }, Throwable::printStackTrace)
            }
        }
        this.actionHandler = actionHandler
        this.clearListener = clearListener
        // activity must not be null here; a null activity makes construction throw.
        handler = Handler(activity!!.mainLooper)
        providers = ArrayList()
        settingsService = checkNotNull(AppProvider.app).get(FeatureManager::class.java)
        // Tablets get two menu columns and phones get three.
        val columns = if (isTablet(activity)) 2 else 3
        menuBuilder = MenuBuilder(columns, true, this.activity!!.resources)
    }

    fun clearSelection() {
        Log.v(TAG, "clearSelection")
        selectedItem = null
        selectedTitle = ""
        // Finishing the mode reaches onDestroyActionMode, which calls clearListener unless
        // cancelSelection turned notifyOnDestroy off.
        if (actionMode != null) {
            actionMode!!.finish()
        }
    }

    fun addProvider(provider: ItemsProvider) {
        providers.add(provider)
    }

    fun clearProviders() {
        providers.clear()
    }

    fun cancelSelection() {
        // Clearing notifyOnDestroy before finish() keeps onCleared from firing. The providers are
        // dropped too, so the next selectItem offers only global features until addProvider is
        // called again.
        notifyOnDestroy = false
        providers.clear()
        if (actionMode != null) {
            actionMode!!.finish()
        }
    }

    fun refresh() {
        if (actionMode != null) {
            actionMode!!.invalidate()
        }
    }

    fun release() {
        if (actionMode != null) {
            actionMode!!.finish()
        }
        if (subscription != null && !subscription!!.isDisposed) {
            subscription!!.dispose()
        }
        // Once the activity is null, selectItem still stores the item but can no longer start a
        // mode.
        activity = null
        actionHandler = null
        clearListener = null
    }

    fun selectItem(item: Any?, title: String?) {
        Log.v(TAG, "selectItem title=$title")
        // A null item is ignored and leaves any current selection in place.
        if (item == null) {
            return
        }
        selectedItem = item
        selectedTitle = title
        // An open mode is rebuilt in place. Otherwise startActionMode runs onCreateActionMode and
        // then onPrepareActionMode.
        if (actionMode != null) {
            actionMode!!.invalidate()
        } else if (activity != null) {
            actionMode = activity!!.startActionMode(this)
        }
    }

    fun hasSelection(): Boolean {
        return selectedItem != null
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem): Boolean {
        // The item id must be one that the last prepare produced. Taps with no selection, or after
        // release has cleared actionHandler, fall through to the overflow check.
        val invoked = (selectedItem != null && actionsById != null && actionHandler != null
                && actionsById!!.containsKey(item.itemId))
        if (invoked) {
            val action: MenuEntry? = actionsById!![item.itemId]
            actionHandler!!.onEvent(action!!)
            // A checkable entry ends the mode after its event fires. Any other entry keeps the
            // mode open and refreshes it in a runnable posted to the main looper, after this click
            // returns.
            if (actionMode != null && action!!.isCheckable) {
                actionMode!!.finish()
            } else if (mode != null) {
                handler.post(Runnable { this.refresh() })
            }
            return true
        } else if (item.itemId == R.id.overflow_menu && actionMode != null) {
            handler.post(MenuOverflowRunnable(this, item, mode))
            return true
        }
        return false
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu): Boolean {
        notifyOnDestroy = true
        // The flag stays off for as long as the mode is open; onDestroyActionMode turns it back
        // on.
        if (activity is MainActivity) {
            (activity as MainActivity?)!!.setFlag(false)
        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
        if (activity is MainActivity) {
            (activity as MainActivity?)!!.setFlag(true)
        }
        if (notifyOnDestroy && clearListener != null) {
            clearListener!!.onCleared()
        }
        // Resetting this means the next finish notifies again. Clearing selectedItem makes
        // hasSelection return false.
        notifyOnDestroy = true
        selectedItem = null
        selectedTitle = ""
        actionMode = null
    }

    @SuppressLint("UseSparseArrays")
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Keeps a copy of the previous id map so the method can report whether the menu really
        // changed.
        val prevActionsById: HashMap<Int, MenuEntry> =
            if (actionsById != null) HashMap(actionsById!!) else HashMap()
        actionsById = HashMap()
        menu.clear()
        menu.removeGroup(R.id.menu_group_user_action)
        // With no selection the menu stays empty and false is returned.
        if (selectedItem == null) {
            return false
        }
        mode.title = selectedTitle
        // A provider or feature that returns null is skipped. Everything collected is then sorted
        // as one list.
        val allRelativeActions: ArrayList<MenuEntry?> = ArrayList(64)
        var actions: List<MenuEntry?>?
        for (provider in providers) {
            actions = provider.getItems(selectedItem)
            if (actions == null) {
                continue
            }
            allRelativeActions.addAll(actions)
        }
        if (includeGlobalProviders) {
            for (service in settingsService.getFeatures()!!) {
                actions = service!!.getItems(selectedItem)
                if (actions == null) {
                    continue
                }
                allRelativeActions.addAll(actions)
            }
        }
        allRelativeActions.sortWith(MenuEntry.ORDER_COMPARATOR)
        val arrayList: ArrayList<MenuBuilder.MenuItemModel> = ArrayList(allRelativeActions.size)
        for (entry in allRelativeActions) {
            arrayList.add(MenuBuilder.MenuItemModel(entry!!.title, entry.drawable, entry.icon)!!)
            // If two entries share a title id, both get menu items, but only the later one stays
            // in actionsById and receives clicks.
            actionsById!!.put(entry.title!!, entry)
        }
        menuBuilder.populateMenu(menu, arrayList, null)
        // Returns true on the first build, when the id count changes, when an old id is missing,
        // or when a kept entry's icon, title or order differs. For example, ids {1,2} followed by
        // the same entries for {1,2} return false.
        if (prevActionsById.isEmpty()) {
            return true
        }
        return if (prevActionsById.size != actionsById!!.size) {
            true
        } else {
            !actionsById!!.keys.containsAll(prevActionsById.keys)
                    || !arePrevActionsEqualToCurrent(prevActionsById, actionsById!!)
        }
    }

    // Same icon, title and order for every previously shown action id
    private fun arePrevActionsEqualToCurrent(
        previous: Map<Int, MenuEntry>,
        current: Map<Int, MenuEntry>
    ): Boolean {
        for (id in previous.keys) {
            val previousEntry = previous[id]
            val currentEntry = current[id]
            // A missing entry on either side counts as a difference.
            if (previousEntry == null || currentEntry == null || previousEntry.icon != currentEntry.icon
                || previousEntry.title != currentEntry.title || previousEntry.order != currentEntry.order
            ) {
                return false
            }
        }
        return true
    }

    companion object {
        val TAG: String = SelectionActionMode::class.java.simpleName
    }
}
