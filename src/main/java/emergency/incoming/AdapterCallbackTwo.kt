package emergency.incoming

/** Opens the incoming-emergency screen for one server event id. */
interface AdapterCallbackTwo {
    fun setEmergencyDataId(l1: Long)
}
