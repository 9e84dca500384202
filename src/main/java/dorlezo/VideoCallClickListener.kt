package dorlezo

import android.view.View

/**
 * Forwards any click to the item's onItemClick with its participant and ignores the clicked view.
 */
class VideoCallClickListener(private val holder: DorleZoCallItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.onItemClick(holder.user)
    }
}
