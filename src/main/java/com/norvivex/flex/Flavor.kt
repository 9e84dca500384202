package com.norvivex.flex

import java.util.Locale

data class Flavor(
    val id: Int,
    val value: String,
    val brand: String,
    val obfuscatedBrand: String,
    val fingerprintSha256: String,
) {

    // Callers read the fields under these names.
    val code: Int get() = id
    val name: String get() = value
    val flavor: String get() = value
    val keyword: String get() = brand.lowercase(Locale.ENGLISH)
    val text: String get() = keyword

    /** Looks up a flavor of the registry, as [findById]. */
    fun entry(id: Int): Flavor = findById(id)

    companion object FlavorConfig {

        val separator: String by lazy { lookupString(92) }

        /**
         * The flavors this build knows. The last one is the build's own flavor. It has no signing
         * fingerprint, so the fingerprint check doesn't pass for it.
         */
        val values: List<Flavor> = listOf(
            Flavor(0, "globex", "Globex", "", ""),
        )

        val current: Flavor get() = values.last()

        val currentFlavor: String get() = current.value

        val registry: FlavorConfig get() = this

        /**
         * Unmatched ids or values fall back to the last entry of values instead of failing.
         */
        fun findById(id: Int): Flavor =
            values.find { it.id == id } ?: values.last()

        fun findByValue(type: String): Flavor =
            values.find { it.value == type } ?: values.last()

        fun find(id: Int): Flavor = findById(id)

        fun fromFlavor(type: String): Flavor = findByValue(type)

        fun entry(type: String): Flavor = findByValue(type)

    }

}
