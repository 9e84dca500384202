/*
 * Supplies the fixed tag "requestConfig" when invoked as a function.
 */
package app.upload

internal class RequestConfigTag : () -> String{
    override fun invoke(): String {
        return "requestConfig"
    }
}
