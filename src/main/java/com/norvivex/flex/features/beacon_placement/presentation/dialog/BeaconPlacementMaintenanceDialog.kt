/*
 * A dialog fragment that lists fixed beacons for maintenance. In onViewCreated it builds a
 * BeaconMaintenanceAdapter from the filter toggles and status selection stored in AppPreferences,
 * then wires pull-to-refresh and the back, filter and settings buttons. It also subscribes to the
 * levels stream and loads the beacons. loadBeacons feeds each loaded list to the adapter, and
 * every subscription goes into one container that onDestroyView clears before it releases the
 * binding. Tapping a beacon or pressing the back key closes the dialog through the Navigator, and
 * a tap also passes the beacon's position to ConsumedBeaconUseCase.
 */
package com.norvivex.flex.features.beacon_placement.presentation.dialog

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.beacon.ui.BackClickListener
import app.beacon.ui.BeaconFilterState
import app.beacon.ui.BeaconListUpdateLambda
import app.beacon.ui.BeaconMaintenanceAdapter
import app.beacon.ui.DialogClickListener
import app.beacon.ui.DialogRefreshListener
import app.beacon.ui.ErrorReportLambda
import app.beacon.usecase.ConsumedBeaconUseCase
import app.beacon.usecase.GetAllFixedBeaconsUseCase
import app.beacon.usecase.LevelsProviderUseCase
import io.reactivex.disposables.Disposable
import app.beacons.placement.BeaconStatus as PlacementBeaconStatus
import app.connection2.AppProvider
import app.log.SilentCrashHandler
import app.navigation.Navigator
import app.ptt5.MediaKeyDialogFragment
import app.rx.ext.addDisposable
import app.settings.AppPreferences
import app.ui.actions.ActionClickListener
import app.ui.widget.SkipLastDividerDecoration
import app.util.setSelectableBackground
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.beacon_placement.domain.model.BeaconStatus
import app.beacon.FixedBeacon
import com.norvivex.flex.legacy.databinding.DialogBeaconPlacementMaintenanceBinding

class BeaconPlacementMaintenanceDialog : MediaKeyDialogFragment(), qr.KoinLookupComponent {

    companion object {
        /**
         * Callable without an instance; the safe call makes it do nothing when AppProvider has no
         * Navigator component.
         */
        fun navigateBack() {
            AppProvider.getComponent(Navigator::class.java)?.closeDialog(BeaconPlacementMaintenanceDialog::class.java)
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: DialogBeaconPlacementMaintenanceBinding? = null
    /**
     * Created anew in each onViewCreated; the null-safe call in loadBeacons skips updates while it
     * is unset.
     */
    var adapter: BeaconMaintenanceAdapter? = null

    /**
     * Each use case below is resolved on first access under a lock, so the lookup runs at most
     * once per dialog instance.
     */
    private val interactor: LevelsProviderUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(LevelsProviderUseCase::class, null, null)
    }
    private val presenter: ConsumedBeaconUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(ConsumedBeaconUseCase::class, null, null)
    }
    private val dataSource: GetAllFixedBeaconsUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(GetAllFixedBeaconsUseCase::class, null, null)
    }
    /**
     * Read again on every access of filterState and selectedStatuses, so both reflect what is
     * stored at that moment.
     */
    val maintenanceRepository: AppPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(AppPreferences::class, null, null)
    }

    /**
     * Every subscription made here is added to this; onDestroyView clears it.
     */
    private val disposables = pp.a_2()

    /**
     * Not cached: each read builds a new state from the two stored toggles, maintenance first,
     * then consumed.
     */
    private val filterState : BeaconFilterState
        get() = BeaconFilterState(
            maintenanceRepository.showMaintenance(),
            maintenanceRepository.showConsumed())

    /** The filter toggles as stored now, for the settings dialog the settings button opens. */
    @JvmName("currentFilterState") // the private property above already compiles to getFilterState()
    fun getFilterState(): BeaconFilterState = filterState

    /**
     * Recomputed on each read from the stored placement statuses; for example, stored [PLACED,
     * LOW_BATTERY, PLACED] gives {PLACED, LOW_BATTERY}.
     */
    val selectedStatuses : Set<BeaconStatus>
        get() = maintenanceRepository.filterMaintenance().map {
            // The when has no else branch, so a new PlacementBeaconStatus constant stops
            // compilation until it is mapped here. Duplicates collapse in the set.
            when (it) {
                PlacementBeaconStatus.SELECTED ->     BeaconStatus.SELECTED
                PlacementBeaconStatus.CHANGED ->      BeaconStatus.CHANGED
                PlacementBeaconStatus.MAINTENANCE ->  BeaconStatus.MAINTENANCE
                PlacementBeaconStatus.LOW_BATTERY ->  BeaconStatus.LOW_BATTERY
                PlacementBeaconStatus.PLACED ->       BeaconStatus.PLACED
                PlacementBeaconStatus.NOT_PLACED ->   BeaconStatus.NOT_PLACED
                PlacementBeaconStatus.NOT_DEPLOYED -> BeaconStatus.NOT_DEPLOYED
            }
        }.toSet()

    /**
     * Inflated without attaching, since the fragment adds the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBeaconPlacementMaintenanceBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing before the binding is nulled stops pending callbacks from reaching a released
        // view.
        disposables.clear()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dialog is closed first, then the tapped beacon's position is reported as consumed.
        val adapterListener = { beacon: FixedBeacon ->
            navigateBack()
            presenter.setConsumedBeacon(beacon.position)
        }
        val r = this.requireContext().resources
        // The adapter receives the selection and toggles as read at this moment.
        val initialSelectedStatuses = this.selectedStatuses
        val initialFilterState = this.filterState
        val b = BeaconMaintenanceAdapter(adapterListener, r, initialSelectedStatuses, initialFilterState)
        adapter = b
        binding!!.srlBeaconPlacementMaintenance.setOnRefreshListener(DialogRefreshListener(this))
        binding!!.rvBeaconPlacementMaintenance.adapter = adapter
        binding!!.rvBeaconPlacementMaintenance.addItemDecoration(SkipLastDividerDecoration(this.requireContext(), R.drawable.guard_tours_divider))

        /***********************************************************************
         * Click listeners
         */

        binding!!.ivBeaconPlacementMaintenanceToolbarBack.setSelectableBackground()
        binding!!.ivBeaconPlacementMaintenanceToolbarBack.setOnClickListener(BackClickListener)

        binding!!.ivBeaconPlacementMaintenanceToolbarFilter.setSelectableBackground()
        binding!!.ivBeaconPlacementMaintenanceToolbarFilter.setOnClickListener(DialogClickListener(this, 0))

        binding!!.ivBeaconPlacementMaintenanceToolbarSettings.setSelectableBackground()
        binding!!.ivBeaconPlacementMaintenanceToolbarSettings.setOnClickListener(ActionClickListener(this, 1))

        /***********************************************************************
         * Other interactions
         */

        disposables.addDisposable(interactor.execute(LevelsProviderUseCase.Params()).subscribe(
            { BeaconListUpdateLambda(this)(it) },
            { ErrorReportLambda(it) }
        ))
        // The first load passes false for includeConsumedBeacon; the levels subscription above
        // runs independently of it.
        loadBeacons(false)
    }

    /**
     * The back key closes the dialog and counts as handled; other keys go to the base class.
     */
    override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack()
            true
        } else {
            super.handleMediaKey(keyCode, event)
        }
    }

    /**
     * The flag goes into GetAllFixedBeaconsUseCase.Params unchanged.
     */
    fun loadBeacons(includeConsumedBeacon: Boolean) {
        val appDataSourceGetAllFixedBeaconsUseCase = dataSource.execute(
            GetAllFixedBeaconsUseCase.Params(includeConsumedBeacon))
        // The refresh spinner is switched on at subscription and switched off in the success and
        // error callbacks.
        val doOnSubscribeLambda = { _ : Disposable ->
            binding!!.srlBeaconPlacementMaintenance.isRefreshing = true
        }
        // The spinner turns on only when subscribe below runs, not when execute builds the source.
        val ss = appDataSourceGetAllFixedBeaconsUseCase
            .doOnSubscribe(doOnSubscribeLambda)
        // On success the adapter receives the whole list, and the null-safe call skips it if there
        // is no adapter.
        val onSuccessListener = { it : List<FixedBeacon> ->
            binding!!.srlBeaconPlacementMaintenance.isRefreshing = false
            adapter?.setAllBeacons(it)
        }
        // Errors go to SilentCrashHandler inside the subscription's error callback, so the spinner
        // still stops.
        val errorListener = { throwable: Throwable ->
            binding!!.srlBeaconPlacementMaintenance.isRefreshing = false
            SilentCrashHandler(throwable)
        }
        // Added to disposables so that onDestroyView disposes it.
        disposables.addDisposable(ss.subscribe({ onSuccessListener(it) }, { errorListener(it) }))
    }
}
