/*
 * Builds its log text only when invoked, reading the current element of appVersionName at that
 * moment.
 */
package connection

import kotlin.jvm.internal.Ref

class AppVersionChangeLog(private val appVersionName: Ref.ObjectRef<String>) : () -> Any? by ({
    "sendAuthentication changing appVersionName to ${appVersionName.element} test account"
})
