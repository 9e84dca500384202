/*
 * Enumerates five call states; ordinal order follows declaration, with NONE first and ENDED last.
 */
package app.call

enum class CallState {
    NONE,
    RINGING_IN,
    RINGING_OUT,
    ACTIVE,
    ENDED
}
