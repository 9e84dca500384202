package app.call

import kotlin.Pair
import io.reactivex.Observable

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

    fun observeTitle(): Observable<String>

    /**
     * Accepts null, so implementations must tolerate a missing digit.
     */
    fun appendDigit(digit: Char?)

    fun clear()

    fun observeStates(): Observable<CallState>

    fun observeHistory(): Observable<List<String>>

    fun observeLastCall(): Observable<Pair<String, PttState>>

    fun loadMore()

    fun retry()

    fun searchUsers(query: String): Observable<List<User>>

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
    fun getBatteryLevel(): Observable<Int?>

    fun observeContacts(): Observable<List<String>>

    fun observeCharging(): Observable<Boolean?>

    fun observeCallState(): Observable<CallState>
}
