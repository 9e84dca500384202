/*
 * Supplies fixed log text for a null file in getStorageByFileMimeType.
 */
package app.chat7

object StorageFileNullLog : Function0<String> {
    override fun invoke() = "getStorageByFileMimeType fileNull=true"
}
