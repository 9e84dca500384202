/*
 * Handles one item in one of two modes, chosen by kind. In kind 0, the connection quality feature
 * is deactivated with the fragment's timerTickListener. In any other kind, the presenter is stored
 * on the fragment and six of its streams are subscribed. Each stream is composed with
 * bindToLifecycle2 for the fragment, delivered on the Android main thread, and given a handler
 * plus its own error logger. Only after all subscriptions are in place does it call refreshTours.
 */
package app.ptt5

import app.adapters.CallbackAdapter
import app.adapters.IndexedFunctionAdapter
import app.adapters.KeyedFunctionAdapter
import app.adapters.LambdaConsumerAdapter
import app.adapters.SwitchFunctionAdapter
import feature.connectionquality.ConnectionQualityFeature
import app.call.state.ErrorLoggerA
import app.call.state.ErrorLoggerB
import app.call.state.ErrorLoggerC
import app.call.state.ErrorLoggerD
import app.call.state.ErrorLoggerE
import app.call.state.ErrorLoggerF
import app.call.state.WelsaFenPresenter
import app.call.state.HasTasksPredicate
import app.call.state.ItemSelectedHandler
import app.call.state.NotMinusOneFilter
import app.call.state.NotTourEventFilter
import app.call.state.ResetIndexHandler
import app.call.state.TaskSelectedHandler
import app.call.state.TimestampHandler
import app.call.state.TourEntryHandler
import app.call.state.CollectionUpdateHandler
import app.call.state.CollectionRepositoryHandler
import app.ui.widget.ActionConsumer
import app.welsafen.WelsaFenFragment
import app.startup2.BaseSessionFragment
import app.pelletia.Function1ActionAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import unnamed.EventFunctionDispatcher
import unnamed.FunctionWrapper
import unnamed.LocationFunctionDispatcher
import unnamed.SwitchedConsumer
import unnamed.SwitchedFilterConsumer
import unnamed.SwitchedPredicateConsumer
import unnamed.WaveFunctionDispatcher

/**
 * kind 0 needs a PttFragment target and a ConnectionQualityFeature item. Any other kind needs a
 * WelsaFenFragment and a WelsaFenPresenter.
 */
class ConsumerDispatcher(val target: BaseSessionFragment, val kind: Int) : Consumer<Any> {

    /**
     * A wrong item type for the kind throws ClassCastException, just as a wrong target does.
     */
    override fun accept(item: Any?) {
        when (kind) {
            0 -> {
                (item as ConnectionQualityFeature).deactivate((target as PttFragment).timerTickListener)
            }
            else -> { (target as WelsaFenFragment).run {
                val tourPresenter = item as WelsaFenPresenter

                // The presenter is stored on the fragment before any subscription exists.
                presenter = tourPresenter
                // For every tours emission, CollectionUpdateHandler runs with the presenter first,
                // in doOnNext. Only then does CollectionRepositoryHandler receive the same item
                // for the fragment.
                tourPresenter.toursSubject.compose(tourPresenter.bindToLifecycle2(this)).observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(AdapterCallbackFour(CollectionUpdateHandler(tourPresenter), 16))
                        .subscribe(
                                FunctionWrapper(CollectionRepositoryHandler(this) as (Any?) -> Any?, 22),
                                WaveFunctionDispatcher(
                                        ErrorLoggerD, 23
                                )
                        )

                // Ids that HasTasksPredicate rejects never reach TaskSelectedHandler.
                tourPresenter.selectedTourIdSubject.compose(tourPresenter.bindToLifecycle2(this)).observeOn(AndroidSchedulers.mainThread())
                        .filter(EventFunctionDispatcher(HasTasksPredicate(tourPresenter), 27)).subscribe(
                                IndexedFunctionAdapter(TaskSelectedHandler(this, tourPresenter), 18),
                                SwitchFunctionAdapter(ErrorLoggerE, 18)
                        )

                // Tour updates go straight to TourEntryHandler with no filtering.
                tourPresenter.tourUpdates.compose(tourPresenter.bindToLifecycle2(this)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                ActionConsumer(TourEntryHandler(this) as (Any?) -> Any?, 17),
                                KeyedFunctionAdapter(ErrorLoggerF as (Any?) -> Any?,
                                        17
                                )
                        )

                // Countdown values are handed to TimestampHandler on the main thread.
                tourPresenter.countdownSubject.compose(tourPresenter.bindToLifecycle2(this)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                CallbackAdapter(TimestampHandler(this), 23),
                                LambdaConsumerAdapter(
                                        ErrorLoggerA, 21
                                )
                        )

                // The filter sits before observeOn, so NotTourEventFilter runs on the emitting
                // thread and only ItemSelectedHandler runs on the main thread.
                tourPresenter.errorSubject.compose(tourPresenter.bindToLifecycle2(this)).filter(AdapterCallbackThree(NotTourEventFilter, 16))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                SwitchedPredicateConsumer(ItemSelectedHandler(this, tourPresenter), 23),
                                SwitchedFilterConsumer(ErrorLoggerB as (Any?) -> Any?, 17)
                        )

                // Here too the filter runs before the switch to the main thread, and
                // ResetIndexHandler sees only items that NotMinusOneFilter accepts.
                tourPresenter.pendingTourIdSubject.compose(tourPresenter.bindToLifecycle2(this))
                        .filter(SwitchedConsumer(NotMinusOneFilter, 19)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                LocationFunctionDispatcher(ResetIndexHandler(this, tourPresenter) as (Any?) -> Any?, 25),
                                Function1ActionAdapter(
                                        ErrorLoggerC, 21
                                )
                        )
                // Called last; if these subjects do not replay, calling it before subscribing
                // could lose what it emits.
                tourPresenter.refreshTours()
            }
            }
        }
    }

}
