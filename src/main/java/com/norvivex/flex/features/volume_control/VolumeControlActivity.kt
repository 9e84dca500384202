/*
 * Lets the user edit one of two stored sets of per-group volumes, chosen by the VOLUME_TYPE intent
 * extra, plus an on/off switch for that set. onCreate loads the set and the switch state from
 * AppPreferences, titles the toolbar and fills a RecyclerView with one seek-bar row per group.
 * Each row's VolumeSeekListener writes user edits straight into the shared volumes object. Nothing
 * is saved while the screen is open: onDestroy writes both values back to the set they came from.
 */
package com.norvivex.flex.features.volume_control

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.startup2.BaseFlexActivity
import com.norvivex.flex.ctech.R
import com.norvivex.flex.dto.VolumeControl
import com.norvivex.flex.legacy.databinding.ActivityVolumeControlBinding
import com.norvivex.flex.legacy.databinding.ItemVolumeControlBinding
import org.koin.core.component.inject
import app.settings.AppPreferences

class VolumeControlActivity : BaseFlexActivity() {
    /**
     * Set in onCreate and cleared at the end of onDestroy; the adapter and onDestroy dereference
     * it with !!, so both rely on it being set.
     */
    private var binding: ActivityVolumeControlBinding? = null

    private val service: AppPreferences by inject()

    // Loaded once in onCreate, edited by the seek bars and saved back in onDestroy
    lateinit var volumes: VolumeControl

    /**
     * Fixed once in onCreate and read again in onDestroy, so loading and saving use the same
     * preference pair.
     */
    private lateinit var volumeType: VolumeType

    val adapterLazy = lazy { VolumeAdapter() }
    private val adapter: VolumeAdapter by adapterLazy

    /**
     * Indexed by volume group, and each id doubles as the icon's drawable level. It must have at
     * least VolumeControl.GROUPS entries, or binding a row throws.
     */
    private val volumeViewData = arrayOf(
        VolumeViewData(0, R.string.volume_media),
        VolumeViewData(1, R.string.volume_call),
        VolumeViewData(2, R.string.volume_ring),
        VolumeViewData(3, R.string.volume_alarm),
        VolumeViewData(4, R.string.volume_system)
    )

    data class VolumeViewData(
        val id: Int,
        @StringRes
        val title: Int
    )

    private enum class VolumeType {
        MINIMUM_STARTUP,
        FIXED_CALL
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityVolumeControlBinding.inflate(layoutInflater)

        this.binding = binding

        setContentView(binding.root)

        // A missing extra reads as 0, so only an explicit non-zero value selects FIXED_CALL.
        volumeType = if (intent.getIntExtra(VOLUME_TYPE, 0) == 0) {
            VolumeType.MINIMUM_STARTUP
        } else {
            VolumeType.FIXED_CALL
        }

        volumes = if (volumeType == VolumeType.MINIMUM_STARTUP) {
            service.getMinimumStartupVolumes()
        } else {
            service.getFixedCallVolumes()
        }

        binding.enableVolumeControl.isChecked =
            if (volumeType == VolumeType.MINIMUM_STARTUP) {
                service.isMinimumStartupVolumeEnabled()
            } else {
                service.isFixedCallVolumeEnabled()
            }



        binding.toolbar.setNavigationIcon(R.drawable.arrow_back)
        binding.toolbar.title = getString(
            if (volumeType == VolumeType.MINIMUM_STARTUP) {
                R.string.settings_title_volume_minimum_startup
            } else {
                R.string.settings_title_volume_fixed_call
            }
        )

        binding.toolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        binding.enableVolumeControl.isActivated = true
        binding.enableVolumeControl.setOnCheckedChangeListener(app.volume.VolumeControlListener(this))

        binding.volumeControlRV.layoutManager = LinearLayoutManager(this)
        binding.volumeControlRV.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()

        // Writes the in-memory volumes, with every seek-bar edit made here, back to the set chosen
        // in onCreate.
        if (volumeType == VolumeType.MINIMUM_STARTUP) {
            service.setMinimumStartupVolumes(volumes)
        } else {
            service.setFixedCallVolumes(volumes)
        }

        // The switch must be read here, before binding is cleared below.
        val enabled = binding!!.enableVolumeControl.isChecked

        if (volumeType == VolumeType.MINIMUM_STARTUP) {
            service.setMinimumStartupVolumeEnabled(enabled)
        } else {
            service.setFixedCallVolumeEnabled(enabled)
        }

        binding = null
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class VolumeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Identity mapping from list position to volume group, e.g. position 2 binds group 2
         * (volume_ring).
         */
        private var indices: IntArray = IntArray(VolumeControl.GROUPS) { it }

        inner class VolumeViewHolder(val binding: ItemVolumeControlBinding) :
            RecyclerView.ViewHolder(binding.root) {
            val root: View
                get() = binding.root
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder = VolumeViewHolder(
            ItemVolumeControlBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

        override fun getItemCount(): Int = indices.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val viewHolder = holder as VolumeViewHolder
            val index = indices[position]

            viewHolder.binding.volumeTitle.text =
                resources.getString(volumeViewData[index].title)

            viewHolder.binding.volumeIcon.setImageLevel(volumeViewData[index].id)

            // Seek bars are editable only while the switch is unchecked. The state is read when a
            // row binds, so a row follows the switch only when it is rebound.
            viewHolder.binding.volumeSeekBar.isEnabled =
                !binding!!.enableVolumeControl.isChecked

            // Progress is set while the previous listener is still attached; that listener sees
            // fromUser false and ignores it. A new listener with this row's index then replaces
            // it, so a recycled row never writes into the group it showed before.
            viewHolder.binding.volumeSeekBar.progress = volumes.intVolumes[index]
            viewHolder.binding.volumeSeekBar.setOnSeekBarChangeListener(
                VolumeSeekListener(this@VolumeControlActivity, index)
            )
        }
    }

    companion object {
        const val VOLUME_TYPE = "volume_type"
    }
}
