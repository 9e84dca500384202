/*
 * Builds a lazily evaluated message naming the dialog's invalid selection type.
 */
package unnamed

class InvalidSelectionTypeMessage(
	private val dialog: CallGroupSelectionDialog
) : Function0<String> {
	override fun invoke(): String {
		return "Invalid selection type: ${dialog.selectionType.name}"
	}
}
