/*
 * Single-method interface for setup work that needs a Context; a lambda can implement it.
 */
package app.intent.select

import android.content.Context

fun interface Initializer {
    fun initialize(payload: Context)
}
