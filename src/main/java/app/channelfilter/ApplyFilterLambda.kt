package app.channelfilter

/** Saves the picked receivers as a preset under the confirmed title, then closes the creator. */
class ApplyFilterLambda(
    private val fragment: SelectReceiversFragment,
    private val userIds: List<Int>,
    private val channelIds: List<Int>,
) : (Pair<Boolean, String>) -> Unit {
    override fun invoke(customTitle: Pair<Boolean, String>) {
        fragment.viewModel.savePreset(customTitle.second, userIds, channelIds)
        fragment.activity?.finish()
    }
}
