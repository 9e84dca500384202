/*
 * Gives one feature class a set of ways to reach its FeatureManager event stream: one-shot
 * callbacks, observables, loss listeners and a blocking lookup. Each query starts from
 * getFeatureStream(featureClass). Most are cut off by takeUntil(lifecycle), so signalResume or
 * clear ends them. Several keep only the first enabled event and cast its feature to _FEATURE.
 * Subscription errors are pushed onto errors rather than thrown, and the callback methods return
 * this so calls can be chained.
 */
package app.feature

import app.connection2.AppProvider
import app.core.RxLogging
import app.core.withTimeout
import app.events.FeatureEvent
import app.features2.FeatureManager
import app.log.SilentCrashHandler
import app.setup.LoneWorkListener
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

open class FeatureHelper<_FEATURE>(val featureClass: Class<_FEATURE>) : FeatureHelperContract<_FEATURE> where _FEATURE : MenuHost {

    /**
     * Built from FeatureHelper::class rather than featureClass, so every helper, subclass or not,
     * logs under the same tag.
     */
    val tag: String
    /**
     * Serves as the takeUntil trigger for lifecycle-bound streams; signalResume emits 0 on it.
     */
    val lifecycle: lq.b_2<Int>
    /**
     * Receives errors from subscribe error handlers; nothing in this class reads it back.
     */
    val errors: lq.b_2<Throwable>
    /**
     * Looked up on every access, and the !! throws if no FeatureManager component is registered.
     */
    val featureManager: FeatureManager
        get() = AppProvider.getComponent(FeatureManager::class.java)!!

    init {
        this.tag = FeatureHelper::class.java.getSimpleName()
        this.lifecycle = lq.b_2()
        this.errors = lq.b_2()
    }

    /**
     * Emits at most one feature, from the first enabled event, and then completes; the cast to
     * _FEATURE is unchecked.
     */
    override fun observeFeature(): Observable<_FEATURE> {
        return featureManager.getFeatureStream(featureClass)
            .takeUntil(lifecycle)
            .filter { it.enabled }
            .take(1)
            .map { event -> event.feature as _FEATURE }
    }

    /**
     * Enables or disables the feature in the manager, unlike setFeatureEnabled, which shows or
     * hides it.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            featureManager.enableFeature(featureClass)
        } else {
            featureManager.disableFeature(featureClass)
        }
    }

    /**
     * Checks only hasFeature, not the enabled flag, so a present but disabled feature does not
     * trigger the action.
     */
    fun ifDisabled(action: () -> Unit): FeatureHelper<_FEATURE> {
        if (!featureManager.hasFeature(featureClass)) {
            action()
        }
        return this
    }

    /**
     * Passes through every event, including disabled and released ones, until lifecycle fires.
     */
    fun observeFeatureState(): Observable<FeatureEvent> {
        return featureManager.getFeatureStream(featureClass)
            .takeUntil(lifecycle)
    }

    // Ends every stream bound to the lifecycle.
    fun signalResume() {
        lifecycle.onNext(0)
    }

    /**
     * Fires onFeatureLost once, on the first event whose enabled flag is false; a null callback
     * still consumes that event.
     */
    fun bindWhenNotReady(callback: LoneWorkListener?): Disposable {
        return featureManager.getFeatureStream(featureClass)
            .compose(RxLogging.LoggingChain(tag, "pop"))
            .takeUntil(lifecycle)
            .filter { event -> !event.enabled }
            .take(1)
            .subscribe({ callback?.onFeatureLost() }, 
                       { error -> errors.onNext(error) })
    }

    /**
     * Unlike bindWhenNotReady, this also fires on an enabled event marked released, for example
     * enabled=true and released=true.
     */
    fun bindWhenReleased(callback: LoneWorkListener?): Disposable {
        return featureManager.getFeatureStream(featureClass)
            .compose(RxLogging.LoggingChain(tag, "pop"))
            .takeUntil(lifecycle)
            .filter { event -> !event.enabled || event.released }
            .take(1)
            .subscribe({ callback?.onFeatureLost() }, 
                       { error -> errors.onNext(error) })
    }

    fun setFeatureEnabled(enabled: Boolean) {
        if (enabled) {
            featureManager.showFeature(featureClass)
        } else {
            featureManager.hideFeature(featureClass)
        }
    }

    /**
     * hasFeature is checked once, at call time, and if it is false the callback never runs; the
     * Disposable is dropped, so only lifecycle can end the wait.
     */
    fun subscribeFeature(callback: Consumer<in _FEATURE>): FeatureHelper<_FEATURE> {
        if (featureManager.hasFeature(featureClass)) {
            val maybe = featureManager.getFeatureStream(featureClass)
                .takeUntil(lifecycle)
                .filter { it.enabled }
                .firstElement()
            maybe.withTimeout().map { event -> event.feature as _FEATURE }.subscribe(callback, { error -> errors.onNext(error) })
        }
        return this
    }

    fun dispatch(consumer: (_FEATURE) -> Unit) = whenEnabled(consumer)

    /** [subscribeFeature] under the name CalroVelPresenter registers its callbacks by; [clear] ends them. */
    fun register(callback: Consumer<in _FEATURE>) = subscribeFeature(callback)

    fun clear() = signalResume()

    /**
     * The same flow as subscribeFeature, but the lambda is wrapped in a FunctionConsumer of kind
     * 0, and errors also go to a new SilentCrashHandler.
     */
    override fun whenEnabled(consumer: (_FEATURE) -> Unit): FeatureHelper<_FEATURE> {
        if (featureManager.hasFeature(featureClass)) {
            val maybe = featureManager.getFeatureStream(featureClass)
                .takeUntil(lifecycle)
                .filter { it.enabled }
                .firstElement()
            maybe.withTimeout().map { event -> event.feature as _FEATURE }.subscribe(FunctionConsumer(consumer as (Any?) -> Any?, 0), { error ->
                errors.onNext(error)
                SilentCrashHandler(error)
            })
        }
        return this
    }

    /** [whenEnabled] under the name ButtonController and PttManagerImpl call. */
    fun withFeature(consumer: (_FEATURE) -> Unit) = whenEnabled(consumer)
    fun use(consumer: (_FEATURE) -> Unit) = whenEnabled(consumer)

    /**
     * Not bound to lifecycle, so clear does not end it; it returns an empty observable when the
     * manager has no such feature.
     */
    fun observeFeatureIfEnabled(): Observable<_FEATURE> {
        if (featureManager.hasFeature(featureClass)) {
            val maybe = featureManager.getFeatureStream(featureClass)
                .filter { it.enabled }
                .firstElement()
            return maybe.withTimeout().map { event -> event.feature as _FEATURE }.toObservable()
        } else {
            return Observable.empty()
        }
    }

    /**
     * Returns the Disposable so the caller can cancel before the first enabled event or before
     * lifecycle fires.
     */
    fun subscribeTo(subscriber: Consumer<_FEATURE>): Disposable {
        return observeFeature().subscribe(subscriber, { error -> errors.onNext(error) })
    }

    // Blocks until the first feature event arrives.
    override fun getFeature(): _FEATURE? {
        // Not filtered on enabled and not bound to lifecycle; the safe cast gives null when the
        // feature is not a _FEATURE.
        val maybe = featureManager.getFeatureStream(featureClass)
            .firstElement()
        return maybe.withTimeout()
            .blockingGet()
            .feature as? _FEATURE
    }

    /**
     * Exposes these objects to Java callers as static getters.
     */
    companion object {
        @JvmStatic
        fun getToggledStateFilter() = ToggledStateFilter

        @JvmStatic
        fun getStateToFeatureMapperThird() = StateToFeatureMapperThird
    }
}
