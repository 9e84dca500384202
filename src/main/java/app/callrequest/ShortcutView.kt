/*
 * Setters a shortcut tile takes for expansion, badge, title, icon, type and colour.
 */
package app.callrequest

interface ShortcutView {
    fun setExpanded(bool: Boolean)
    fun setBadgeCount(int: Int)
    fun setTitleRes(res:Int)
    fun setIconRes(res: Int)
    fun setViewType(int: Int)
    fun setColorRes(res: Int)
}
