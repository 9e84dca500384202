package app.issues

/** The task list's row events. */
interface ItemListener {
    /** The list of a level was found to have no issues left. */
    fun onPresenceChecked()

    /** The selected row was clicked again. */
    fun onRefresh()

    fun onItemSelected(item: ItemSource)
}

typealias ItemSource = issuelist.ItemSource
