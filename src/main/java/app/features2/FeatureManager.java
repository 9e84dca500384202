package app.features2;

import android.content.Context;

import com.google.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import app.connection2.MessageRouter;
import app.connection2.MessageSink;
import app.connection2.MessageType;
import app.connection2.ServiceLocator;
import app.contacts.ContactSettings;
import app.contacts.ContactStore;
import app.di2.ClassMapper;
import app.events.FeatureEvent;
import app.feature.ItemHost;
import app.feature.MenuHost;
import app.feature.ViewFactory;
import app.model.User2;
import app.settings.AppPreferences;
import events.ServiceHandle;
import features.FeatureComponent;
import io.reactivex.disposables.CompositeDisposable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import app.feature.MenuEntry;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import app.emergency9.EmergencyApi;
import app.config.PreferenceStore;
import app.feature.LwpAllowance;
import featurecontainer.ConfigMatcher;
import featurecontainer.UserMatcher;
import com.norvivex.connectiongateway.retrofit.sse.dto.Event;
import java.util.Collection;
import koin.KoinLocator;
import kotlin.Unit;

/**
 * Runs the registered features that the server's and the user's config allow. The conditions are
 * applied by FeatureFilter on ServerSync, which opens readyLatch, and again when an update of the
 * logged user changes what they read. Each start or stop goes out on the feature streams and to the FeatureObserver.
 */
public class FeatureManager implements ServiceHandle, MessageSink, ContactSettings, FeatureComponent {

    private final FeatureObserver observer;
    private final AppPreferences settings;
    private final FeatureContainerMap registry;
    private final ServiceLocator serviceLocator;
    private final ClassMapper classMapper;
    private final FeatureContainer featureContainer;
    private final PublishSubject<FeatureEvent> changes = PublishSubject.create();
    private MessageRouter messageRouter;
    private Context context;
    private CountDownLatch readyLatch = new CountDownLatch(1);
    /** Set once the conditions were first applied; a stop of the service clears it. */
    public volatile boolean started;
    /** The menu entries of the running features; a connection reset clears them until the next change. */
    public final List<MenuEntry> items = new CopyOnWriteArrayList<>();
    /** The chips of each item, as getStatuses built them; dropped on each change of the features. */
    public final Map<Object, List<?>> statuses = new ConcurrentHashMap<>();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** Each running feature's hold on the gateway's event filter (the event types of its getItemList). */
    private final Map<MenuHost, CompositeDisposable> eventFilters = new ConcurrentHashMap<>();
    /** What the conditions read when they were last applied (conditionValues). */
    private volatile List<Boolean> applied;

    public FeatureManager(FeatureObserver observer, AppPreferences settings, FeatureContainerMap registry,
                          ServiceLocator serviceLocator, ClassMapper classMapper) {
        this.observer = observer;
        this.settings = settings;
        this.registry = registry;
        this.serviceLocator = serviceLocator;
        this.classMapper = classMapper;
        this.featureContainer = new FeatureContainer(this, serviceLocator, registry);
        serviceLocator.register(this);
    }

    public FeatureContainer getFeatureContainer() {
        return featureContainer;
    }

    /** The same running features, under the name the service's stop reads them by. */
    public FeatureContainer getFeatureStorage() {
        return featureContainer;
    }

    public AppPreferences getSettings() {
        return settings;
    }

    public FeatureContainerMap getRegistry() {
        return registry;
    }

    public Context getContext() {
        return context != null ? context : serviceLocator.getContext();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public CountDownLatch getReadyLatch() {
        return readyLatch;
    }

    public void setReadyLatch(CountDownLatch readyLatch) {
        this.readyLatch = readyLatch;
    }

    public MessageRouter getMessageRouter() {
        return messageRouter;
    }

    /** The router delivers ServerSync here and the messages of each running feature's store. */
    public void setMessageRouter(MessageRouter router) {
        this.messageRouter = router;
        router.register(this);
        for (MenuHost host : featureContainer.running()) {
            registerStore(host);
        }
    }

    /** Applies every feature's condition against the current config and opens readyLatch. */
    public void applyConditions() {
        ContactStore contacts = serviceLocator.get(ContactStore.class);
        User2 user = contacts != null ? contacts.getSelected() : null;
        applied = conditionValues(user);
        Runnable conditions = registry.conditions(this, user);
        if (conditions != null) {
            conditions.run();
        } else {
            readyLatch.countDown();
        }
        started = true;
    }

    @Override
    public Set<MessageType> getExpectedTypes() {
        return Collections.singleton(MessageType.ServerSync);
    }

    @Override
    public void onMessage(MessageType type, MessageLite message) {
        if (type == MessageType.ServerSync) {
            applyConditions();
        }
    }

    /**
     * Whether each server and user condition of the registered features holds, and lone working's allowance:
     * what FeatureFilter reads that an update of the logged user can change.
     */
    private List<Boolean> conditionValues(User2 user) {
        ConfigMatcher config = new ConfigMatcher(serviceLocator.get(PreferenceStore.class));
        UserMatcher userConfig = new UserMatcher(user != null ? user : new User2());
        List<Boolean> values = new ArrayList<>();
        for (FeatureCondition condition : registry.values()) {
            if (condition == null) continue;
            for (FeatureCondition.Condition c : condition.getServerValues()) values.add(c.matches(config));
            for (FeatureCondition.Condition c : condition.getUserValues()) values.add(c.matches(userConfig));
        }
        values.add(LwpAllowance.isLwpAllowed(serviceLocator));
        return values;
    }

    /**
     * Each UserState of the logged user comes here, the server's echo of the user's own among them (the mute and
     * listening states that the features send as they start): only a change of what the conditions read applies them again.
     */
    @Override
    public void onCurrentUserUpdate() {
        ContactStore contacts = serviceLocator.get(ContactStore.class);
        if (started && !conditionValues(contacts != null ? contacts.getSelected() : null).equals(applied)) {
            applyConditions();
        }
    }

    @Override
    public void onListUpdated() {
    }

    @Override
    public void onUserAdd(User2 user) {
    }

    @Override
    public void onUserRemove(User2 user) {
    }

    @Override
    public void onUserUpdate(User2 user) {
    }

    /** An ItemHost interface stands for the MenuHost that implements it. */
    @SuppressWarnings("unchecked")
    private Class<? extends MenuHost> resolve(Class<?> clazz) {
        if (MenuHost.class.isAssignableFrom(clazz)) {
            return (Class<? extends MenuHost>) clazz;
        }
        if (ItemHost.class.isAssignableFrom(clazz)) {
            return classMapper.mapClass((Class<? extends ItemHost>) clazz);
        }
        return null;
    }

    /** The running feature for the class (or the interface it implements), else null. */
    @SuppressWarnings("unchecked")
    public <T> T getFeature(Class<T> clazz) {
        Class<? extends MenuHost> target = resolve(clazz);
        return target == null ? null : (T) featureContainer.get(target);
    }

    public boolean hasFeature(Class<?> clazz) {
        Class<? extends MenuHost> target = resolve(clazz);
        return target != null && featureContainer.get(target) != null;
    }

    /** Whether the config lets the feature behind this class or interface run. */
    public boolean hasFeatureConfig(Class<?> clazz) {
        return hasFeature(clazz);
    }

    /** Running, shown and not waiting for its removal. */
    public boolean isFeatureEnabled(Class<?> clazz) {
        Class<? extends MenuHost> target = resolve(clazz);
        return target != null && featureContainer.isEnabled(target);
    }

    public void enableFeature(Class<? extends MenuHost> clazz) {
        featureContainer.addFeature(clazz);
    }

    public void disableFeature(Class<? extends MenuHost> clazz) {
        featureContainer.removeFeature(clazz);
    }

    /** A hidden feature keeps running but leaves the menus. */
    public void showFeature(Class<? extends MenuHost> clazz) {
        featureContainer.setHidden(clazz, false);
    }

    public void hideFeature(Class<? extends MenuHost> clazz) {
        featureContainer.setHidden(clazz, true);
    }

    /** While locked, a removal waits: the feature is reported released and stops on unlock. */
    public void lockFeature(Class<? extends MenuHost> clazz) {
        featureContainer.setLocked(clazz, true);
    }

    public void unlockFeature(Class<? extends MenuHost> clazz) {
        featureContainer.setLocked(clazz, false);
    }

    /** The running, shown features in registration order. */
    public List<MenuHost> getFeatures() {
        return featureContainer.visible();
    }

    /** The feature's state now, then each change of it. */
    public Observable<FeatureEvent> getFeatureStream(Class<?> clazz) {
        final Class<? extends MenuHost> target = resolve(clazz);
        if (target == null) {
            return Observable.empty();
        }
        return changes.filter(event -> event.getFeatureClass() == target)
                .startWith(Observable.fromCallable(() -> featureContainer.event(target)));
    }

    /** The state now of every feature the manager holds, then every start, stop and change of any feature. */
    public Observable<FeatureEvent> observeFeatureChanges() {
        return changes.startWith(Observable.fromIterable(featureContainer.storage.keySet()).map(featureContainer::event));
    }

    /** The features of the given type, as the map screen asks for them. */
    @Override
    public <T> T getComponent(Class<T> type) {
        return getFeature(type);
    }

    /**
     * The chips that the running features give for this item, by their order. The list is kept
     * until the features change, so a renderer can tell by identity that nothing changed.
     */
    @SuppressWarnings("unchecked")
    public <T> List<ViewFactory<T>> getStatuses(T item) {
        List<ViewFactory<T>> cached = (List<ViewFactory<T>>) statuses.get(item);
        if (cached != null) {
            return cached;
        }
        List<ViewFactory<T>> result = new ArrayList<>();
        for (MenuHost host : featureContainer.visible()) {
            List<ViewFactory<T>> chips = host.createChips(item);
            if (chips != null) {
                for (ViewFactory<T> chip : chips) {
                    if (chip != null) {
                        result.add(chip);
                    }
                }
            }
        }
        Collections.sort(result, (a, b) -> a.getOrder() - b.getOrder());
        statuses.put(item, result);
        return result;
    }

    void registerStore(MenuHost host) {
        MessageSink store = host.getStore();
        if (messageRouter != null && store != null) {
            messageRouter.register(store);
        }
    }

    /** The server-sent events the feature reads (getItemList) join the gateway's event filter while it runs. */
    @SuppressWarnings("unchecked")
    void registerEvents(MenuHost host) {
        Collection<Event> types = host.getItemList();
        if (types == null || types.isEmpty()) {
            return;
        }
        CompositeDisposable hold = new CompositeDisposable();
        eventFilters.put(host, hold);
        hold.add(KoinLocator.get(EmergencyApi.class).subscribeEvents(registry -> {
            registry.addEvents(host, types);
            hold.add(Disposables.fromAction(() -> registry.clearTag(host)));
            return Unit.INSTANCE;
        }));
    }

    void unregisterEvents(MenuHost host) {
        Disposable hold = eventFilters.remove(host);
        if (hold != null) {
            hold.dispose();
        }
    }

    void publish(FeatureEvent event, boolean changed) {
        statuses.clear();
        items.clear();
        for (MenuHost host : featureContainer.visible()) {
            MenuEntry entry = host.getMenuEntry();
            if (entry != null) {
                items.add(entry);
            }
        }
        changes.onNext(event);
        if (changed && observer != null) {
            observer.onFeatureChanged(event.getFeature(), event.getEnabled());
        }
    }
}
