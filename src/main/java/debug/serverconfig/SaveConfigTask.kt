/*
 * Callable that postConfigToServer runs on the io scheduler. It wraps one key/value pair in a
 * ServerRecord builder and sends it through the view model's connectionManager. Any exception
 * thrown here ends the Completable with an error, which becomes a failure status; returning
 * normally counts as success.
 */
package debug.serverconfig

import com.norvivex.flex.NorvivexProto
import java.util.concurrent.Callable
import app.connection2.MessageType

class SaveConfigTask(
        private val fieldName: String,
        private val fieldValue: String,
        private val viewModel: DebugServerConfigViewModel) : Callable<Unit> {

    override fun call() {
        val builder = NorvivexProto.ServerRecord.newBuilder()
        builder.addConfig(
                NorvivexProto.KeyValue
                        .newBuilder()
                        .setKey(fieldName)
                        .setValue(fieldValue)
                        .build())
        viewModel.connectionManager.send(MessageType.ServerRecord, builder)
    }
}
