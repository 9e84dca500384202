/*
 * At level NONE, only messages logged at NONE reach print, which writes to stderr.
 */
package logging2

class ConsoleLogger : Logger2(LogLevel.NONE) {
    override fun print(logLevel: LogLevel, message: String) {
        System.err.println(("should not see this - $logLevel - $message"))
    }
}
