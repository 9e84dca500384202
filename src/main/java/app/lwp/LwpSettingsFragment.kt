/*
 * Shows the user's settings as a list fed by LwpSettingsViewModel and tracks connection state
 * while resumed. The UserPropertiesView callback passes user properties and a sync status into the
 * view model. The view observes that LiveData to rebuild the adapter items and switch the flipper
 * to its first child. onResume subscribes twice to the connection monitor: one stream drives a
 * warning handler on the activity's navigation state, and the other binds a feature's status
 * tracker to this view. onPause releases the tracker and resets the monitor.
 */
package app.lwp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.StackTracePreservingSource
import app.emergency.view.UserPropertiesView
import app.emergency9.ConnectionMonitor
import app.emergency9.ConnectionWarningHandler
import app.emergency9.StatusCodePredicate
import app.events.ErrorCallbackAdapter
import app.events.MultiFunctionAdapter
import app.feature.FeatureHelper
import app.log.AppLogger
import app.rx.ext.addDisposable
import app.startup2.Function1Adapter
import app.taskmanager2.CloseTask
import app.util.observe
import beacon.scan.ErrorPolicyAdapter
import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpUserProperties
import com.norvivex.flex.app.main.view.IMainDrawer
import com.norvivex.flex.legacy.databinding.FragmentLwpSettingsBinding
import valviro.ValviRoFeature
import org.koin.android.viewmodel.ext.android.viewModel

class LwpSettingsFragment : LwpBaseFragment(), UserPropertiesView {
    /**
     * Set in onCreateView and nulled in onDestroyView; each !! read assumes the view currently
     * exists.
     */
    private var binding: FragmentLwpSettingsBinding? = null
    /**
     * Comes from Koin's viewModel delegate, so the held pair outlives view recreation and is
     * delivered again to the new observer.
     */
    private val viewModel: LwpSettingsViewModel by viewModel()

    private val connectionRepository = ConnectionMonitor()
    private val connectionFeature = FeatureHelper(ValviRoFeature::class.java)
    /**
     * Holds the second onResume subscription and is disposed only in onDestroy.
     */
    private val viewDisposables = pp.a_2()
    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    private lateinit var lwpAdapter: LwpSettingsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        AppLogger.info { "onCreateView" }
        binding = FragmentLwpSettingsBinding.inflate(inflater, container, false).apply {
            binding = this
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLogger.info { "onViewCreated" }
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext()).apply {
            // Lets the RecyclerView recycle its children when it is detached from the window.
            recycleChildrenOnDetach = true
        }
        lwpAdapter = LwpSettingsAdapter().apply {
            binding!!.recyclerView.adapter = this
        }
        observe(viewModel.settingsLiveData) {
            // A null value, which MutableLiveData allows, is skipped, so the list keeps its
            // previous items.
            it ?: return@observe
            val (userProperties, syncStatus) = it
            binding!!.viewFlipper.displayedChild = 0
            // Each update builds a new items object from the sync status, the properties and the
            // resources.
            lwpAdapter.settings = LwpSettingsItems(syncStatus, userProperties, resources)
            // The whole list is redrawn because the adapter's items object is replaced every time.
            lwpAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        AppLogger.info { "onDestroyView" }
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        AppLogger.info { "onDestroy" }
        (requireActivity() as IMainDrawer).navigationState.hide()
        viewDisposables.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        AppLogger.info { "onPause" }
        super.onPause()
        connectionFeature.whenEnabled {
            // Counterpart of the bindView call made in onResume.
            it.statusTracker.emitView(this)
        }
        connectionRepository.reset()
        connectionFeature.signalResume()
    }

    override fun onResume() {
        AppLogger.info { "onResume" }
        super.onResume()
        val overlayStatus = (requireActivity() as IMainDrawer).navigationState
        // Unlike the next stream, this subscription is not kept in viewDisposables. It lasts until
        // the stream completes, and CloseTask then receives the navigation state.
        connectionRepository.connectionState2()
            .compose(StackTracePreservingSource.LoggingChain(connectionRepository.tag, "disconnected"))
            .observeOn(op.a_2.a())
            .doOnNext(app.startup2.Function1Adapter(ConnectionWarningHandler(overlayStatus) as (Any?) -> Any?, 16))
            .doOnComplete(app.taskmanager2.CloseTask(overlayStatus, 1))
            .subscribe()
        // Each state is mapped through StatusCodePredicate before the handler logs it and binds
        // the feature's status tracker to this view. Errors print their stack trace.
        viewDisposables addDisposable connectionRepository.connectionState2()
            .map(app.events.MultiFunctionAdapter(StatusCodePredicate, 6))
            .subscribe(ErrorPolicyAdapter({
                AppLogger.verbose { "onResume state -> $it" }
                connectionFeature.whenEnabled { feature ->
                    feature.statusTracker.bindView(this)
                }
            }, 11), ErrorCallbackAdapter(Throwable::printStackTrace, 8))
    }

    override fun showUserProperties(userProperties: LwpUserProperties, syncStatus: Int) {
        AppLogger.verbose { "updateSettings userProperties=$userProperties" }
        // Called through UserPropertiesView. The view model republishes the values, and the
        // observer set up in onViewCreated redraws the list.
        viewModel.updateSettings(userProperties, syncStatus)
    }

    companion object {
        /** Read by beacon.scan.ErrorPolicyAdapter (kind 11) before it runs this screen's handler; no setting. */
        const val PLACEHOLDER_FLAG_ALT = 0
    }
}
