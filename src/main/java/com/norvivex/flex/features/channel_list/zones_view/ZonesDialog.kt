/*
 * Shows a dialog listing the channel zones that ZonesSyncFeature's sync controller emits, and
 * highlights the row whose id matches the controller's selected zone. Once the view exists, the
 * RecyclerView is wired to the adapter. If the feature is enabled, the dialog subscribes to the
 * zones stream on the main thread and replaces the whole list on each emission. Binding a row
 * compares its zone with the selected zone, colours the row, and attaches a click listener that
 * carries the feature, the zone and the dialog. The view binding lives only from onCreateView to
 * onDestroyView, while the subscription lasts until onDestroy or until a newer subscription
 * replaces it.
 */
package com.norvivex.flex.features.channel_list.zones_view

import adapters.RecyclerListAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ChannelZoneDialogBinding
import com.norvivex.flex.legacy.databinding.ChannelZoneItemBinding
import app.feature.FeatureHelper
import filters.ChannelFilterConfig
import io.reactivex.android.schedulers.AndroidSchedulers
import app.disposables.Disposable
import listeners2.FragmentClickListener
import listeners2.ObjectClickListener
import listeners2.ZonesDialogKeyListener
import listeners2.ZonesFeatureClickListener
import listeners2.ZonesFocusChangeListener
import navigation.Navigator
import app.connection2.AppProvider
import app.ptt5.MediaKeyDialogFragment
import app.zone2.ZonesSyncFeature

class ZonesDialog : MediaKeyDialogFragment() {
    /**
     * Assigned in init, so it already exists when onViewCreated hands it to the RecyclerView.
     */
    private lateinit var zoneAdapter: RecyclerListAdapter

    /**
     * Zone data, the selection and row clicks reach ZonesSyncFeature only through whenEnabled
     * callbacks on this helper.
     */
    private val featureWatcher = FeatureHelper(ZonesSyncFeature::class.java)

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses in onViewCreated depend on
     * that order.
     */
    private var binding: ChannelZoneDialogBinding? = null

    /**
     * Disposed before each new subscription and in onDestroy, so this dialog keeps at most one
     * zones subscription.
     */
    private var disposable: Disposable? = null

    init {
        zoneAdapter = ZonesAdapter()
    }

    /**
     * Inner, so that updateColors can call the dialog's requireContext.
     */
    inner class ZoneViewHolder(
        binding: ChannelZoneItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        val rootView: View = binding.root
        val nameView: TextView = binding.tvZoneName
        val markView: ImageView = binding.ivMark
        val backgroundLayout: ConstraintLayout = binding.rootFrame

        /**
         * Set on every bind from the zone id comparison and passed to updateColors as chosen.
         */
        var selected: Boolean = false

        init {
            binding.root.setOnFocusChangeListener(ZonesFocusChangeListener(this))
        }

        /**
         * Picks the background from the focus and chosen flags, then one colour for both the mark
         * tint and the text. For example, focused and chosen gives a green_3 background with
         * gray_1 text, while neither flag gives a transparent background with white text.
         */
        fun updateColors(focused: Boolean, chosen: Boolean) {
            val bgColorRes = when {
                focused && chosen -> R.color.green_3
                chosen -> R.color.green_5
                focused -> R.color.green_1
                else -> R.color.transparent
            }
            backgroundLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), bgColorRes))

            val tintColorRes = when {
                focused && chosen -> R.color.gray_1
                chosen -> R.color.green_1
                focused -> R.color.green_5
                else -> R.color.white
            }
            val color = ContextCompat.getColor(requireContext(), tintColorRes)
            // mutate() gives this row its own drawable state, so the tint does not spread to other
            // rows that share the same icon resource.
            val unwrappedDrawable = markView.drawable.mutate()
            DrawableCompat.setTint(unwrappedDrawable.mutate(), color)
            nameView.setTextColor(color)
        }
    }

    inner class ZonesAdapter : RecyclerListAdapter() {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val zoneHolder = holder as ZoneViewHolder
            // Assumes each adapter item came from the zones stream as a ChannelFilterConfig; any
            // other item type throws here.
            val zone = get(position) as ChannelFilterConfig

            zoneHolder.nameView.text = zone.name

            featureWatcher.whenEnabled { chFeature ->
                val isSelected = zone.id == chFeature.syncController.selectedZone?.id

                zoneHolder.selected = isSelected
                zoneHolder.nameView.isSelected = isSelected
                // Uses the row's current focus, so a rebind keeps the focused colours on the row
                // that has focus.
                zoneHolder.updateColors(zoneHolder.itemView.isFocused, zoneHolder.selected)

                zoneHolder.rootView.setOnClickListener(ZonesFeatureClickListener(chFeature, zone, this@ZonesDialog))
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // attachToRoot is false because RecyclerView adds the row view itself.
            val zoneBinding =
                ChannelZoneItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ZoneViewHolder(zoneBinding)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChannelZoneDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        // Disposed here rather than in onDestroyView; a recreated view disposes the old
        // subscription in onViewCreated anyway.
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so the fragment does not hold on to it after the view is
        // destroyed.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Moves focus to the cancel image on every resume, so key navigation starts from there.
        binding?.imageCancel?.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val linearLayoutManager = LinearLayoutManager(activity)
        binding!!.contentLayout.layoutManager = linearLayoutManager
        binding!!.contentLayout.adapter = zoneAdapter

        val dividerItemDecoration = DividerItemDecoration(
            requireContext(),
            linearLayoutManager.orientation
        )
        binding!!.contentLayout.addItemDecoration(dividerItemDecoration)

        // Both cancel controls get the same mode; key events reach the dialog only through the
        // button's key listener.
        binding!!.buttonCancel.setOnClickListener(ObjectClickListener(this, DEFAULT_MODE))
        binding!!.imageCancel.setOnClickListener(FragmentClickListener(this, DEFAULT_MODE))
        binding!!.buttonCancel.setOnKeyListener(ZonesDialogKeyListener(this))

        featureWatcher.whenEnabled { feature: ZonesSyncFeature ->
            disposable?.dispose()
            disposable = feature.syncController.zones
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Each emission replaces the whole list, and notifyDataSetChanged rebinds
                        // every row, which recomputes the selection.
                        zoneAdapter.clear()
                        zoneAdapter.addAll(it)
                        zoneAdapter.notifyDataSetChanged()
                    }, ErrorLogLambda.instance
                )
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Called on the freshly created dialog, before any content is set, as requestWindowFeature
        // requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        return dialog
    }

    /** The zones feature as the cancel button's listener asks for it. */
    val featureRequest get() = featureWatcher

    /** Cancel: no zone stays selected, and the dialog closes. */
    class FeatureCallback(private val dialog: ZonesDialog) : (ZonesSyncFeature) -> Unit {
        /**
         * Clears the selection first, then leaves the dialog.
         */
        override fun invoke(feature: ZonesSyncFeature) {
            feature.syncController.selectedZone = null
            dialog.navigateBack()
        }
    }

    /**
     * Does nothing when no Navigator component is available, because of the safe call.
     */
    fun navigateBack() {
        val navigator = AppProvider.getComponent(Navigator::class.java)
        navigator?.popBackTo(ZonesDialog::class.java)
    }

    private companion object {
        /**
         * Passed to both cancel click listeners.
         */
        private const val DEFAULT_MODE: Int = 0
    }
}
