package app.connection2;

import android.content.Context;

import app.settings.AppPreferences;

import connection.ConnectionListener;

/**
 * Each create call returns a new ConnectionSession that shares this factory's context, service
 * locator and preferences.
 */
public final class DefaultSessionFactory implements SessionFactory {

    public final Context context;
    public ServiceLocator signalingService;
    public AppPreferences preferences;

    public DefaultSessionFactory(Context context, ServiceLocator signalingService, AppPreferences preferences) {
        this.context = context;
        this.signalingService = signalingService;
        this.preferences = preferences;
    }

    @Override
    public Session create(ServerConnection owner, ConnectionListener listener) {
        return new NorvivexConnection(listener, owner, context, signalingService, preferences);
    }
}
