/*
 * Lazily renders the user state's config entries as comma-separated key:value pairs for logging.
 */
package migration.settings

import com.norvivex.flex.NorvivexProto

class SendUserStateLog (private val userState: NorvivexProto.UserState.Builder) : () -> String {
    override fun invoke(): String {
        return "sending userstate: ${userState.configList.joinToString(transform = KeyValueFormatter)}"
    }
}
