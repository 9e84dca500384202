/*
 * Appends one config map entry as a KeyValue to the shared UserState builder and returns that same
 * builder, so repeated calls accumulate entries in iteration order.
 */
package migration.settings

import com.norvivex.flex.NorvivexProto

class AddConfigEntry (private val userState: NorvivexProto.UserState.Builder) : (Map.Entry<String, String>) -> NorvivexProto.UserState.Builder {
    override fun invoke(configEntry: Map.Entry<String, String>): NorvivexProto.UserState.Builder {
        return userState.addConfig(NorvivexProto.KeyValue.newBuilder()
                .setKey(configEntry.key)
                .setValue(configEntry.value))
    }
}
