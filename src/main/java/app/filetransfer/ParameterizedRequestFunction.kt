package app.filetransfer

import app.reactive.RxFunction
import app.taskmanager.TaskManagerClient

// Variant 0 fetches a file by id; any other variant queries the task manager with parameters.
class ParameterizedRequestFunction(val target: Any?, val argument: Any?, val variant: Int) : RxFunction<String, Any?> {
    /**
     * Returns null when the chosen client's api is absent.
     */
    override fun apply(token: String): Any? {
        return when (variant) {
            0 -> {
                // Variant 0 needs a String file id; other variants need a String-to-String map.
                val client = target as FileTransferClientImpl
                val fileId = argument as String
                client.api?.getFile(token, fileId)
            }
            else -> {
                val client = target as TaskManagerClient
                @Suppress("UNCHECKED_CAST")
                val parameters = argument as Map<String, String>
                client.service.getProjects(token, parameters)
            }
        }
    }
}
