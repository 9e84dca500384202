package app.ptt

/** The PTT engine's config listener: a changed user config applies the PTT channel rules again. */
class EventListener(private val manager: PttManagerImpl) : () -> Unit {
    override fun invoke() {
        manager.onPttConfigChanged()
    }
}

/** Called when a record wait of the PTT engine ends: runs the state notification it held back. */
class RecordWaitListener(private val manager: PttManagerImpl) : (Boolean) -> Unit {
    override fun invoke(recording: Boolean) {
        manager.notifyStateChanged(manager.state)
    }
}
