/*
 * Observes a project download on behalf of NewTaskManagerAdapter. Emitted projects are ignored; on
 * completion it rebuilds the adapter's filter params, sends the adapter's gateway observable
 * through IssueMetadataLoader, delivers the results to InitCompletionHandler with errors routed to
 * ErrorLogHandler, and adds the subscription to the adapter's disposables. On error it shows a
 * long toast only for a NullPointerException and logs every error through CrashLog.debugSentry.
 */
package app.taskmanager2

import android.widget.Toast
import app.log.CrashLog
import com.norvivex.connectiongateway.retrofit.taskmanager.dto.Project
import com.norvivex.flex.ctech.R
import app.telephony.RxFunctionMapper
import app.events.ConsumerAdapter
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.observers.DisposableObserver
import app.adapters.SelectorAdapter

internal class ProjectDownloadSubscriber(
    private val manager: NewTaskManagerAdapter
) : DisposableObserver<Project>() {

    override fun onComplete() {
        val adapter = manager
        // Filters are rebuilt before the follow-up load is subscribed.
        adapter.filterParams = NewTaskManagerAdapter.buildFilters(adapter)
        val adapter2 = manager
        val disposables = adapter2.disposables
        val customFieldsObservable = adapter2.gateway
        val metadataLoader = IssueMetadataLoader(adapter2)
        val loaded = customFieldsObservable
            .flatMap(RxFunctionMapper(metadataLoader, 3) as Function<Any?, ObservableSource<Any?>>)
            .observeOn(kq.RxJavaSchedulers.c)
        val completionHandler = InitCompletionHandler(adapter2)
        val consumer = ConsumerAdapter(completionHandler, 6)
        val errorHandler = ErrorLogHandler
        val disposable = loaded.subscribe(consumer, SelectorAdapter(errorHandler, 6))
        // Registering the subscription with the adapter's disposables lets the adapter dispose of
        // the follow-up load along with its other work.
        disposables.add(disposable)
    }

    override fun onError(t: Throwable) {
        if (t is NullPointerException) {
            val adapter = manager
            Toast.makeText(
                adapter.context,
                adapter.context.getString(R.string.error_download_project),
                Toast.LENGTH_LONG
            ).show()
        }
        CrashLog.debugSentry(
            "NewTaskManagerAdapter",
            "error downloadProject " + t
        )
    }

    /**
     * The follow-up load starts only in onComplete, so an error before completion skips it.
     */
    override fun onNext(project: Project) {
    }
}
