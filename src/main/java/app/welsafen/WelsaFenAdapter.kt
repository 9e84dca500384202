package app.welsafen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.pelletia.WelsaFen
import app.util.makeGone
import app.util.makeVisible
import app.util.setSelectableBackground
import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode
import com.norvivex.flex.ctech.R

/**
 * The guard tours assigned to the user: each row shows the tour's mode, name and description, and a
 * tap hands the tour to [onTourClick]. The screen replaces [tours] and dispatches a
 * [WelsaFenDiffCallback] result.
 */
class WelsaFenAdapter(
    private val onTourClick: (WelsaFen) -> Unit
) : RecyclerView.Adapter<WelsaFenAdapter.TourViewHolder>() {

    val tours = mutableListOf<WelsaFen>()

    /**
     * Rows are the same tour when their ids match (WelsaFen equality is by id too), and unchanged
     * while what a row shows and the tour's status stay the same.
     */
    class WelsaFenDiffCallback(
        private val oldTours: List<WelsaFen>,
        private val newTours: List<WelsaFen>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldTours.size
        override fun getNewListSize() = newTours.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldTours[oldItemPosition].id == newTours[newItemPosition].id
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldTours[oldItemPosition]
            val new = newTours[newItemPosition]
            return old.name == new.name && old.description == new.description && old.mode == new.mode && old.status == new.status
        }
    }

    class TourViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mode: ImageView = view.findViewById(R.id.ivWelsaFenListItemMode)
        val name: TextView = view.findViewById(R.id.tvWelsaFenListItemName)
        val description: TextView = view.findViewById(R.id.tvWelsaFenListItemDescription)
    }

    override fun getItemCount() = tours.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TourViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.guard_tour_list_item, parent, false).apply {
            setSelectableBackground()
        }
    )

    override fun onBindViewHolder(holder: TourViewHolder, position: Int) {
        val tour = tours[position]
        holder.name.text = tour.name
        holder.description.text = tour.description
        if (tour.description.isNullOrBlank()) holder.description.makeGone() else holder.description.makeVisible()
        when (tour.mode) {
            GuardMode.QR -> holder.mode.setImageResource(R.drawable.gr_item_icon_qr)
            GuardMode.NFC -> holder.mode.setImageResource(R.drawable.gr_item_icon_nfc)
            GuardMode.GPS -> holder.mode.setImageResource(R.drawable.gr_item_icon_gps)
            else -> holder.mode.setImageDrawable(null)
        }
        holder.itemView.setOnClickListener { onTourClick(tour) }
    }
}
