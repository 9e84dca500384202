/*
 * One shared instance returns the same fixed label on every call.
 */
package app.startup2

internal object MenuClickLabel : Function0<String> { override fun invoke() = "onMenuClick" }
