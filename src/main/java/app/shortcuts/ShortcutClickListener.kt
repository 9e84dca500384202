/*
 * Runs a shortcut's action with its view's context when the tile is clicked, skipping it if the
 * context is null.
 */
package app.shortcuts

import android.view.View

import app.tiles.BadgeConfig

class ShortcutClickListener(private val holder: ShortcutAdapter.ShortcutViewHolder, private val shortcut: BadgeConfig) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.itemView.context?.let {
            shortcut.action(it)
        }
    }
}
