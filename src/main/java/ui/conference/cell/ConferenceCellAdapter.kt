package ui.conference.cell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ItemPtvCallLayoutBinding

import dorlezo.BindViewLog
import dorlezo.DorleZoCallItem
import dorlezo.PttStateLog
import dorlezo.UnbindViewLog
import dorlezo.VideoCallClickListener

import app.log.AppLogger

import app.startup2.ActionClickListener2

import app.util.addTouchFeedback

import app.adapter2.StableIdAdapter

import app.adapter.CellAdapterListener

/**
 * Subclasses must also be DorleZoCallItem, and every holder must be a CellViewHolder over
 * ItemPtvCallLayoutBinding, or the casts below throw ClassCastException.
 */
abstract class ConferenceCellAdapter<Binding : ViewBinding> :
    StableIdAdapter<RecyclerView.ViewHolder>(), CellAdapterListener {
    final override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Binds again so a view reattached from the cache gets its player back
        onBindViewHolder(holder, mutableListOf())
    }
    /**
     * The player is released whenever the view leaves the window. It is prepared again in
     * onBindViewHolder, which also runs on attach.
     */
    final override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        holder as CellViewHolder<*>
        val item = this as DorleZoCallItem
        val binding = holder.binding as ItemPtvCallLayoutBinding
        AppLogger.verbose(UnbindViewLog(item))
        binding.videoPlayer.unbindExternalPlayer()
        item.videoPlayer = null
    }
    final override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Do nothing here
    }
    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        holder as CellViewHolder<*>
        // Clears any selection left from the item this holder showed before.
        holder.itemView.isSelected = false
        val item = this as DorleZoCallItem
        val binding = holder.binding as ItemPtvCallLayoutBinding
        // Size is applied again on every bind because a recycled holder may still carry the size
        // of another cell type.
        val (width, height) = item.sizeProvider(item.user.user.cellType)
        AppLogger.verbose(BindViewLog(binding, item, width, height))
        val layoutParams = binding.root.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        binding.containerVideoCell.background = if (item.user.isActive)
            ContextCompat.getDrawable(binding.root.context, R.drawable.bg_ptvm_active_user_item_video_cell)
        else
            ContextCompat.getDrawable(binding.root.context, R.drawable.bg_conference_video_inactive_user_item_video_cell)
        binding.textViewUserName.text = item.user.user.name
        val participant = item.user
        val isVideoOn = participant.isCameraOn && !participant.isCameraDisabled
        AppLogger.verbose(PttStateLog(item, isVideoOn))
        val isActive = item.user.isActive
        // This equals !(isActive && isVideoOn), so the avatar is hidden only while live video
        // shows. INVISIBLE keeps its space in the layout.
        binding.imageViewUserAvatar.visibility =
            if (isActive && !isVideoOn || !isActive) View.VISIBLE else View.INVISIBLE
        // The video player is shown only for active participants
        val state = item.user
        val isActiveNow = state.isActive
        if (isActiveNow && isVideoOn) {
            // Uses the main (video) source with the last flag true. Muting here also counts
            // isMicBlocked, as does the audio-only (sub) source branch below.
            binding.videoPlayer.bindExternalPlayer(item.player, item.trackSelector, item.mainMediaSource, state.user.id, true)
            binding.videoPlayer.visibility = View.VISIBLE
            val current = item.user
            binding.videoPlayer.setMuteAudio(!current.isMicOn || current.isMicDisabled || current.isMicBlocked)
            item.videoPlayer = binding.videoPlayer
        } else if (isActiveNow && !isVideoOn) {
            binding.videoPlayer.bindExternalPlayer(item.player, item.trackSelector, item.subMediaSource, state.user.id, false)
            binding.videoPlayer.visibility = View.VISIBLE
            val current = item.user
            binding.videoPlayer.setMuteAudio(!current.isMicOn || current.isMicDisabled || current.isMicBlocked)
            item.videoPlayer = binding.videoPlayer
        } else {
            // An inactive participant gets no player. It is released, the controller is stopped,
            // and videoPlayer is cleared so the item keeps no reference to this view.
            binding.videoPlayer.unbindExternalPlayer()
            item.player.stop()
            binding.videoPlayer.visibility = View.GONE
            item.videoPlayer = null
        }
        addTouchFeedback(binding.imageViewUserMic)
        binding.imageViewUserMic.setOnClickListener(ActionClickListener2(item, 3))
        val micState = item.user
        // Disabled or blocked overrides the on/off icon.
        binding.imageViewUserMic.setImageResource(
            if (!micState.isMicDisabled && !micState.isMicBlocked) {
                if (micState.isMicOn) R.drawable.ic_user_item_mic_on_conference_video_cell_icon
                else R.drawable.ic_user_item_mic_off_ptvm_cell_icon
            } else {
                R.drawable.ic_user_item_mic_disabled_ptvm_cell_icon
            }
        )
        addTouchFeedback(binding.imageViewUserCamera)
        binding.imageViewUserCamera.setOnClickListener(VideoCallClickListener(item))
        val cameraState = item.user
        // Disabled is checked first, so it wins over isCameraOn.
        binding.imageViewUserCamera.setImageResource(
            when {
                cameraState.isCameraDisabled -> R.drawable.ic_user_item_camera_disabled_conference_video_cell_icon
                cameraState.isCameraOn -> R.drawable.ic_user_item_camera_on_conference_video_cell_icon
                else -> R.drawable.ic_user_item_camera_off_conference_video_cell_icon
            }
        )
    }
    final override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val item = this as DorleZoCallItem
        // Inflating with parent but without attaching still gives the root layout params from
        // parent, which the width and height writes below rely on.
        val binding = ItemPtvCallLayoutBinding.inflate(inflater, parent, false)
        val (width, height) = item.sizeProvider(item.user.user.cellType)
        val layoutParams = binding.root.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        return CellViewHolder(binding)
    }
}
