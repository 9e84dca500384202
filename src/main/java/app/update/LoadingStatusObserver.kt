/*
 * Forwards each value from the version info stream into the view model's versionInfo LiveData,
 * casting it without checking the Pair's element types.
 */
package app.update

import app.util.Resource
import kotlin.Pair

class LoadingStatusObserver(private val viewModel: VersionUpdateViewModel) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        viewModel.versionInfo.value = value as Resource<Pair<String, String>>
    }
}
