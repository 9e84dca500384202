package app.history

class UserNameResolver(private val receiver: HistoryPresenter) : (Int) -> String {
    override fun invoke(index: Int): String {
        val user = receiver.usersManager.getContactById(index)
        // An unknown user id yields an empty name, never null.
        return user?.name ?: ""
    }
}
