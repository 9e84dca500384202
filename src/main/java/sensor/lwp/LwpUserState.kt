/*
 * The user states that the source translates numeric status codes into.
 */
package sensor.lwp

enum class LwpUserState {
    ACTIVE,
    INACTIVE,
    DISCONNECTED,
    DISPATCHERS_OFF,

    DISABLED,
    DISABLED_BY_CHARGING
}
