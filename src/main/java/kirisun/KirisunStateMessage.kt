package kirisun

/** Log line of the journal taking the missed-call LED back to its default state. */
object KirisunStateMessage : () -> String {
    override fun invoke() = "kirisunLedSubscriber no unread missed calls: DefaultState"
}
