/*
 * Passes a group-list load error to SilentCrashHandler, then hides the list and its progress bar;
 * throws if the binding is null.
 */
package unnamed

import app.log.SilentCrashHandler
import util.makeGone

class GroupListErrorHandler(
	private val dialog: CallGroupSelectionDialog
) : Function1<Throwable, Unit> {
	override fun invoke(e: Throwable) {
		SilentCrashHandler(e)
		val binding = dialog.binding!!
		
		makeGone(binding.groupWorkgroups)
		makeGone(binding.progressBarWorkgroups)
	}
}
