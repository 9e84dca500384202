/*
 * Supplies the fixed log message for root detected through Superuser.apk.
 */
package app.setup

object RootSuperuserApkMessage : () -> String {
    override fun invoke(): String {
        return "isRooted root=true, Superuser.apk"
    }
}
