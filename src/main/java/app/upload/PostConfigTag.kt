/*
 * Supplies the fixed tag "postConfig" when invoked as a function.
 */
package app.upload

class PostConfigTag : () -> String{
    override fun invoke() : String {
        return "postConfig"
    }
}
