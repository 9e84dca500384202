/*
 * Supplies the authentication version log text, built from version only when invoked.
 */
package connection

class AuthVersionLog(private val version: String) : () -> Any? by {
    "sendAuthentication version=$version"
}
