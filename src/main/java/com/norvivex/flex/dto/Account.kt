package com.norvivex.flex.dto

import java.util.Date

/**
 * A stored login: a server account (server, port, user name, phrase) or a local group account
 * (direct group number), with the passwords kept for protected channels. Stored as JSON.
 */
data class Account(
    var selected: Boolean = false,
    val alias: String = "",
    val server: String = "",
    val port: Int = 0,
    val username: String = "",
    var userPhrase: String = "",
    val localGroup: Int = 0,
    val type: AccountType = AccountType.SERVER,
    val channelsPasswords: List<ChannelsPassword> = emptyList(),
) {
    /** The account form's names for the same fields. */
    constructor(
        name: String,
        userName: String,
        port: Int,
        server: String,
        password: String,
        id: Int,
        type: AccountType,
        channelsPasswords: List<ChannelsPassword>,
    ) : this(false, name, server, port, userName, password, id, type, channelsPasswords)

    enum class AccountType { SERVER, LOCAL }

    /** A password entered for a protected channel, kept hashed. */
    data class ChannelsPassword(val hashedPassword: String, val comment: String, val createdAt: Date)

    /** A server account needs a server and a valid port, a local one a valid group; both a user name. */
    fun isValid(): Boolean = username.isNotBlank() && when (type) {
        AccountType.SERVER -> server.isNotBlank() && port in PORT_AVAILABLE_VALUES
        AccountType.LOCAL -> localGroup in LOCAL_GROUP_AVAILABLE_VALUES
    }

    /** The selection mark is state, not identity: selecting compares the accounts with it left out. */
    override fun equals(other: Any?): Boolean = other is Account && key() == other.key()

    override fun hashCode(): Int = key().hashCode()

    private fun key() = listOf(alias, server, port, username, userPhrase, localGroup, type, channelsPasswords)

    companion object {
        val PORT_AVAILABLE_VALUES = 1..65535
        val LOCAL_GROUP_AVAILABLE_VALUES = 1024..0xFFFE
    }
}
