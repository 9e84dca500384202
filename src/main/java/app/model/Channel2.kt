/*
 * Holds one channel's state as the app lists, sorts and filters it, plus a string attribute map
 * whose entries drive several derived flags. Setting the dynamic call config through putAttribute
 * parses it into a DynamicCall, but only when the channel's name marks it as a call, so the name
 * must be set first. Access checks combine the restriction bit in flags with the urgent flag and
 * the per-user exclusion list. Equality and hashing go by channelId alone, while sorting goes by
 * rank, then name, then id. Parceling carries only a subset of the fields, in a fixed order that
 * the parcel constructor reads back.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import app.log.AppLogger
import com.google.gson.Gson
import com.norvivex.flex.service.model.DynamicCall

class Channel2() : Parcelable, Comparable<Channel2> {
    var channelId: Int = 0
    var name: String = ""
    var userCount = 0
    var urgent = false
    var unreadCount = 0
    var sortRank = 0
    var muted = false
    var encrypted = false
    /**
     * Set only by putAttribute, when the config key arrives on a call-named channel; putAttribute
     * never resets it to null.
     */
    var dynamicCall: DynamicCall? = null
    var dynamicEnabled = false
    /**
     * Keys this class reads are dynamic_call_config, emergency, br and crch; nothing here removes
     * an entry.
     */
    val attributes = HashMap<String, String>()
    var pinned = false
    /**
     * -1 means unset; the getter then answers with channelId, so a read returns -1 only if
     * channelId is -1 too.
     */
    var sortId = -1
        get() = if (field == -1) channelId else field
    var pending = false
    var level = 0
    var owner: User2? = null
    var flags = 0
    var visible = false
    var locked = false
    /**
     * User ids that isVisibleTo refuses even on an urgent channel.
     */
    var excludedIds = listOf<Int>()
    var cursor = -1
    var archived = false

    /**
     * Always stores the value first. For the config key it also parses the JSON with Gson when the
     * name holds a call marker, e.g. "video call #3" gets dynamicCall set while "Team A" keeps
     * only the raw string. Malformed JSON makes Gson throw out of this call after the raw value is
     * already stored.
     */
    fun putAttribute(key: String, value: String) {
        attributes[key] = value
        when (key) {
            "dynamic_call_config" -> {
                if (name.contains("fdx call #")
                    || name.contains("ptv call #")
                    || name.contains("conference ptv#")
                    || name.contains("video stream #")
                    || name.contains("video call #")
                    || name.contains("broadcast call #")
                ) {
                    dynamicCall = Gson().fromJson(attributes[key], DynamicCall::class.java)
                }
            }
        }
    }

    fun getAttribute(name: String): String? {
        return attributes[name]
    }

    /**
     * Checks the raw key only, so it is true even when the name blocked parsing and hasDynamicCall
     * is false.
     */
    fun hasDynamicCallConfig(): Boolean {
        return attributes.containsKey("dynamic_call_config")
    }

    fun hasDynamicCall(): Boolean {
        return dynamicCall != null
    }

    val isBroadcastCall: Boolean
        get() = name.contains("broadcast call #")

    val isDynamicCallActive: Boolean
        get() = dynamicEnabled && !pending

    // Further views of the channel under the names its callers read.
    val id: Int get() = channelId
    /**
     * The same map instance, so writing through it skips the parsing in putAttribute.
     */
    val properties: MutableMap<String, String> get() = attributes
    /**
     * True for any stored value except "0"; a missing key gives false.
     */
    val isEmergencyChannel: Boolean get() = attributes["emergency"].let { it != null && it != "0" }
    val isOwned: Boolean get() = owner != null
    /**
     * 0 when there is no owner.
     */
    val ownerId: Int get() = owner?.id ?: 0

    fun isBroadcast(): Boolean = isBroadcastCall

    /** A dynamic call's channel exists only while the call does. */
    fun isTemporary(): Boolean = hasDynamicCall()

    /**
     * No line says what a private channel is; read from its callers (ChannelManagerImpl): a dynamic
     * call's own channel, which the user is put in whatever its rights, which is never a fallback
     * channel, and whose removal moves the users' previous channel elsewhere.
     */
    fun isPrivate(): Boolean = hasDynamicCall()

    fun isListenable(): Boolean = !locked

    // The flags under the `is` names the user list and the status broadcaster read them by.
    val isPinned: Boolean get() = pinned
    val isPending: Boolean get() = pending
    val isUrgent: Boolean get() = urgent
    val isArchived: Boolean get() = archived

    /** A dynamic call's channel: the channel pickers and chip lists leave it out. */
    fun isHidden(): Boolean = hasDynamicCallConfig()

    /** The id the lists sort by: the server's order number when set, else the channel id. */
    fun effectiveId(): Int = sortId

    /**
     * Urgent wins first; otherwise channel 0 is MEDIUM and every other id LOW, so an urgent
     * channel 0 is HIGH.
     */
    val priority: Priority
        get() = if (urgent) Priority.HIGH else if (channelId == 0) Priority.MEDIUM else Priority.LOW

    /** Bit value 4 in flags: the channel is restricted to some users. */
    fun hasRestrictions(): Boolean = flags and 4 > 0

    /**
     * True only when the restriction bit is set and isVisibleTo refuses the user; with the bit
     * clear it is false for any user, null included.
     */
    fun isRestrictedFor(user: User2?): Boolean {
        return flags and 4 > 0 && !isVisibleTo(user)
    }

    /**
     * Open when the restriction bit is clear, when isVisibleTo admits the user, or when the name
     * marks a broadcast call, so a broadcast call stays reachable despite the bit.
     */
    fun isAccessibleTo(user: User2?): Boolean {
        return !(flags and 4 > 0) || isVisibleTo(user) || isBroadcastCall
    }

    val isBridgeClosed: Boolean
        get() {
            AppLogger.warning {
                "isBridgeClosed e=${attributes.containsKey("emergency")} br=${attributes.containsKey("br")} e_v=${attributes["emergency"]}"
            }
            // Logs its inputs on every read. True only when both br and emergency keys exist and
            // the emergency value is empty; a missing emergency key gives false.
            return attributes.containsKey("br") && attributes.containsKey("emergency") && attributes["emergency"]?.isEmpty() == true
        }

    /**
     * Rank first, then name, then id; e.g. ranks 2 and 5 give -3, so the rank-2 channel sorts
     * first, and equal ranks fall through to the name.
     */
    override fun compareTo(another: Channel2): Int {
        return (sortRank - another.sortRank).takeIf { it != 0 }
            ?: name.compareTo(another.name).takeIf { it != 0 }
            ?: (channelId - another.channelId)
    }

    /**
     * Uses channelId only, like equals, so two instances with the same id collapse into one set
     * entry or map key.
     */
    override fun hashCode(): Int {
        return channelId
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Channel2) return false
        return other.channelId == channelId
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dst: Parcel, flags: Int) {
        // A leading int that the parcel constructor reads and discards; every write here must stay
        // in the order the constructor reads.
        dst.writeInt(0)
        dst.writeInt(channelId)
        dst.writeString(name)
        dst.writeInt(userCount)
        dst.writeInt(if (encrypted) 1 else 0)
        dst.writeInt(if (muted) 1 else 0)
        dst.writeInt(unreadCount)
        dst.writeInt(sortRank)
        // Goes through the getter, so an unset -1 is written as channelId; e.g. channel 7 with no
        // order number writes 7, and the copy then holds 7 as its own sortId.
        dst.writeInt(sortId)
    }

    fun hasBridge(): Boolean {
        return attributes.containsKey("br")
    }

    /**
     * Refuses a non-urgent channel and a null user outright; otherwise
     * isEmergencyCurrentChannelOnly must accept the user and the user's id must be absent from
     * excludedIds.
     */
    fun isVisibleTo(user: User2?): Boolean =
        if (!urgent) {
            false
        } else if (user == null) {
            false
        } else {
            isEmergencyCurrentChannelOnly(user) && !excludedIds.contains(user.userId)
        }

    /**
     * False when no dynamic call was parsed; getUser is handed to the call's users lookup and the
     * result is searched for the current user's userId.
     */
    fun hasUserMatching(
        currentUser: User2,
        getUser: (Int) -> User2?
    ) = dynamicCall?.users(getUser)?.any { user -> user.userId == currentUser.userId } ?: false

    /**
     * From the crch attribute, split on spaces with blanks dropped: "ab cd" gives "AC", "alpha"
     * gives "AL", "x" gives "X"; a missing or blank value gives "".
     */
    val initials: String
        get() = attributes["crch"]
            ?.takeIf { name -> name.isNotBlank() }
            ?.split(" ")
            ?.map { it.trim() }
            ?.filter { it.isNotBlank() }
            ?.let { parts ->
                when {
                    parts.size > 1 -> "" + parts[0][0] + parts[1][0]
                    parts.isNotEmpty() && parts[0].length > 1 -> parts[0].substring(0, 2)
                    parts.isNotEmpty() -> parts[0].uppercase()
                    else -> ""
                }.uppercase()
            }
            ?: ""

    /**
     * A whitespace-only crch counts here even though initials then yields "".
     */
    val hasCustomInitials: Boolean
        get() = !attributes["crch"].isNullOrEmpty()

    override fun toString(): String {
        return "Channel [id=$channelId, name=$name, userCount=$userCount]"
    }

    enum class Priority {
        HIGH, MEDIUM, LOW
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Channel2> {
            override fun createFromParcel(parcel: Parcel): Channel2 {
                return Channel2(parcel)
            }

            override fun newArray(size: Int): Array<Channel2?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Reads in exactly the order writeToParcel writes. Fields outside the parcel, such as
     * attributes, urgent, flags and owner, keep their defaults, so every attribute-based check is
     * empty on the copy.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readInt()
        channelId = parcel.readInt()
        name = parcel.readString() ?: ""
        userCount = parcel.readInt()
        encrypted = parcel.readInt() == 1
        muted = parcel.readInt() == 1
        unreadCount = parcel.readInt()
        sortRank = parcel.readInt()
        sortId = parcel.readInt()
        pending = false
    }
}
