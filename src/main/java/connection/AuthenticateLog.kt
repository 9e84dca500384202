/*
 * Builds log text from the Authenticate builder's string form only when invoked, stripping quoted
 * password values first and then every remaining occurrence of the word password.
 */
package connection

import com.norvivex.flex.NorvivexProto

class AuthenticateLog(private val authMsgBuilder: NorvivexProto.Authenticate.Builder) : () -> Any? by {
    with(StringBuilder()) {
        // Drop password fields together with their values before logging
        var log = authMsgBuilder.toString()
                .replace(Regex("password\\w*\\s*:\\s*\"(?:[^\"\\\\]|\\\\.)*\"", RegexOption.IGNORE_CASE), "")
                .replace("password", "", ignoreCase = true)
        append(log)

        toString()
    }
}
