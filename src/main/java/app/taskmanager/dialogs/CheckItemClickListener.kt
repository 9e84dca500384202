/*
 * Flips a row's status checkbox, keeps isActivated equal to isChecked, and stores the new value by
 * position in the adapter's checkedStates, which ActionClickListener reads on APPLY.
 */
package app.taskmanager.dialogs

import android.view.View
import com.norvivex.flex.features.emc.view.dialogs.StatusTaskFilterDialog

class CheckItemClickListener(
    private val holder: StatusTaskFilterDialog.FilterAdapter.FilterViewHolder,
    private val adapter: StatusTaskFilterDialog.FilterAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.binding.statusCheck.isChecked = !holder.binding.statusCheck.isChecked
        holder.binding.statusCheck.isActivated = holder.binding.statusCheck.isChecked
        adapter.checkedStates[position] = holder.binding.statusCheck.isChecked
    }
}
