/*
 * Ignores its integer argument, asks the view model to load messages again and returns that call's
 * result.
 */
package app.chat6

class ReloadTrigger(private val viewModel: MessageListViewModel): (Int) -> Any? {
    override fun invoke(p1: Int) = viewModel.getMessages()
}
