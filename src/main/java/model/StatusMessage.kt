package model

/**
 * A status message of the catalogue as the pickers list it: the catalogue id, the title and the text
 * under it, and the colour of its tile. Lists of plain adapters show the title.
 */
open class StatusMessage(
    val statusMessageId: Int,
    val title: String,
    val label: String,
    val color: String?
) {
    override fun toString(): String = title
}
