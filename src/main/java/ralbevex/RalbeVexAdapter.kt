/*
 * Shows a fixed list of RalbeVexModel hot buttons in a RecyclerView, one image per item. Binding
 * sets the model's drawable and uses its hint text as the content description. It also attaches a
 * ViewClickListener for taps and a RalbeVexLongClickListener, which shows that description as a
 * toast.
 */
package ralbevex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.callrequest.ViewClickListener
import app.ralbevex.RalbeVexModel
import app.util.setSelectableBackground
import com.norvivex.flex.legacy.databinding.ItemRalbeVexBinding

internal class RalbeVexAdapter(private val hotButtons: List<RalbeVexModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keeps the binding's root and image view. The selectable background is applied once at
     * creation, not on every bind.
     */
    private class RalbeVexViewHolder(binding: ItemRalbeVexBinding) : RecyclerView.ViewHolder(binding.root) {

        val root: View = binding.root
        val imageView: ImageView = binding.ralbeVexImageView

        init {
            imageView.setSelectableBackground()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView attaches item views itself. The parent is
        // still passed so the layout params resolve.
        val binding = ItemRalbeVexBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RalbeVexViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holds because onCreateViewHolder only ever creates RalbeVexViewHolder.
        holder as RalbeVexViewHolder

        // position runs from 0 to getItemCount() minus 1, which is hotButtons.size minus 1, so the
        // index stays in bounds.
        val model = hotButtons[position]

        val context = holder.imageView.context

        with(holder.imageView) {
            setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    model.drawableResId
                )
            )
            contentDescription = context.getString(model.hintResId)
            // 1 selects the hot button action of the shared click listener
            setOnClickListener(ViewClickListener(model, 1))
            setOnLongClickListener(RalbeVexLongClickListener(this@RalbeVexAdapter))
        }
    }

    override fun getItemCount(): Int {
        return hotButtons.size
    }
}
