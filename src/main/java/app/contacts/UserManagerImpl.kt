/*
 * Keeps the registry of users, indexed both by their list index and by their uid, and applies each
 * user's key/value config strings to that user. findContact and addContact fill the two maps
 * independently, and isFilterMatch detaches a uid and/or drops an index entry, then tells the
 * listener and the playlist view. rename applies one config pair and republishes it on
 * userConfigChanges. searchNames, searchEmails and searchPhones read that stream back as boolean,
 * raw or integer values for one key. The selected user comes from currentUser, or DEFAULT_USER
 * when none is set, and observeContacts streams it together with later pushes from deleteContact.
 */
package app.contacts

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.util.SparseArray
import app.channel.PlaylistView
import com.norvivex.flex.DeviceState
import com.norvivex.flex.FlexConfig
import app.config.PreferenceStore
import app.log.AppLogger
import app.log.CrashLog
import app.model.User2
import app.model.getShowOfflineMode
import app.connection2.ServiceLocator
import io.reactivex.Observable
import app.settings.AppPreferences
import subjects.Subject
import java.util.Collections
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/**
 * List and sort changes are reported to listener, and preference changes to the alias flag are
 * received through the SharedPreferences listener interface.
 */
class UserManagerImpl @SuppressLint("UseSparseArrays") constructor(
    val listener: ContactSettings,
    val settings: AppPreferences,
    val resourceSettings: DeviceState,
    val serviceManagers: ServiceLocator
    ) : ContactStore,
    SharedPreferences.OnSharedPreferenceChangeListener {

    var preferences: SharedPreferences? = null
    var configManager: PreferenceStore? = null
    /**
     * Written only by removeContact; nothing here reads it back.
     */
    var pendingUser: User2? = null
    var ready: Boolean = false

    /**
     * From Java both accessors are named currentUserOrNull, while getSelected replaces null with
     * DEFAULT_USER.
     */
    @get:JvmName("currentUserOrNull") @set:JvmName("currentUserOrNull")
    var currentUser: User2? = null
    /** Set by a connection reset: the next user states rebuild the list. */
    var isResyncUserList = false
    /** Users of the last session by uid, kept until the list is resynced. */
    val userCache = HashMap<Int, User2>()
    /** User states that came before their channel was known. */
    val pendingUpdates = ArrayList<Any>()
    /**
     * Returned by reference from getGroups, so callers can change it directly; adding the same
     * listener twice keeps two entries.
     */
    private val currentUserListeners = ArrayList<ContactGroup>()
    /**
     * Receives only the users passed to deleteContact; observeContacts builds its stream from it.
     */
    private val currentUserSubject = Subject<User2>()
    /**
     * True until reload() is called; isEnabled reports it.
     */
    private var initial = true
    /**
     * Last offline-visibility mode seen by deleteByName, compared with the re-read value so the
     * listener fires only on a change.
     */
    private var hideOfflineMode = FlexConfig.PresenceVisibility.SHOW_OFFLINE_ALL

    init {
        CrashLog.debug(TAG, "UserManagerImpl")
    }

    /**
     * Filled by findContact and cleared per entry by isFilterMatch; the 1000 is only an initial
     * capacity.
     */
    private val usersByIndex = SparseArray<User2>(1000)
    /**
     * A copy-on-write list lets isFilterMatch remove an entry while iterating, because iterators
     * work on a snapshot.
     */
    private val userList = CopyOnWriteArrayList<User2>()
    /**
     * Filled only by addContact, so a user can be in usersByIndex without being here, and the
     * reverse.
     */
    val usersByUid = HashMap<Int, User2>(1000)
    private val userComparator = ContactComparator(this, AppPreferences.SortOrder.INDEX_ASC)
    /**
     * Appended by updateContact with no duplicate check and handed out by reference by
     * getAllContacts.
     */
    var allUsers = ArrayList<User2?>(1000)
    /**
     * Each item is (user index, config key, raw value), emitted by every rename call.
     */
    private val userConfigChanges = Subject<Triple<Int, String, String>>()

    override fun getSettings(): ContactSettings = listener

    override fun getAll(): List<User2> = Collections.unmodifiableList(userList)

    override fun getSelected(): User2 = currentUser ?: DEFAULT_USER

    override fun getContact(index: Int): User2? {
        return (usersByIndex.get(index))
    }

    override fun getComparator(sortType: AppPreferences.SortOrder): Comparator<User2?> {
        return ContactComparator(this, sortType)
    }

    /**
     * Force-visible users always count; otherwise the user's channel must be locked, not
     * accessible to the selected user, and at level equal to index. An unknown index gives false.
     */
    override fun hasContact(index: Int): Boolean {
        val u = getContact(index)
        if (u != null && u.isForceVisible) {
            return true
        }
        val ch = u?.channel ?: return false
        return ch.locked && !ch.isAccessibleTo(getSelected()) && ch.level == index
    }

    override fun getContactById(uid: Int): User2? {
        return usersByUid.get(uid)
    }

    /**
     * Always creates a new user and never looks one up: usersByIndex keeps only the newest user
     * for an index, while userList also keeps earlier ones with the same index.
     */
    override fun findContact(index: Int, name: String): User2 {
        val user = User2()
        user.index = index
        user.username = name
        user.isActive = false
        user.lastUpdated = Date(0)
        usersByIndex.put(index, user)
        userList.add(user)
        return user
    }

    override fun addContact(user: User2) {
        usersByUid.put(user.uid, user)
    }

    /**
     * Only the exact value "1" counts as true, so "true" sets false. Numeric keys use pInt: "5"
     * gives 5, while "abc" or null gives 0 because the caught exception leaves the default.
     */
    override fun rename(user: User2, orig: String?, p: String?) {
        var pInt = 0
        try {
            pInt = p!!.toInt()
        } catch (nfe: Exception) {
            // non-numeric values leave pInt at 0
        }

        if ("ambience_listening" == orig) {
            val b = "1" == p
        }
        if ("name_alias" == orig) user.alias = p
        if ("allow_map" == orig) user.allowMap = "1" == p
        if ("no_ptt_btn" == orig) user.noPttButton = "1" == p
        if ("max_list_len" == orig) user.maxListLength = pInt
        if ("allow_cad" == orig) user.allowCad = "1" == p
        if ("allow_individual_call" == orig) user.allowBrideVel = "1" == p
        if ("adic" == orig) user.adicEnabled = "1" == p
        if ("ufdx" == orig) user.ufdxEnabled = "1" == p
        if ("allow_msg" == orig) user.allowMessage = "1" == p
        // Example: p="3" for the current user gives global priority 3 when allow_priority is set,
        // else 0; a null configManager also gives 0.
        if ("priority" == orig) {
            user.priority = pInt
            if (user.isCurrent) {
                var pr = 0
                if (configManager?.getBoolean("allow_priority") ?: false) pr = pInt
                User2.setGlobalPriority(pr)
            }
        }
        if ("service_user" == orig) {
            val s = "1" == p
        }
        if ("v_call" == orig) user.setVideoCall("1" == p)
        if ("ptv" == orig) user.setPtv("1" == p)
        if ("acptv" == orig) user.setAcptv("1" == p)
        if ("ptvn" == orig) user.setPtvn("1" == p)
        if ("v_em" == orig) {
            // The device-state callback runs before the flag is stored.
            resourceSettings.onLaunch()
            user.setVideoEmergency("1" == p)
        }
        if ("t_ptt" == orig) user.setTPtt("1" == p)
        if ("eiev" == orig) {
            val b = "1" == p
        }
        // For br, abcall, rmc and shst an empty value leaves the setting unchanged, and a null
        // value throws on p!!.
        if ("br" == orig) {
            if (p!!.isNotEmpty()) {
                user.setBroadcast(p)
            }
        }

        if ("abcall" == orig) {
            if (p!!.isNotEmpty()) {
                user.setAbcallEnabled("1" == p)
            }
        }

        if ("rmc" == orig) {
            if (p!!.isNotEmpty()) {
                user.isRemoteControlEnabled = "1" == p
            }
        }

        if ("shst" == orig) {
            if (p!!.isNotEmpty()) {
                val showHst = "1" == p
                CrashLog.configure(serviceManagers.context, null, null, null, showHst)
            }
        }

        // Runs for every key, known or not, after the fields are set; for example
        // ("allow_map","1") sets allowMap and emits (user.index, "allow_map", "1"). A null key or
        // value throws here.
        userConfigChanges.onNext(Triple(user.index, orig!!, p!!))
    }

    /**
     * Re-sorts userList by index ascending, sorting a copy and then replacing the list's contents.
     */
    override fun clearAll() {
        val us = ArrayList<User2>()
        us.addAll(userList)
        Collections.sort(us, userComparator)
        userList.clear()
        userList.addAll(us)
    }

    /**
     * Re-reads the offline-users visibility preference and notifies the listener when it changes.
     */
    override fun deleteByName(searchValue: String) {
        val prev = hideOfflineMode
        val pref = serviceManagers.get(PreferenceStore::class.java)
        val defaultValue = FlexConfig.PresenceVisibility.SHOW_OFFLINE_ALL
        // searchValue is not used; the "nofu" preference is interpreted for the selected user,
        // which is DEFAULT_USER when none is set.
        val mode = getSelected().getShowOfflineMode(pref.getString("nofu", defaultValue.toString()))
        if (prev != mode) {
            hideOfflineMode = mode
            CrashLog.debug(TAG, "updateHideOfflineUsersFlag $prev != $mode")
            listener.onListUpdated()
        }
    }

    /**
     * Scans userList linearly by uid and returns the first match, unlike getContactById, which
     * looks only in usersByUid.
     */
    override fun getContactAt(uid: Int): User2? {
        for (u in getAll()) {
            if (u.uid == uid) {
                return u
            }
        }
        return null
    }

    /**
     * Removes nothing and only notifies: the current user goes to onCurrentUserUpdate, others to
     * onUserUpdate, and an unknown index does nothing.
     */
    override fun removeGroup(index: Int) {
        val u = getContact(index)
        if (u != null) {
            if (u.isCurrent.not()) {
                listener.onUserUpdate(u)
            } else {
                listener.onCurrentUserUpdate()
            }
        }
    }

    /**
     * Two independent steps. A uid other than -1 or 0 unbinds that user from usersByUid and marks
     * it inactive with uid -1. An index other than -1 removes that user from usersByIndex and
     * userList. For (view, 42, 7) both run and true is returned. playlistView must be non-null
     * whenever a step runs, and the index must belong to a known user.
     */
    override fun isFilterMatch(playlistView: PlaylistView?, uid: Int, index: Int): Boolean {
        var result = false
        AppLogger.verbose { "removeUser" }
        if (uid != -1 && uid != 0) {
            val user = usersByUid.get(uid)
            if (user != null) {
                usersByUid.remove(user.uid)
                user.isActive = false
                user.uid = -1
                playlistView!!.updateRow(user, -1)
                result = true
                AppLogger.verbose { "removeUser update" }
                listener.onUserUpdate(user)
            }
        }
        if (index != -1) {
            val u = getContact(index)
            playlistView!!.updateRow(u, -1)
            usersByIndex.remove(u!!.index)
            for (other in userList) {
                // break stops after the first entry with that index.
                if (other.index == u.index) {
                    userList.remove(other)
                    break
                }
            }
            result = true
            AppLogger.verbose { "removeUser remove" }
            listener.onUserRemove(u)
        }
        return result
    }

    /**
     * Accepts "0", "1" or "" (which maps to false). Any other value, such as "2", throws inside
     * map and ends the Observable with an error.
     */
    override fun searchNames(option: String): Observable<Triple<Int, String, Boolean>> {
        return userConfigChanges.filter ({ it.second == option }).map({
                val v = it.third
                if (v != "0" && v != "1" && v.isNotEmpty()) {
                    throw IllegalStateException("Unexpected config ${it.second} value '$v'")
                }
                Triple(it.first, option, "1" == v)
            })
    }

    override fun searchEmails(filter: String): Observable<Triple<Int, String, String>> {
        return userConfigChanges.filter({ it.second == filter })
    }

    /**
     * Values that are not integers, such as "", end the stream with NumberFormatException.
     */
    override fun searchPhones(option: String): Observable<Triple<Int, String, Int>> {
        return userConfigChanges.filter({ it.second == option }).map({ Triple(it.first, option, it.third.toInt()) })
    }

    // Users that are not hidden for the current user
    override fun getFavorites(): List<User2> {
        val f = ArrayList<User2>()
        for (u in this.getAll()) {
            // The selected user is fetched from the service locator on every iteration, not from
            // this instance's getSelected.
            if (!u.isHiddenFor(serviceManagers.get(ContactStore::class.java)?.selected)) {
                f.add(u)
            }
        }
        return f
    }

    override fun setTags(user: User2?, configs: List<String>) {
        CrashLog.verbose(TAG, "checkMissingFields configs.size=" + configs.size)

        // With no configs nothing changes; otherwise user must be non-null.
        if (configs.isEmpty()) {
            return
        }

        if (!configs.contains("name_alias")) {
            user!!.alias = ""
        }
        if (user!!.isCurrent) {
            // For the current user, a config set without the logout key marks that key as missing.
            if (!configs.contains(FlexConfig.logoutKey)) {
                user.markMissing(FlexConfig.logoutKey)
            }
        }
    }

    override fun addGroup(group: ContactGroup) = setGroup(group)

    override fun setGroup(currentUserListener: ContactGroup) {
        currentUserListeners.add(currentUserListener)
    }

    override fun getAllContacts(): ArrayList<User2?> {
        return allUsers
    }

    override fun updateContact(user: User2) {
        allUsers.add(user)
    }

    /**
     * Observers of observeContacts receive this user, unless its index is -1.
     */
    override fun deleteContact(user: User2) {
        currentUserSubject.onNext(user)
    }

    /**
     * Only name_alias_enable is handled; it updates the global alias flag (default false) and
     * refreshes the list only when the value changed.
     */
    override fun onSharedPreferenceChanged(pref: SharedPreferences?, key: String?) {
        if (pref != null) {
            if ("name_alias_enable" == key) {
                val a = User2.getUseAlias()
                val b = pref.getBoolean("name_alias_enable", false)
                User2.setUseAlias(b)
                AppLogger.verbose { "onSharedPreferenceChanged useAlias=" + b }
                if (a != User2.getUseAlias()) {
                    listener.onListUpdated()
                }
            }
        }
    }

    override fun removeGroup(currentUserListener: ContactGroup) {
        currentUserListeners.remove(currentUserListener)
    }

    override fun observeContacts(): Observable<User2> {
        // getSelected is read when this method is called, not at subscription; the filter drops
        // DEFAULT_USER and any other user with index -1.
        val currentUserSubject = currentUserSubject.startWith(getSelected())
        return currentUserSubject.filter({ it.index != -1 })
    }

    override fun removeContact(user: User2?) {
        pendingUser = user
    }

    override fun setSelectionMode(enable: Boolean) {
        ready = enable
    }

    /**
     * Changes the selection without pushing to currentUserSubject or calling the listener.
     */
    override fun archiveContact(value: User2) {
        currentUser = value
    }

    override fun getGroups(): MutableList<ContactGroup> {
        return currentUserListeners
    }

    override fun isEnabled(): Boolean {
        return initial
    }

    override fun reload() {
        initial = false
    }

    companion object {

        val TAG: String = UserManagerImpl::class.java.simpleName
        /**
         * One shared mutable instance with index -1, which observeContacts filters out.
         */
        private val DEFAULT_USER: User2

        init {
            DEFAULT_USER = User2()
            DEFAULT_USER.index = -1
            DEFAULT_USER.username = "User"
        }
    }
}
