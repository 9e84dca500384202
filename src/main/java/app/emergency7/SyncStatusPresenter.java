/*
 * Presenter that joins the emergency manager's user-properties stream with a sync flag and
 * delivers both to a bound view on the main thread. The flag starts false and is refreshed from
 * the LWP allowance whenever the connection reports Synchronised. bindView and emitView must come
 * in pairs: the first registers this presenter as a connection observer and subscribes, the second
 * unregisters, drops the subscription and then defers to the base class.
 */
package app.emergency7;

import app.core.LifecyclePresenter;
import app.disposables.CompositeDisposable;
import app.emergency.view.UserPropertiesView;
import app.handlers.EventCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Triple;
import app.emergency9.EmergencyManager;
import app.feature.LwpAllowance;
import app.connection2.AppProvider;
import app.log.CrashLog;

import connection2.ConnectionInfo;
import connection2.ConnectionService;

import subjects.ValueSubject;

public final class SyncStatusPresenter extends LifecyclePresenter implements ConnectionService {
    public static final int schemaVersion = 0;
    public final EmergencyManager subscriber = new EmergencyManager();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the latest value, so combineLatest in bindView can emit as soon as the first
     * properties arrive.
     */
    public ValueSubject<Boolean> syncStatus = ValueSubject.withInitial(false);

    @Override
    public final void onConnectionStateChanged(ConnectionInfo info) {
        // Other states leave the flag at its last value, so losing the connection does not reset
        // it to false.
        if (info.getState() == ConnectionInfo.ConnectionState.Synchronised) {
            this.syncStatus.onNext(Boolean.valueOf(LwpAllowance.isLwpAllowed(AppProvider.getApp())));
        }
    }

    /**
     * Registers for connection states and hands the view each LWP properties update with its
     * sensor-check error count and the sync status (EventCallback kind 2); emitView undoes it.
     */
    public final void bindView(UserPropertiesView view) {
        CrashLog.debug("b", "bindView");
        AppProvider.registerObserver(this);
        // A null sensor-check error becomes 0 in the triple's middle slot; an error from either
        // stream is only printed, and in Rx it also ends the subscription.
        disposables.add(Observable.combineLatest(subscriber.observeUserProperties(), syncStatus,
                (properties, synced) -> new Triple<Object, Object, Object>(properties,
                        properties.getSensorCheckError() != null ? properties.getSensorCheckError() : 0, synced))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EventCallback(view, 2), Throwable::printStackTrace));
    }

    @Override
    public final void emitView(Object view) {
        CrashLog.debug("b", "unbindView");
        // Unregistering and clearing happen before super, so connection updates and property
        // emissions stop before the base class handles the view.
        AppProvider.unregisterObserver(this);
        disposables.clear();
        super.emitView(view);
    }
}
