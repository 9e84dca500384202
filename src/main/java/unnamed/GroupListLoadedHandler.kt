/*
 * Stores the loaded workgroups on the dialog, fills a new selection adapter with one item per
 * workgroup, then swaps the progress bar for the list.
 */
package unnamed

import util.makeGone
import util.makeVisible
import ui.selection.WorkgroupsSelectionAdapter
import ui.selection.WorkgroupsSelectionItem
import workgroup.Workgroup

class GroupListLoadedHandler(
	private val dialog: CallGroupSelectionDialog
) : Function1<List<Workgroup>, Unit> {
	override fun invoke(members: List<Workgroup>) {
		dialog.members = members
		
		// Throws if the dialog's binding is null, which happens before the adapter is built.
		val binding = dialog.binding!!
		
		val adapter = WorkgroupsSelectionAdapter()
		adapter.addAll(members.map { WorkgroupsSelectionItem(it.id, it.name) })
		binding.rvWorkgroupsSelection.adapter = adapter
		
		makeGone(binding.progressBarWorkgroups)
		makeVisible(binding.groupWorkgroups)
	}
}
