package emergency.incoming

/** A feature that drops its listeners and state when it is disabled. */
interface Clearable {
    fun clear2()
}
