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

    /** The resumed screens' title session. */
    fun session() = this

    /** Drops every title source until the screens resume and add theirs again. */
    fun pause() = titleSources.clear()
}
