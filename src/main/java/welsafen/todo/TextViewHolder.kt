/*
 * Row holder that exposes the inflated text-task binding to the adapter.
 */
package welsafen.todo

import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.ItemWelsaFenTodoTextBinding

class TextViewHolder(val binding: ItemWelsaFenTodoTextBinding) : RecyclerView.ViewHolder(binding.root)
