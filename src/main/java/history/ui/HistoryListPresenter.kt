/*
 * Presents the history list: it owns the adapter-backed list model, subscribes to the history
 * cache on one scheduler and handles results on another, and manages deletion, read marking and
 * per-entry action menus. The updateRequired flag connects these steps. Deletions, capacity
 * changes and failed loads set it. ClearCacheAndRefresh then empties the model at subscribe time,
 * loadItems asks for all items, and only a successful load clears the flag.
 */
package history.ui

import app.contacts.self
import app.contacts.ContactStore
import app.core.LifecyclePresenter
import app.feature.FeatureHelper
import app.feature.SelectionActionMode
import app.log.AppLogger
import app.log.CrashLog
import app.missedcalls.notifications.CallState
import app.connection2.AppProvider
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import app.history5.HistoryAdapter
import app.history3.HistoryCache
import history.manager.CallActions
import app.history.HistoryManager
import app.history4.HistoryView
import io.reactivex.Flowable
import java.util.Objects

class HistoryListPresenter(
	val historyManager: HistoryManager,
	val historyRepository: HistoryCache,
	val userManager: ContactStore,
	val uajFeatureHelper: FeatureHelper<CallState>,
	col_Styled: (Int) -> Boolean,
	modify: (Int) -> String,
	replaceEmailWithOnMobileIfContact: (Int) -> String,
	noNumberText: String
) : LifecyclePresenter() {
	
	// Properties
	var actionMenu: SelectionActionMode? = null
	/**
	 * When true, the next load requests all items and cached entries are cleared at subscribe
	 * time.
	 */
	var updateRequired = false
	/**
	 * Read once from the current user at construction and later changed by CapacityInputHandler;
	 * zero skips the cache query entirely.
	 */
	var capacity = userManager.self.historyCapacity
	
	
	/**
	 * Set by showEntryActions; clearSelection and HistoryCallbacks.onCleared deselect the entry
	 * but leave this reference set.
	 */
	var selectedEntry: HistoryEntry? = null
	val indexSubject = lq.b_2<Int>()
	val countSubject = lq.b_2<Int>()
	/**
	 * Receives true after every state handled by LoadStateHandler, whatever its outcome.
	 */
	val loadedSubject = lq.b_2<Boolean>()
	
	var entryDisposable = pp.a_2()
	private var loadDisposable = pp.a_2()
	
	/**
	 * Created on first access. It receives this presenter and a GetTimeReference, and the
	 * constructor's formatting lambdas and noNumberText are used only here.
	 */
	val listModel: HistoryAdapter by lazy {
		HistoryAdapter(
			AppProvider.getAppContext(),
			this,
			GetTimeReference(this),
			col_Styled,
			modify,
			replaceEmailWithOnMobileIfContact,
			noNumberText
		)
	}
	
	/**
	 * Does nothing unless forced or the model is empty. It requests a full load when the model is
	 * empty or an update is pending; otherwise it passes the current count. For example, 40
	 * entries, forced and no pending update gives observeHistory(false, capacity, 40).
	 */
	fun loadItems(view: HistoryView, forced: Boolean) {
		CrashLog.debug("p", "loadItems: forced: $forced")
		if(listModel.getAllEntryCount() == 0 || forced) {
			val loadAllItems = if(listModel.getAllEntryCount() == 0 || updateRequired) {
				true
			} else {
				false
			}
			CrashLog.debug("p", "loadItems: loadAllItems: $loadAllItems (getUnfilteredItemCount(): ${listModel.getAllEntryCount()}, updateRequired: $updateRequired)")
			// With zero capacity the cache is never queried: the model gets an empty list, a toast
			// explains why and refreshing stops.
			if(capacity == 0) {
				listModel.addNewEntries(emptyList(), 0)
				view.showToast(R.string.t_history_zero_capacity)
				view.setRefreshing(false)
			} else {
				loadDisposable.d()
				val disposables = loadDisposable
				val source = historyRepository.observeHistory(
					loadAllItems,
					capacity,
					listModel.getAllEntryCount()
				)
				val ioScheduler = kq.RxJavaSchedulers.c
				Objects.requireNonNull(ioScheduler, "scheduler is null")
				val subscribedOn = source!!.subscribeOn(ioScheduler)
				val mainScheduler = op.a_2.a()
				val bufferSize = Flowable.bufferSize()
				io.reactivex.internal.functions.ObjectHelper.verifyPositive(bufferSize, "bufferSize")
				// Results are delivered with the default Flowable buffer size and without delaying
				// errors, which is what the false argument means.
				val observedOn = subscribedOn.observeOn(mainScheduler, false, bufferSize)
				// ClearCacheAndRefresh runs at subscription, before any item arrives, so a pending
				// full update empties the model first.
				val flowable = observedOn.doOnSubscribe(ClearCacheAndRefresh(this, view))
				// Sends each ResultState to LoadStateHandler and stream errors to
				// LoadErrorHandler, ignores completion and requests items without limit.
				val subscriber = io.reactivex.internal.subscribers.LambdaSubscriber(
					LoadStateHandler(this, view),
					LoadErrorHandler(view), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.operators.flowable.FlowableInternalHelper.RequestMax.INSTANCE
				)
				flowable.subscribe(subscriber)
				disposables.c(subscriber)
			}
		}
	}
	
	// deleteEntries
	fun deleteEntries(list: List<HistoryEntry>) {
		// An empty list returns early without setting updateRequired. Otherwise each entry with a
		// journal id gets a JournalEntryRemover through whenEnabled, and the whole list goes to
		// historyRepository.replaceAll.
		if(list.isEmpty()) {
			return
		}
		updateRequired = true
		list.forEach {
			it.journalId?.let {
				uajFeatureHelper.whenEnabled(JournalEntryRemover(it))
			}
		}
		historyRepository.replaceAll(list)
	}
	
	// markAllAsRead
	fun markAllAsRead() {
		// Runs through uajFeatureHelper.whenEnabled and does nothing when the state has no journal
		// manager.
		CrashLog.log { "markAllUajEntriesAsRead" }
		uajFeatureHelper.whenEnabled {
			it.journalManager?.markAllAsRead()
		}
	}
	
	// toggleFilter
	fun toggleFilter(isNowFiltered: Boolean) {
		// Passes the inverse of the new filter state to takeDeletedEntries; an empty result
		// changes nothing.
		deleteEntries(listModel.takeDeletedEntries(!isNowFiltered))
	}
	
	// clearSelection
	fun clearSelection() {
		// Deselects and redraws the stored entry, then clears the menu; each step is skipped when
		// its target is null.
		selectedEntry?.run {
			isSelected = false
			listModel.refreshEntry(this)
		}
		actionMenu?.clearSelection()
	}
	
	fun disposeActions() {
		loadDisposable.d()
		entryDisposable.d()
		actionMenu?.clearProviders()
		actionMenu?.release()
		// Later menu calls through ?. do nothing until ActionSetupLambda builds a new menu.
		actionMenu = null
	}
	
	// showCallActions
	fun showEntryActions(entry: HistoryEntry) {
		CrashLog.log { "showCallActions" }
		selectedEntry = entry
		val id1 = entry.caller.id
		val id2 = entry.receiver.id
		val selfId = userManager.self.id
		// Picks the other party, trying the receiver first and then the caller, and skips id 0 and
		// the user's own id. For example, caller 12 with receiver equal to self gives 12; if both
		// are 0 or self, the result is null.
		val numberId = if(id2 != 0 && id2 != selfId) {
			id2
		} else if(id1 != 0 && id1 != selfId) {
			id1
		} else {
			null
		}
		// Cleared on every call so that actions from a previously shown entry do not remain.
		actionMenu?.clearProviders()
		if(numberId != null) {
			if(actionMenu?.hasSelection() == true) {
				actionMenu?.refresh()
			}
			// An id with no matching contact adds no provider and selects nothing.
			userManager.getContact(numberId)?.let {
				// Only for contacts with deleteRecalledMissed set and entries without a playable
				// does the provider callback delete this entry; otherwise the callback is empty.
				if(it.deleteRecalledMissed && entry.playable == null) {
					actionMenu?.addProvider(CallActions(it) {
						deleteEntries(listOf(entry))
						updateRequired = true
					}); actionMenu?.selectItem(it, it.name)
				} else {
					actionMenu?.addProvider(CallActions(it) {}); actionMenu?.selectItem(it, it.name)
				}
			}
		} else {
			// With no other party, the entry itself is selected with a null name.
			actionMenu?.selectItem(entry, null)
		}
	}
	
	fun emitIndex(i1: Int) = indexSubject.onNext(i1)

	companion object {
		const val ZERO_VALUE = 0
	}
}
