package app.channelfilter

/** The preset title dialog's check: the title (second) must not name, and the receivers must not repeat, a stored preset of the type. */
class FilterChangedPredicate(
    private val fragment: SelectReceiversFragment,
    private val userIds: List<Int>,
    private val channelIds: List<Int>,
) : (Pair<Boolean, String>) -> Boolean {
    override fun invoke(customTitle: Pair<Boolean, String>): Boolean =
        fragment.viewModel.isNewPreset(customTitle.second, userIds, channelIds)
}
