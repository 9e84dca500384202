/*
 * Keeps the selector list and the shortlist in two subjects that start empty, and exposes both on
 * the UI scheduler. Feature shortcuts feed the selector subject. The shortlist is rebuilt from the
 * selector list, preset entries and status-message shortcuts. After the first synchronised
 * connection, remote config state is watched, and both update subscriptions are rebuilt when a
 * refresh is required. Selection and position changes are routed by item type.
 */
package shortcut2

import app.communication.preset.ShortcutRepository as PresetShortcutRepository
import app.disposables.CompositeDisposable
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.jaltevik.sync.RemoteConfigSync
import app.rx.ext.addDisposable
import app.statusmessage.StatusMessageShortcutRepository
import app.ui.base.SchedulerProvider
import app.util.showToast
import com.norvivex.flex.ctech.R
import communication.shortcut.CommunicationPresetCreationPresenter
import communication.shortcut.CommunicationPresetShortcutPresenter
import connection2.ConnectionInfo
import connection2.ConnectionManager
import fi.DeviceHandler
import fi.StatusMessageShortcut2
import lq.BehaviorSubject
import mp.Observable
import og.ActionShortcut
import app.connection2.AppProvider

class ShortcutRepositoryImpl(
    private val connectionManager: ConnectionManager,
    private val jalteVikRemoteConfigRepository: RemoteConfigSync,
    private val featureShortcutRepository: FeatureShortcutRepository,
    private val communicationPresetShortcutRepository: PresetShortcutRepository,
    private val statusMessageShortcutRepository: StatusMessageShortcutRepository,
    private val schedulerProvider: SchedulerProvider,
) : ShortcutRepository {

    private val _selectorShortcuts: BehaviorSubject<List<ActionShortcut>> =
        BehaviorSubject.createDefault(listOf())

    private val _shortlistedShortcuts: BehaviorSubject<List<ActionShortcut>> =
        BehaviorSubject.createDefault(listOf())

    /**
     * Holds only the remote-config subscription from start. clear empties it, but resetState does
     * not.
     */
    private val selectorDisposables = CompositeDisposable()

    /**
     * Holds the two subscriptions made by subscribeToUpdates. resetState disposes them before they
     * are made again.
     */
    private val updateDisposables = CompositeDisposable()

    override fun selectorShortcuts(): Observable<List<ActionShortcut>> {
        return _selectorShortcuts
            .map { shortcutItems ->
                // Presets and devices are only offered when selected or currently usable
                shortcutItems.filter {
                    (it as? CommunicationPresetCreationPresenter)?.let {
                        // A preset is hidden unless it is selected or muted for its type. A false
                        // result is non-null, so the elvis chain falls through only for items of
                        // other types.
                        it.isSelected || it.model.isMuted(it.communicationType)
                    } ?: (it as? DeviceHandler)?.let {
                        // The state is read per emission, so a connection change alone does not
                        // re-filter until the list emits again.
                        it.isSelected || AppProvider.getComponent(ConnectionManager::class.java).connectionState.state == ConnectionInfo.ConnectionState.Synchronised
                    } ?: true
                }
            }
            .subscribeOn(schedulerProvider.computation())
            .observeOn(schedulerProvider.ui())
    }

    override fun updatePosition(position: Int, item: ActionShortcut) {
        if (item is CommunicationPresetShortcutPresenter) {
            communicationPresetShortcutRepository.nextPosition(item.shortcut._id!!, position)
        } else if (item is StatusMessageShortcut2) {
            statusMessageShortcutRepository.countShortcuts(item.shortcut.id!!, position)
        } else {
            item.position = position
            featureShortcutRepository.shortcutStore.addOrUpdate(item)
        }
    }

    override fun setSelected(isSelected: Boolean, item: ActionShortcut) {
        item.selected = isSelected
        // Appends to the shortlist's end. With 3 shortlisted items, a newly selected one gets
        // position 4, and a deselected item gets -1.
        item.position = if (isSelected) (_shortlistedShortcuts.value!!.size + 1) else -1
        if (item is CommunicationPresetShortcutPresenter) {
        } else if (item is StatusMessageShortcut2) {
        } else {
            // Only items that are neither presets nor status messages are written to the store
            // here.
            featureShortcutRepository.shortcutStore.addOrUpdate(item)
        }
    }

    override fun clear() {
        resetState()
        // No remote-config subscription remains after this, so start must be called again to
        // resume updates.
        selectorDisposables.clear()
    }

    override fun shortlistedShortcuts(): Observable<List<ActionShortcut>> {
        return _shortlistedShortcuts
            .subscribeOn(schedulerProvider.computation())
            .observeOn(schedulerProvider.ui())
    }

    private fun resetState() {
        AppLogger.verbose { "clearUpdates" }
        // Emptying the cache first keeps shortcuts from the old subscription out of the next
        // emitted list.
        featureShortcutRepository.cache.clear()
        _selectorShortcuts.onNext(listOf())
        _shortlistedShortcuts.onNext(listOf())
        updateDisposables.clear()
    }

    private fun subscribeToUpdates() {
        AppLogger.verbose { "subscribeToUpdates" }
        updateDisposables.addDisposable(featureShortcutRepository.selectorShortcuts()
            .subscribeOn(schedulerProvider.computation())
            .observeOn(schedulerProvider.ui()).subscribe(
                _selectorShortcuts::onNext,
                { SilentCrashHandler(it) }
            ))
        // Combines the selector list, filtered by NotEmptyListFilter, with preset entries and
        // status-message shortcuts through ShortcutListMerger, which is given the predicate active
        // && isSelected.
        updateDisposables.addDisposable(Observable.combineLatest(
            _selectorShortcuts.filter(NotEmptyListFilter),
            communicationPresetShortcutRepository.observeEntries(),
            statusMessageShortcutRepository.observeShortcuts(),
            ShortcutListMerger({ it.active && it.isSelected })
        )
            .subscribeOn(schedulerProvider.computation())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                _shortlistedShortcuts::onNext,
                { SilentCrashHandler(it) }
            )
        )
    }

    override fun start() {
        AppLogger.verbose { "start" }
        subscribeToUpdates()
        // take(1) delays the config subscription until the first synchronised state, then stops
        // listening to the connection.
        selectorDisposables.addDisposable(jalteVikRemoteConfigRepository.observeState().delaySubscription(connectionManager.observeState()
            .filter{ it.state == ConnectionInfo.ConnectionState.Synchronised }
            .take(1)).subscribe({
            AppLogger.verbose(ConfigSyncStartMessage(it))
            if (!it.success) {
                AppProvider.appContext.showToast(R.string.jaltevik_server_sync_failed, 1)
            }
            if (it.refreshRequired) {
                // Reset must come before resubscribing, because it disposes the old update
                // subscriptions and clears the cache. Without it, two sets of subscriptions would
                // feed the same subjects.
                resetState()
                subscribeToUpdates()
            }
        }, { SilentCrashHandler(it) }))
    }

}
