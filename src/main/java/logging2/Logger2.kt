/*
 * Passes a message on to the subclass's print only when its level is at or above the logger's
 * level in enum order. For example, at the default INFO level, debug is dropped while info and
 * error print.
 */
package logging2

abstract class Logger2 constructor(level: LogLevel) {
    var level: LogLevel

    constructor() : this(LogLevel.INFO)

    fun debug(msg: String) {
        return log(LogLevel.DEBUG, msg)
    }

    fun isEnabled(debug: LogLevel): Boolean {
        return this.level.compareTo(debug) <= 0
    }

    fun info(msg: String) {
        return this.log(LogLevel.INFO, msg)
    }

    fun log(logLevel: LogLevel, message: String) {
        val comparison = this.level.compareTo(logLevel)
        if (comparison <= 0) {
            return this.print(logLevel, message)
        }
    }

    abstract fun print(logLevel: LogLevel, message: String)

    init {
        this.level = level
    }
}
