/*
 * Shows beacon placement actions as a RecyclerView list of icon-and-label rows. submitActions
 * diffs the incoming list against the current one, replaces the stored contents and dispatches the
 * changes. Each bound row gets an ActionClickListener that routes clicks back to onActionSelected.
 * A disabled action has its icon, label and row all set disabled.
 */
package app.beacons.placement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.beacons.viewmodel.BeaconPlacementAction
import com.norvivex.flex.legacy.databinding.ItemBeaconPlacementActionBinding

class ActionsAdapter(val onActionSelected: (BeaconPlacementAction) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class ActionDiffCallback(
            val oldList: List<BeaconPlacementAction>,
            val newList: List<BeaconPlacementAction>
    ) : DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]
        /**
         * Items already matched by equality always count as unchanged, so DiffUtil never reports a
         * content change and matched rows are not rebound.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = true
    }

    inner class ActionViewHolder(val binding: ItemBeaconPlacementActionBinding) : RecyclerView.ViewHolder(binding.root) {
        val root: View = binding.root
    }

    val actions = ArrayList<BeaconPlacementAction>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ActionViewHolder(ItemBeaconPlacementActionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderVB = (holder as ActionViewHolder)
        val action = actions[position]
        holderVB.binding.ivBeaconPlacementActionIcon.setImageResource(action.iconRes)
        holderVB.binding.ivBeaconPlacementActionIcon.isEnabled = action.enabled
        holderVB.binding.tvBeaconPlacementActionName.text = action.label
        holderVB.binding.tvBeaconPlacementActionName.isEnabled = action.enabled
        // A new listener is attached on every bind, capturing the action for this position.
        holderVB.binding.root.setOnClickListener(ActionClickListener(this, action))
        holderVB.binding.root.isEnabled = action.enabled
    }

    override fun getItemCount() = actions.size

    fun submitActions(newActions: List<BeaconPlacementAction>) {
        // The callback holds the live actions list itself, so the diff must be computed before
        // that list is cleared and refilled.
        val diff = DiffUtil.calculateDiff(ActionDiffCallback(actions, newActions))
        actions.clear()
        actions.addAll(newActions)
        // Dispatching after the refill keeps getItemCount consistent with the updates RecyclerView
        // receives.
        diff.dispatchUpdatesTo(this)
    }
}
