/*
 * Abstraction for turning a string resource id and format arguments into text.
 */
package app.core

interface StringResolver {
    fun formatString(resId: Int, vararg formatArgs: Any?): String
}
