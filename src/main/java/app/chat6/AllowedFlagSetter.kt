package app.chat6

/** The user's "ms_od" flag: multi-select (which only deletes) can be entered only while it is set. */
class AllowedFlagSetter(private val viewModel: MessageListViewModel) : (Boolean) -> Unit {
    override fun invoke(allowed: Boolean) {
        viewModel.multiSelectEnabled = allowed
    }
}
