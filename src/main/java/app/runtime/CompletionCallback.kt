package app.runtime

import app.feature.SelectionActionMode
import app.function.Mapper
import app.welsafen.WelsaFenFragment
import app.loading.LoadRequest

// Serves as a selection-clear listener or as a loader mapping, depending on the wrapped target.
class CompletionCallback(val target: Any?) : Mapper, SelectionActionMode.OnClearListener {
    /**
     * Valid only when the target is a WelsaFenFragment; any other target throws
     * ClassCastException.
     */
    override fun onClear() {
        val fragment = target as WelsaFenFragment
        fragment.onSelectionCleared()
    }

    /**
     * Valid only when the target is a ResourceLoader and the input a LoadRequest.
     */
    override fun apply(input: Any?): Any? {
        return (target as ResourceLoader).load(input as LoadRequest)
    }
}
