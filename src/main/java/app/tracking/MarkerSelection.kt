/*
 * Bundles five independent boolean flags, each false unless set.
 */
package app.tracking

data class MarkerSelection(
    val current: Boolean = false,
    val lkl: Boolean = false,
    val pin: Boolean = false,
    val radio: Boolean = false,
    val emergency: Boolean = false
)
