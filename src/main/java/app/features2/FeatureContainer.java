package app.features2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.subjects.BehaviorSubject;

import app.connection2.ServiceLocator;
import app.events.FeatureEvent;
import app.feature.MenuHost;

/**
 * The running features of a FeatureManager. FeatureFilter adds and removes them by the registry's
 * conditions; context is the service locator that the conditions read.
 */
public class FeatureContainer {

    private static final String TAG = "FeatureContainer";

    private final FeatureManager manager;
    private final ServiceLocator context;
    private final FeatureContainerMap features;
    /** The running features by class. */
    public final ConcurrentHashMap<Class<? extends MenuHost>, Running> storage = new ConcurrentHashMap<>();
    /** How many features run. */
    public final BehaviorSubject<Integer> featureCount = BehaviorSubject.createDefault(0);
    private final Map<Class<? extends MenuHost>, Running> running = storage;

    FeatureContainer(FeatureManager manager, ServiceLocator context, FeatureContainerMap features) {
        this.manager = manager;
        this.context = context;
        this.features = features;
    }

    public ServiceLocator getContext() {
        return context;
    }

    /** Every registered feature with its condition. */
    public FeatureContainerMap getFeatures() {
        return features;
    }

    /** Starts the feature unless it runs already; a pending removal is called off. */
    public void addFeature(Class<? extends MenuHost> clazz) {
        Running state;
        synchronized (running) {
            state = running.get(clazz);
            if (state != null) {
                if (!state.released) {
                    return;
                }
                state.released = false;
            }
        }
        if (state == null) {
            MenuHost host;
            try {
                host = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "cannot create " + clazz.getName(), e);
                return;
            }
            synchronized (running) {
                if (running.containsKey(clazz)) {
                    return;
                }
                state = new Running(host);
                running.put(clazz, state);
            }
            featureCount.onNext(running.size());
            host.onMenuAttached(manager.getContext());
            manager.registerStore(host);
            manager.registerEvents(host);
        }
        FeatureEvent started = event(clazz);
        // A feature that stopped itself as it attached (ZonesSyncFeature, SettingsPlugin) has published its stop.
        if (started.getFeature() != null) {
            manager.publish(started, true);
        }
    }

    /** Stops the feature; a locked one is only marked released until it is unlocked. */
    public void removeFeature(Class<? extends MenuHost> clazz) {
        Running state;
        synchronized (running) {
            state = running.get(clazz);
            if (state == null || state.released) {
                return;
            }
            if (state.locked) {
                state.released = true;
            } else {
                running.remove(clazz);
            }
        }
        featureCount.onNext(running.size());
        if (state.released) {
            manager.publish(event(clazz), false);
            return;
        }
        state.host.clear2();
        manager.unregisterEvents(state.host);
        manager.publish(new FeatureEvent(clazz, state.host, false, false, false), true);
    }

    /** Reports the feature's state again, for features whose own checks changed. */
    public void updateFeature(Class<? extends MenuHost> clazz, boolean allowed) {
        manager.publish(event(clazz), false);
    }

    MenuHost get(Class<? extends MenuHost> clazz) {
        synchronized (running) {
            Running state = running.get(clazz);
            return state == null ? null : state.host;
        }
    }

    boolean isEnabled(Class<? extends MenuHost> clazz) {
        synchronized (running) {
            Running state = running.get(clazz);
            return state != null && !state.hidden && !state.released;
        }
    }

    void setHidden(Class<? extends MenuHost> clazz, boolean hidden) {
        synchronized (running) {
            Running state = running.get(clazz);
            if (state == null || state.hidden == hidden) {
                return;
            }
            state.hidden = hidden;
        }
        manager.publish(event(clazz), false);
    }

    void setLocked(Class<? extends MenuHost> clazz, boolean locked) {
        boolean release;
        synchronized (running) {
            Running state = running.get(clazz);
            if (state == null) {
                return;
            }
            state.locked = locked;
            release = !locked && state.released;
            if (release) {
                state.released = false;
            }
        }
        if (release) {
            removeFeature(clazz);
        }
    }

    FeatureEvent event(Class<? extends MenuHost> clazz) {
        synchronized (running) {
            Running state = running.get(clazz);
            if (state == null) {
                return new FeatureEvent(clazz, null, false, false, false);
            }
            return new FeatureEvent(clazz, state.host, !state.hidden, state.locked, state.released);
        }
    }

    /** The running features that are shown and not waiting for their removal. */
    public List<MenuHost> getEnabledFeatures() {
        return visible();
    }

    List<MenuHost> running() {
        synchronized (running) {
            List<MenuHost> hosts = new ArrayList<>();
            for (Running state : running.values()) {
                hosts.add(state.host);
            }
            return hosts;
        }
    }

    /** Running, shown features in the registry's order. */
    List<MenuHost> visible() {
        List<MenuHost> hosts = new ArrayList<>();
        synchronized (running) {
            for (Class<? extends MenuHost> clazz : features.keySet()) {
                Running state = running.get(clazz);
                if (state != null && !state.hidden && !state.released) {
                    hosts.add(state.host);
                }
            }
            for (Map.Entry<Class<? extends MenuHost>, Running> entry : running.entrySet()) {
                Running state = entry.getValue();
                if (!features.containsKey(entry.getKey()) && !state.hidden && !state.released) {
                    hosts.add(state.host);
                }
            }
        }
        return hosts;
    }

    public static final class Running {
        final MenuHost host;
        boolean hidden;
        boolean locked;
        boolean released;

        Running(MenuHost host) {
            this.host = host;
        }
    }
}
