/*
 * Builds a debug message with the color string that failed to parse and the exception's message,
 * which prints as null when absent.
 */
package userprofile

class ColorParseErrorLog(private val input: String, private val error: Exception) :
    Function0<String> {
    override fun invoke(): String {
        return StringBuilder().append("Color parsing error for string: ")
            .append(input).append(", error: ")
            .let {
                it.append(error.message)
            }.toString()
    }
}
