/*
 * Row holder that exposes the inflated attachment-task binding to the adapter.
 */
package welsafen.todo

import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.ItemWelsaFenTodoAttachBinding

class AttachViewHolder(val binding: ItemWelsaFenTodoAttachBinding) : RecyclerView.ViewHolder(binding.root)
