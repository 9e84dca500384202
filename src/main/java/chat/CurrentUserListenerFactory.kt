/*
 * Creates a new CurrentUserListener bound to the given view model each time it is invoked.
 */
package chat

internal class CurrentUserListenerFactory(private val owner: ChatViewModel) : () -> CurrentUserListener {
    override fun invoke(): CurrentUserListener = CurrentUserListener(owner)
}
