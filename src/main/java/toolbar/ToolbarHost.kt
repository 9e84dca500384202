package toolbar

import ptt.TitleSource

/** The screen that owns the toolbar and its title. */
interface ToolbarHost {
    fun setToolbarVisible(isJalteVikActive: Boolean)

    fun isToolbarEnabled(): Boolean

    fun setTitleSource(source: TitleSource?)
}
