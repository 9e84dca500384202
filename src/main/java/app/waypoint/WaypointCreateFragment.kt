/*
 * Form screen that shows and edits the last waypoint in the waypoint presenter's store: its title
 * with coordinates, its name, description and color. While started, it subscribes to the
 * presenter's viewActions so that each emitted action runs against this fragment, then calls
 * updateView. The nested handlers run against the MapFeature: most call validateAndApply to copy
 * the form into the store's last waypoint, then save, recolor or remove, while ResetHandler queues
 * a ResetAction. isEditMode switches between the full form and a collapsed layout through
 * updateVisibility, and hideLoading switches it back off.
 */
package app.waypoint

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorInt
import app.callrequest.FragmentClickListener
import app.callrequest.ViewClickListener
import app.callrequest3.ClickDispatcher
import app.channelfilter.NavigationClickListener
import app.events.ErrorConsumer
import app.events.ListenerAdapter
import app.feature.FeatureHelper
import app.issuedetails.ClickDelegate
import app.map5.MapFeature
import app.startup2.BaseSessionFragment
import app.util.KeyboardUtils
import app.util.makeGone
import app.util.makeInvisible
import app.util.makeVisible
import app.util.setSelectableBackground
import app.util.showToast
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentWaypointCreateBinding
import java.util.Locale
import op.a_2

class WaypointCreateFragment : BaseSessionFragment(), WaypointView {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it can only be used while the view
     * exists.
     */
    private var binding: FragmentWaypointCreateBinding? = null
    /**
     * Last store passed to updateWaypoints; updateVisibility reads it to place the hint, and it
     * stays null until the first update.
     */
    private var waypointState: WaypointStore? = null
    val presenterHolder = FeatureHelper(MapFeature::class.java)
    /**
     * Window soft-input mode recorded in onStart and restored in onStop; null when there was no
     * activity window.
     */
    private var savedSoftInputMode: Int? = null
    /**
     * While true, updateVisibility hides the form fields and the hint, and updateWaypoints keeps
     * the hint gone.
     */
    var isEditMode: Boolean = false

    override fun updateWaypoints(waypointsRef: WaypointStore) {
        // Updates are dropped when the fragment is not attached, because getString and resources
        // need an attached fragment.
        if (!isAdded) {
            return
        }
        this.waypointState = waypointsRef

        // Only the store's last waypoint is shown here, and that is the one the handlers edit.
        val lastWaypoint = waypointsRef.waypoints[waypointsRef.lastIndex()]
        val title = lastWaypoint.title
        val description = lastWaypoint.description
        val location = lastWaypoint.location

        // Past the first waypoint (lastIndex > 0) the remove button shows; otherwise it is gone.
        // Outside edit mode the hint becomes invisible rather than gone, so it still takes up
        // space.
        if (waypointsRef.lastIndex() > 0) {
            binding!!.buttonRemove.makeVisible()
            if (isEditMode) {
                binding!!.createWaypointHint.makeGone()
            } else {
                binding!!.createWaypointHint.makeVisible()
            }
        } else {
            binding!!.buttonRemove.makeGone()
            if (isEditMode) {
                binding!!.createWaypointHint.makeGone()
            } else {
                binding!!.createWaypointHint.makeInvisible()
            }
        }

        // Blank fields fall back to numbered defaults that count from 1: index 0 yields 1, and
        // index 2 yields 3.
        val name = if (title.isBlank()) getDefaultName(waypointsRef.lastIndex()) else title
        val desc = if (description.isBlank())
            getDefaultDescription(waypointsRef.lastIndex()) else description

        binding!!.name.setText(name)
        binding!!.description.setText(desc)

        // add_waypoint is formatted with latitude and then longitude; Locale.ENGLISH keeps the
        // decimal separator a point whatever the device locale.
        val title1 = getString(R.string.add_waypoint)
        binding!!.title.text = String.format(Locale.ENGLISH, title1,
                location.latitude, location.longitude)

        // The title is white when the store has a location and red when it does not.
        @ColorInt
        val textColor = if (waypointsRef.hasLocation()) 0xFFFFFFFF.toInt() else 0xFFFF0000.toInt()
        binding!!.title.setTextColor(textColor)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = FragmentWaypointCreateBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun hideLoading() {
        // Resets the picker selection to its first entry and, if edit mode was on, turns it off
        // and reapplies visibility.
        val binding = this.binding ?: return
        binding.colorPicker.colorAdapter.selectedIndex = 0
        binding.colorPicker.adapter?.notifyDataSetChanged()

        if (this.isEditMode) {
            this.isEditMode = !this.isEditMode
            updateVisibility()
        }
    }

    override fun onResume() {
        super.onResume()

        // Attaches this view to the waypoint presenter on every resume, through
        // presenterHolder.whenEnabled.
        presenterHolder.whenEnabled { it.mapPresenter.waypointPresenter.attachView(this) }
    }

    override fun onStop() {
        // Puts back the soft-input mode that onStart recorded before the window was changed.
        savedSoftInputMode?.run { activity?.window?.setSoftInputMode(this) }
        super.onStop()
    }

    override fun onStart() {
        super.onStart()

        // The current mode is recorded first so onStop can restore it; then the window is set to
        // ADJUST_NOTHING, so it neither resizes nor pans for the keyboard.
        savedSoftInputMode = activity?.window?.attributes?.softInputMode
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // A picked color goes to ColorChangeHandler, which applies the form and then sets that
        // color on the last waypoint.
        binding!!.colorPicker.setOnColorChangeListener { finalColor ->
            presenterHolder.whenEnabled(ColorChangeHandler(this, finalColor))
        }
        binding!!.buttonSave.setOnClickListener(NavigationClickListener(this, 1))
        binding!!.buttonCancel.setOnClickListener(FragmentClickListener(this, 1))
        binding!!.buttonReset.setOnClickListener(ClickDelegate(this, 1))
        binding!!.buttonRemove.setOnClickListener(ClickDispatcher(this, 1))

        // Subscribes to viewActions composed with the presenter's bindView(this), observed on
        // a_2.a(); ViewInvoker runs each action against this fragment, and errors go to
        // ThrowableLogger.
        presenterHolder.whenEnabled { mapFeature ->
            val waypointPresenter = mapFeature.mapPresenter.waypointPresenter
            waypointPresenter.viewActions
                    .compose(waypointPresenter.presenter.bindView(this))
                    .observeOn(a_2.a())
                    .subscribe(ListenerAdapter(ViewInvoker(this), 11),
                            ErrorConsumer(ThrowableLogger, 14))

            waypointPresenter.updateView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Animates size changes in the container over 200 ms when edit mode collapses or expands
        // the form.
        val transition = LayoutTransition()
        transition.setDuration(200)
        transition.enableTransitionType(LayoutTransition.CHANGING)
        binding!!.container.layoutTransition = transition

        binding!!.ivWaypointFragmentExpand.setSelectableBackground()
        binding!!.ivWaypointFragmentExpand.setOnClickListener(ViewClickListener(this, 2))

        // Sets the initial layout; the hint stays invisible until waypointState has been set by an
        // update.
        updateVisibility()
    }

    override fun showError(messageId: Int) {
        // Does nothing when the fragment has no context.
        context?.also { showToast(it, messageId, 0) }
    }

    override fun onReset() {
        // A reset only hides the keyboard here, and only when an activity is present.
        activity?.also { KeyboardUtils.hideActivityKeyboard(it, false) }
    }

    private fun getDefaultDescription(index: Int): String {
        return resources.getString(R.string.waypoint_default_description, index + 1)
    }

    private fun getDefaultName(index: Int): String {
        return resources.getString(R.string.waypoint_default_name, index + 1)
    }

    fun updateVisibility() {
        // Edit mode hides every form field and the hint. Otherwise the fields show, and the hint
        // is visible only past the first waypoint of the cached store, as in updateWaypoints.
        if (this.isEditMode) {
            binding!!.title.makeGone()
            binding!!.name.makeGone()
            binding!!.description.makeGone()
            binding!!.colorPickerHint.makeGone()
            binding!!.colorPicker.makeGone()

            binding!!.createWaypointHint.makeGone()
        } else {
            binding!!.title.makeVisible()
            binding!!.name.makeVisible()
            binding!!.description.makeVisible()
            binding!!.colorPickerHint.makeVisible()
            binding!!.colorPicker.makeVisible()

            if (waypointState != null && waypointState!!.lastIndex() > 0) {
                binding!!.createWaypointHint.makeVisible()
            } else {
                binding!!.createWaypointHint.makeInvisible()
            }
        }

        // The expand icon's activated state follows edit mode, and invalidate asks the container
        // to redraw.
        binding!!.ivWaypointFragmentExpand.isActivated = isEditMode
        binding!!.container.invalidate()
    }

    object ResetHandler : (MapFeature) -> Unit {
        override fun invoke(mapFeature: MapFeature) {
            val waypointPresenter = mapFeature.mapPresenter.waypointPresenter
            // Does not touch the store; it only queues a ResetAction on the presenter's
            // viewActions.
            waypointPresenter.viewActions.onNext(ResetAction(waypointPresenter))
        }
    }

    class SaveHandler(private val fragment: WaypointCreateFragment) : (MapFeature) -> Unit {
        override fun invoke(mapFeature: MapFeature) {
            val waypointPresenter = mapFeature.mapPresenter.waypointPresenter

            // A blank name stops here, because validateAndApply has already queued
            // ShowEmptyNameError. A missing location queues EmptyLocationErrorShower instead of
            // saving.
            if (WaypointCreateFragment.validateAndApply(fragment, waypointPresenter)) {
                if (waypointPresenter.store.hasLocation()) {
                    handleConfirmed(waypointPresenter)
                } else {
                    waypointPresenter.viewActions.onNext(EmptyLocationErrorShower)
                }
            }
        }

        private fun handleConfirmed(waypointPresenter: WaypointPresenter) {
            waypointPresenter.handleSave()
        }
    }

    class SaveWithColorHandler(private val fragment: WaypointCreateFragment) : (MapFeature) -> Unit {

        override fun invoke(mapFeature: MapFeature) {
            val waypointPresenter = mapFeature.mapPresenter.waypointPresenter
            if (WaypointCreateFragment.validateAndApply(fragment, waypointPresenter)) {
                // Read after validateAndApply has already written this same color into the last
                // waypoint.
                val color = fragment.binding!!.colorPicker.selectedColor
                if (waypointPresenter.store.hasLocation()) {
                    handleConfirmed(waypointPresenter, color)
                } else {
                    waypointPresenter.viewActions.onNext(EmptyLocationErrorShower)
                }
            }
        }

        private fun handleConfirmed(waypointPresenter: WaypointPresenter, color: Int) {
            waypointPresenter.handleColorEdit(color)
        }
    }

    object RemoveHandler : (MapFeature) -> Unit {
        override fun invoke(mapFeature: MapFeature) {
            val waypointPresenter = mapFeature.mapPresenter.waypointPresenter
            val toRemove = waypointPresenter.store
            // The first waypoint is never removed: with lastIndex 0 the list stays as it is, while
            // with lastIndex 2 the third entry goes. The view is redrawn in both cases.
            if (toRemove.lastIndex() != 0) {
                toRemove.waypoints.removeAt(toRemove.lastIndex())
            }
            waypointPresenter.updateView()
        }
    }

    companion object {
        /**
         * Copies the name, description and picker color from the form into the store's last
         * waypoint. When the name is blank, it queues ShowEmptyNameError, leaves the store
         * untouched and returns false; a blank description is accepted.
         */
        fun validateAndApply(waypointCreateFragment: WaypointCreateFragment, waypointPresenter: WaypointPresenter): Boolean {

            val name = waypointCreateFragment.binding!!.name.text.toString()
            val description = waypointCreateFragment.binding!!.description.text.toString()
            val color = waypointCreateFragment.binding!!.colorPicker.selectedColor

            if (name.isBlank()) {
                waypointPresenter.viewActions.onNext(ShowEmptyNameError())
                return false
            }

            val toEdit = waypointPresenter.store
            val waypointDetails = toEdit.waypoints[toEdit.lastIndex()]
            waypointDetails.title = name
            waypointDetails.description = description
            waypointDetails.color = color
            return true
        }
    }
}
