package app.listing

internal object ClearedLogMessage : Function0<String> {

    /**
     * Fixed text logged when ReceiverSelectViewModel.onCleared runs, before base cleanup.
     */
    override fun invoke(): String = "onCleared"
}
