package issuelist

import io.reactivex.functions.Consumer

/** Redraws the row that StatusChangeTask found. */
class StatusChangeConsumer(private val adapter: IssueAdapter) : Consumer<Int> {
    override fun accept(position: Int) {
        if (position >= 0) adapter.notifyItemChanged(position)
    }
}
