/*
 * Supplies the same text as StorageFileNullLog, so logs cannot tell them apart.
 */
package app.chat7

object StorageFileNullRetryLog : Function0<String> {
    override fun invoke() = "getStorageByFileMimeType fileNull=true"
}
