/*
 * Row holder that exposes the inflated checkbox-task binding to the adapter.
 */
package welsafen.todo

import androidx.recyclerview.widget.RecyclerView
import com.norvivex.flex.legacy.databinding.ItemWelsaFenTodoCheckBinding

class CheckViewHolder(val binding: ItemWelsaFenTodoCheckBinding) : RecyclerView.ViewHolder(binding.root)
