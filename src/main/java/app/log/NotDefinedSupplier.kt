/*
 * Holds a top-level lambda that always returns "not defined".
 */
package app.log

    val NotDefinedSupplier = { "not defined" }
