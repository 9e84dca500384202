/*
 * Logger2 compares levels by declaration order, so the order of these constants matters.
 */
package logging2

enum class LogLevel {
    DEBUG,
    INFO,
    ERROR,
    NONE
}
