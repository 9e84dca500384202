package com.norvivex.flex

data class Flavor(
    val id: Int,
    val value: String,
    val brand: String,
    val obfuscatedBrand: String,
    val fingerprintSha256: String,
) {
    
    companion object FlavorConfig {

        val separator: String = lookupString(92)

        /**
         * Unmatched ids or values fall back to the last entry of values instead of failing.
         */
        fun findById(id: Int): Flavor =
            values.find { it.id == id } ?: values.last()

        fun findByValue(type: String): Flavor =
            values.find { it.value == type } ?: values.last()

    }

}
