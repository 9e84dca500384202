/*
 * Keeps an in-memory map of server config strings, filled from incoming Version and ServerRecord
 * messages, and answers typed lookups from it. onMessage applies each record entry. Each entry
 * whose value actually changes is pushed to the EventListener, to the changes stream used by
 * observeValue, and as the whole map to the stream behind observeFlags. Readers such as
 * getSyncPeriod, getZones and isFlagOn parse stored strings and fall back to defaults when a key
 * is absent or fails to parse.
 */
package com.norvivex.flex.service.managers.server_config

import android.text.TextUtils
import android.util.Pair
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import app.config.AllowLwpKeyPredicate
import app.config.AllowLwpValuePredicate
import app.config.EventListener
import app.config.LongConfigFailedMessage
import config.ServerConfigManager
import app.connection2.MessageSink
import app.connection2.MessageType
import io.reactivex.Observable
import app.log.AppLogger
import zones.ChannelFilterConfig

/**
 * Stores and serves server config values. Will actively report about config changes via
 * the listener.
 */
class ServerConfigManagerImpl(private val configListener: EventListener): ServerConfigManager,
        MessageSink {

    val config = HashMap<String, String>()

    private val gson: Gson = GsonBuilder().run {
        setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        create()
    }

    private val changes = lq.b_2<Pair<String, String?>>()

    private val configSubject = lq.a_2<Map<String, String>>()

    private var serverId: Int = 0

    init {
        AppLogger.verbose { "ServerConfigManagerImpl created" }
    }

    override fun observeFlags(): Observable<Boolean> {
        return configSubject.filter(AllowLwpKeyPredicate()).map(AllowLwpValuePredicate())
    }

    override fun onMessage(type: MessageType, msg: MessageLite) {
        AppLogger.verbose { "handleMessage type=$type size=${config.size}" }
        when (type) {
            MessageType.Version -> {
                val ver = msg as NorvivexProto.Version
                // Stored without notifying the listener or either stream.
                config.put("tlion_version", ver.toString())
            }
            MessageType.ServerRecord -> {
                val sr = msg as NorvivexProto.ServerRecord
                // Without an id, the previous server id is kept.
                if (sr.hasId()) {
                    serverId = sr.id
                }
                for (kv in sr.configList) {
                    // An entry with a value sets the key and one without removes it. Changes are
                    // compared null-safely, so an old "1" met by an entry with no value gives null
                    // and emits (key, null), while resending "1" emits nothing.
                    if (kv.hasKey()) {
                        val oldpv = config[kv.key]
                        if (kv.hasValue()) {
                            config.put(kv.key, kv.value)
                        } else {
                            config.remove(kv.key)
                        }
                        val newpv = config[kv.key]
                        if (!TextUtils.equals(oldpv, newpv)) {
                            configListener.onConfigChanged(kv.key, newpv)
                            changes.onNext(Pair(kv.key, newpv))
                            configSubject.onNext(config)
                        }
                    }
                }
                // Only records with two or more entries are treated as full lists: a record
                // listing x and y drops a stored mbat and reports it as null, while a single-entry
                // record leaves it.
                if (sr.configList.size > 1) {
                    // remove "mbat" if the record no longer lists it
                    var deleteNotListed = true
                    for (kv in sr.configList) {
                        if (kv.key == "mbat") {
                            deleteNotListed = false
                            break
                        }
                    }
                    if (deleteNotListed) {
                        if (config.remove("mbat") != null) {
                            configListener.onConfigChanged("mbat", null)
                            changes.onNext(Pair("mbat", null))
                        }
                    }
                }
            }
            else -> Unit
        }
        AppLogger.verbose { "handleMessage config=$config" }
    }

    override fun getSyncPeriod(): Long {
        return try {
            // A missing key gives 0; a non-numeric value such as "abc" is logged and also gives 0.
            getConfigOrDefault("sc_period", "0").toLong()
        } catch (e: Exception) {
            AppLogger.debug(LongConfigFailedMessage(e))
            0L
        }
    }

    override fun observeValue(key: String): Observable<String> {
        // Emits the current value first when present, otherwise the first later non-null change
        // for this key, then completes; removals never satisfy it.
        return changes.startWith(Pair(key, config[key]))
                .filter { it.second != null }
                .filter { key == it.first }
                .take(1)
                .map { it.second!! }
    }

    override fun getZones(): List<ChannelFilterConfig> {
        return try {
            // A JSON syntax error yields an empty list.
            val ztext = getConfigOrDefault("zones", "zones:[]")
            gson.fromJson<ArrayList<ChannelFilterConfig>>(ztext,
                    object : TypeToken<ArrayList<ChannelFilterConfig>>() {}.type)
        } catch (e: JsonSyntaxException) {
            listOf()
        }
    }

    override fun getConfig(key: String): String? {
        return config[key]
    }

    /**
     * Exactly the two types onMessage acts on; any other type falls into its empty branch.
     */
    override fun getExpectedTypes(): Set<MessageType> =
        setOf(MessageType.ServerRecord, MessageType.Version)

    override fun isFlagOn(key: String): Boolean {
        val flag: String? = config[key]
        // Only the exact string "1" counts as on; "true" or a missing key gives false.
        return "1" == flag
    }

    override fun setServerId(id: Int) {
        serverId = id
    }

    override fun getServerId(): Int = serverId

    override fun getConfigOrDefault(key: String, default: String): String {
        val flag: String? = config[key]
        return flag ?: default
    }
}
