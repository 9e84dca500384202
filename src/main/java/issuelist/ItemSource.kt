package issuelist

import app.chips.OrderDetailsView
import app.data.Issue
import app.feature.MenuEntry

/** One row of the task list: the issue, its details panel and the actions offered while it is selected. */
class ItemSource(val issue: Issue?, val detailsView: OrderDetailsView?, @JvmField val items: List<MenuEntry>) {
    /** What the selection's action bar is shown for. */
    val item: Issue? get() = issue
}
