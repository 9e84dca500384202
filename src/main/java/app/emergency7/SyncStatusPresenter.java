package app.emergency7;

import app.core.LifecyclePresenter;
import disposables.DisposableGroup;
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
    public final DisposableGroup disposables = new DisposableGroup();
    /**
     * Starts false and changes only when the connection reaches Synchronised.
     */
    public ValueSubject<Boolean> syncStatus = ValueSubject.withInitial(false);

    @Override
    public final void onConnectionStateChanged(ConnectionInfo info) {
        // Any other state keeps the last emitted value.
        if (info.getState() == ConnectionInfo.ConnectionState.Synchronised) {
            this.syncStatus.onNext(Boolean.valueOf(LwpAllowance.isLwpAllowed(AppProvider.instance)));
        }
    }

    @Override
    public final void emitView(Object view) {
        CrashLog.debug("b", "unbindView");
        AppProvider.unregisterObserver(this);
        disposables.clear();
        super.emitView(view);
    }
}
