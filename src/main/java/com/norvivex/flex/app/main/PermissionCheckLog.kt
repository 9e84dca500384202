package com.norvivex.flex.app.main

/** Log text for the login screen's permission check, built only when the log level asks for it. */
object PermissionCheckLog : () -> String {
    override fun invoke(): String = "checkPermissions required=" + PermissionsActivity.REQUIRED.joinToString()
}
