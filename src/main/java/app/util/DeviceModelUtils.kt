/*
 * Tests Build.MANUFACTURER and Build.MODEL against given strings. The contains checks are
 * case-sensitive while the prefix checks ignore case, so a model "XT-500" matches isModel("500")
 * and startsWithModel("xt"). The any-of helpers return false when given no values.
 */
package app.util

import android.os.Build

fun isManufacturer(manufacturer: String): Boolean {
    return Build.MANUFACTURER.contains(manufacturer)
}

fun isModel(model: String): Boolean {
    return Build.MODEL.contains(model)
}

fun startsWithModel(prefix: String): Boolean {
    return Build.MODEL.startsWith(prefix, ignoreCase = true)
}

fun matchesAnyModel(vararg models: String): Boolean {
    return models.any { isModel(it) }
}

fun matchesAnyModelPrefix(vararg values: String): Boolean {
    return values.any { startsWithModel(it) }
}

/** The same check for callers that hold the models as an array. */
@JvmName("matchesAnyModelIn")
fun matchesAnyModel(models: Array<out String>): Boolean = matchesAnyModel(*models)

/**
 * These array forms need their own JVM names because a vararg String parameter compiles to the
 * same String[] signature.
 */
@JvmName("matchesAnyModelPrefixIn")
fun matchesAnyModelPrefix(values: Array<out String>): Boolean = matchesAnyModelPrefix(*values)

@JvmName("arrayMatchesAnyModel")
fun Array<out String>.matchesAnyModel(): Boolean = matchesAnyModel(*this)
