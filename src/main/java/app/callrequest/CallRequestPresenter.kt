/*
 * Drives a call-request tile. It keeps the latest CallRequest2 for its type in cachedCallRequest
 * and renders it through the bound ICallRequestView as start, update or end. Construction opens
 * two subscriptions on the PageLoader: a one-shot load of this type's page, and a stream of all
 * pages filtered to this type. Both run on io and deliver on ui. onLongPressed asks the loader for
 * a page range for this type and priority and shows a progress wheel while it waits. bindView and
 * unBindView attach and detach the view, and stop disposes all work and stops the loader.
 */
package app.callrequest

import app.call4.CallRequest2
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import app.feature.FeatureHelperContract
import app.log.AppLogger
import app.log.CrashSilentHandler
import app.settings.AppPreferences
import app.ui.base.SchedulerProvider
import callrequest2.PageLoader
import com.norvivex.flex.ctech.R
import java.net.UnknownHostException
import kg.ShortcutFeature
import ui.presenter.IShortcutsBasePresenter

internal class CallRequestPresenter(
    private val callRequestInteractor: PageLoader,
    private val contentState: FeatureHelperContract<ShortcutFeature>?,
    private val settings: AppPreferences,
    private val schedulerProvider: SchedulerProvider,
    val type: Int,
    val priority: Int
) : IShortcutsBasePresenter<ICallRequestView> {

    object BindErrorLogger : (Throwable) -> Unit {
        override fun invoke(exception: Throwable) {
            CrashSilentHandler(exception)
        }
    }

    object StopErrorLogger : (Throwable) -> Unit {
        override fun invoke(exception: Throwable) {
            CrashSilentHandler(exception)
        }

    }

    object ShortPressSkippedLog : () -> String {
        override fun invoke(): String = "onShortPressed skipped"
    }


    private val disposables = CompositeDisposable()

    @Volatile
    lateinit var cachedCallRequest: CallRequest2

    private val contentSubscription: Disposable

    private val contentDisposable: Disposable

    /**
     * Holds only the most recent long-press request, so a new press can cancel the one before it.
     */
    private var toggleDisposable: Disposable? = null

    /**
     * Null while unbound; every view call uses ?., so results that arrive after unBindView are
     * dropped.
     */
    var view: ICallRequestView? = null

    init {
        AppLogger.verbose { "init type=$type priority=$priority" }


        // Seeded with the same placeholder that cacheContent uses for inactive content, so the
        // field is set before any subscription emits.
        synchronized(this) { cachedCallRequest = CallRequest2(-1, -1, type, priority) }


        // firstOrError takes only the first emitted page and errors if the source completes empty;
        // errors go to BindErrorLogger.
        contentSubscription = callRequestInteractor.loadPage(type)
            .firstOrError()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { cacheContent(it); updateCallRequestUi(cachedCallRequest) },
                BindErrorLogger
            )

        contentDisposable = callRequestInteractor.loadAllPages()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .filter {
                // A null type matches every presenter. For example, with type 1, items of type 1
                // or null pass and type 2 is dropped.
                it.type == this@CallRequestPresenter.type || it.type == null
            }
            .subscribe(
                {
                    AppLogger.verbose { "callRequestContentEvents $it" }
                    cacheContent(it)
                    updateCallRequestUi(cachedCallRequest)
                },
                StopErrorLogger
            )
    }

    // Inactive content is replaced by an empty request for this type and priority
    private fun cacheContent(content: CallRequest2) {
        synchronized(this) {
            cachedCallRequest = if (content.hasId()) content
            else CallRequest2(-1, -1, type, priority)
        }
    }



    override fun bindView(view: ICallRequestView) {
        AppLogger.verbose { "bindView type=$type priority=$priority" }

        this.view = view.apply { viewType = type }

        // Renders the cached value at once, so a newly bound view shows the current state without
        // waiting for the loader.
        if (::cachedCallRequest.isInitialized) {
            updateCallRequestUi(cachedCallRequest)

        } else {
            val disposable = callRequestInteractor.loadPage(type)
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    {
                        cacheContent(it)
                        updateCallRequestUi(it)
                    },
                    CallRequestErrorLogger
                )
            disposables.add(disposable)
        }
    }

    override fun onLongPressed() {
        AppLogger.verbose { "onLongPressed type=$type priority=$priority" }

        if (!::cachedCallRequest.isInitialized) {
            return
        }

        // Disposing the previous request first means that, when long presses overlap, only the
        // latest result updates the UI.
        toggleDisposable?.dispose()
        toggleDisposable = callRequestInteractor.loadPageRange(type, priority)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .doOnSubscribe {
                view?.setWheelVisible(true)
            }
            .doFinally(CallRequestHideProgressTask(this))
            .subscribe(
                {
                    cacheContent(it)
                    updateCallRequestUi(cachedCallRequest)

                    view?.setWheelVisible(false)
                }, {

                    view?.setWheelVisible(false)

                    // UnknownHostException, thrown when a host name cannot be resolved, gets the
                    // internet-specific message; any other failure gets the generic one, and both
                    // offer retry.
                    if (it is UnknownHostException) {
                        view?.showErrorWithRetry(R.string.call_request_internet_error)
                    } else {
                        view?.showErrorWithRetry(R.string.call_request_error)
                    }

                    CrashSilentHandler(it)
                }
            )

    }

    override fun unBindView() {
        AppLogger.verbose { "unBindView type=$type priority=$priority" }


        // Only the view-scoped disposables are released; the two constructor subscriptions keep
        // caching updates while no view is bound.
        view = null
        disposables.clear()
    }

    override fun onShortPressed() {
        AppLogger.verbose(ShortPressSkippedLog)
    }

    fun stop() {
        AppLogger.verbose { "stop type=$type priority=$priority" }


        // Tears down the constructor subscriptions, then the loader, then the view-scoped work and
        // any pending long-press request.
        contentSubscription.dispose()
        contentDisposable.dispose()

        callRequestInteractor.stop()

        disposables.dispose()
        toggleDisposable?.dispose()
    }

    fun updateCallRequestUi(callRequest: CallRequest2) {
        AppLogger.verbose { "updateCallRequestUi active=${callRequest.hasId()} type=${callRequest.type} priority=${callRequest.priority}" }


        // With priority 2: an active request with priority 2 shows end, one with priority 1 or
        // null shows update, and one without an id shows start. Each view method receives this
        // presenter's priority, not the request's.
        if (callRequest.hasId()) {
            val callRequestRole = callRequest.priority

            if (callRequestRole != null && callRequestRole == priority) {
                view?.showEndCallRequest(priority)
            } else {
                view?.showUpdateCallRequest(priority)
            }
        } else {
            view?.showStartCallRequest(priority)
        }
    }


}
