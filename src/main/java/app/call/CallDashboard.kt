package app.call

import kotlin.Pair
import mp.Observable2

interface CallDashboard {
    /**
     * Fields are read-only, so use copy to get a User with a changed value.
     */
    data class User(
        val id: Int,
        val name: String,
        val online: Boolean,
    )

    fun reset()

    fun observeTitle(): Observable2<String>

    /**
     * Accepts null, so implementations must tolerate a missing digit.
     */
    fun appendDigit(digit: Char?)

    fun clear()

    fun observeStates(): Observable2<CallState>

    fun observeHistory(): Observable2<List<String>>

    fun observeLastCall(): Observable2<Pair<String, PttState>>

    fun loadMore()

    fun retry()

    fun searchUsers(query: String): Observable2<List<User>>

    fun getCurrentUserName(): String

    /** Stops following the FDX call and the user list (as refresh). */
    fun disconnect() = refresh()

    fun refresh()

    fun pause()

    /** Starts following the FDX call and the user list (as startCalroVel). */
    fun connect() = startCalroVel()

    /** Starts following the FDX call and the user list (the dashboard screen starts). */
    fun startCalroVel()

    /** Connects the audio of the individual call. */
    fun connectAudio()

    fun isOnline(): Boolean

    fun setSelectedIndex(idx: Int)

    /**
     * Emits nullable levels; subscribers must handle null items here and in observeCharging.
     */
    fun getBatteryLevel(): Observable2<Int?>

    fun observeContacts(): Observable2<List<String>>

    fun observeCharging(): Observable2<Boolean?>

    fun observeCallState(): Observable2<CallState>
}
