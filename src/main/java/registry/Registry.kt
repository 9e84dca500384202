package registry

import ptt.TitleSource
import java.util.concurrent.CopyOnWriteArraySet

/** The title sources of the screens that are resumed. */
object Registry {
    private val titleSources = CopyOnWriteArraySet<TitleSource>()

    fun addTitleSource(source: TitleSource) {
        titleSources.add(source)
    }

    fun removeTitleSource(source: TitleSource) {
        titleSources.remove(source)
    }
}
