package app.ptt

/**
 * Run once after a link loss: clears the grant and the holder's talk state of [manager] and
 * notifies its listener. The emitted value is ignored.
 */
class PttStopAction(private val manager: PttManagerImpl) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        manager.resetPttState(manager)
    }
}
