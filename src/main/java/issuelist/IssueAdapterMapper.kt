package issuelist

/** Puts the loaded rows into the list; a level with no issues left is reported to the list's listener. */
class IssueAdapterMapper(private val adapter: IssueAdapter) : (List<ItemSource>) -> Boolean {
    override fun invoke(items: List<ItemSource>): Boolean {
        adapter.setItems(items)
        if (items.isEmpty()) adapter.reportEmpty()
        return true
    }
}
