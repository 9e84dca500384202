/*
 * Three selection states, declared in the order NONE, SOME, ALL, which their ordinals follow.
 */
package app.chat.chipinput

enum class SelectionMode {
    NONE,
    SOME,
    ALL,
}
