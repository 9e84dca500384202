/*
 * Serves two unrelated callbacks through one target, which each method casts to its own type.
 * accept handles an Rx event for a ChannelManagerImpl, and onActivityResult handles a picked file
 * Uri for a BeaconPlacementFragment. A target of the other type makes the cast throw
 * ClassCastException.
 */
package beacon.placement

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.beacon3.BeaconPlacementViewModel
import app.beacon3.HideOverlayRunnable
import app.beacon3.ImportErrorMapper
import app.beacon3.ImportFromFileLabel
import app.beacon3.MarkLoadedAction
import app.beacon3.MergeImportedBeacons
import app.channel.ChannelManagerImpl
import app.connection2.AppProvider
import app.importer.ImportParams
import app.log.AppLogger
import app.log.CrashLog
import app.placement.UiMessage
import app.ptt.CallServiceContract
import com.norvivex.flex.ctech.R
import io.reactivex.functions.Consumer
import org.koin.core.context.GlobalContext

class CallbackAdapter(val target: Any) : ActivityResultCallback<Any?>,
    Consumer<Any> {

    override fun accept(o: Any) {
        val channelManager = target as ChannelManagerImpl
        CrashLog.debug("d", "startWatchForActiveChannel: in subscribe")
        // Acts only when no call is active and a watch is running. It clears the pending flag,
        // disposes the watch subscription, removes the current item, then tells the call service
        // that the PTT configuration changed.
        if (!channelManager.callActive && channelManager.watching) {
            channelManager.actionPending = false
            channelManager.watchSubscription?.dispose()
            channelManager.remove(channelManager.currentItem.id)
            // Throws if AppProvider.app is null.
            AppProvider.app!!
                .get(
                    CallServiceContract::class.java
                ).onPttConfigChanged()
        }
    }

    override fun onActivityResult(o: Any?) {
        val fragment = target as BeaconPlacementFragment
        // A null Uri does nothing.
        val uri = o as Uri?
        if (uri != null) {
            // The import belongs to the pre-deployment placement view model, not the maintenance one
            // the fragment shows.
            val viewModel = GlobalContext.get().get<BeaconPlacementViewModel>()
            AppLogger.verbose(ImportFromFileLabel(uri))
            val collection = viewModel.thresholds.value
            // The import needs a level id, so with no levels an error message is posted and no
            // import starts.
            if (collection == null || collection.isEmpty()) {
                viewModel.messageSubject.onNext(
                    UiMessage(R.string.beacon_placement_pre_deployment_import_error_no_levels)
                )
            } else {
                val levels = viewModel.thresholds.value!!
                // The first level's id is passed into ImportParams.FromFile together with the Uri.
                val firstLevelId = levels.first().id
                val params = ImportParams.FromFile(uri, firstLevelId)
                // MarkLoadedAction runs on subscribe and HideOverlayRunnable runs after either
                // success or error. Results go to MergeImportedBeacons and errors to
                // ImportErrorMapper, and the subscription is handed to addDisposable.
                viewModel.importBeaconsUseCase.execute(params).doOnSubscribe(MarkLoadedAction(viewModel))
                    .doFinally(HideOverlayRunnable(viewModel)).subscribe(
                        MergeImportedBeacons(viewModel), ImportErrorMapper(viewModel)
                    ).let { viewModel.addDisposable(it) }
            }
        }
    }
}
