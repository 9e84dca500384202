/*
 * Suspending callable that rebuilds the owner's UI state with a null argument.
 */
package app.chat5

@Suppress("ClassName")
internal class ReloadChatsCoroutine(
    private val owner: ChatListViewModel
) {
    suspend operator fun invoke() {
        owner.buildUiState(null)
    }
}
