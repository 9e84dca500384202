/*
 * Builds, on each call, a debug line holding the hash code of the owner's message repository.
 */
package app.chat4

class ListenerDebugLog(private val owner: LoadMessagesUseCase) : ()->String{
    override fun invoke(): String = "DBG ListenEachMessagesUseCase rh=${owner.messageRepository.hashCode()}"
}
