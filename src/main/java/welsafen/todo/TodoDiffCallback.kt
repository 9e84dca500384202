/*
 * Tells ListAdapter how to diff task lists: items match when the whole tasks are equal, and their
 * contents match when their types are equal.
 */
package welsafen.todo

import androidx.recyclerview.widget.DiffUtil
import app.pelletia.WelsaFenTodoTask

object TodoDiffCallback : DiffUtil.ItemCallback<WelsaFenTodoTask>() {

    override fun areItemsTheSame(oldItem: WelsaFenTodoTask, newItem: WelsaFenTodoTask): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: WelsaFenTodoTask, newItem: WelsaFenTodoTask): Boolean {
        return oldItem.type == newItem.type
    }
}
