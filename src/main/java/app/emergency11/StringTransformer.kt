/*
 * Single-method functional interface mapping a nullable string to a nullable string.
 */
package app.emergency11

fun interface StringTransformer {
    fun transform(value: String?): String?
}
