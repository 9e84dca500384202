package lorvatec

/**
 * Builds a log line with the message of a listening groups config parse exception; a null message
 * prints as null.
 */
class LorvaTecParseErrorLog(private val exception: Exception) : Function0<String> {

    override operator fun invoke(): String {
        return "Error parsing listening groups config: ${exception.message}"
    }
}
