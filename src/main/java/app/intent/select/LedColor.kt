/*
 * Colors that can be passed to Module.setColor.
 */
package app.intent.select

enum class LedColor {
    GREEN,
    RED,
    YELLOW,
    BLACK,
    BLUE,
}
