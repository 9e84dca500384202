package com.norvivex.flex.dto

/** A stored login in the older accounts format, which had no group, type or channel passwords. */
data class AccountMigrationDto(
    val selected: Boolean = false,
    val alias: String = "",
    val server: String = "",
    val port: Int = 0,
    val username: String = "",
    val userPhrase: String = "",
)
