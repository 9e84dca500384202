package welsafen.todo

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import app.pelletia.WelsaFenTodoTask
import app.pelletia.WelsaFenTodoTask.TaskType
import app.util.hideKeyboard
import util.makeGone
import util.makeVisible
import com.norvivex.flex.legacy.databinding.ItemWelsaFenTodoAttachBinding
import com.norvivex.flex.legacy.databinding.ItemWelsaFenTodoCheckBinding
import com.norvivex.flex.legacy.databinding.ItemWelsaFenTodoTextBinding

/**
 * Item actions are reported through these callbacks, and the adapter never changes its own list.
 */
class TodoAdapter(
    private val onAttachClick: (itemId: Int, type: TaskType) -> Unit,
    private val onTextSubmit: (itemId: Int, value: String) -> Unit,
    private val onCheckClick: (itemId: Int) -> Unit
) : ListAdapter<WelsaFenTodoTask, RecyclerView.ViewHolder>(TodoDiffCallback) {

    /**
     * The numbers here must match those returned by getItemViewType. Any other number reaches
     * error, which throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            0 -> {
                // attachToRoot is false because RecyclerView adds the row view itself, while
                // passing parent still lets the layout params resolve against it.
                AttachViewHolder(ItemWelsaFenTodoAttachBinding.inflate(layoutInflater, parent, false))
            }

            1 -> {
                TextViewHolder(ItemWelsaFenTodoTextBinding.inflate(layoutInflater, parent, false))
            }

            2 -> {
                CheckViewHolder(ItemWelsaFenTodoCheckBinding.inflate(layoutInflater, parent, false))
            }

            else -> {
                error("Invalid viewType: $viewType")
            }
        }
    }

    // 0 = attachment (photo, video, audio), 1 = text, 2 = checkbox
    override fun getItemViewType(position: Int): Int {
        // Reads from the list most recently submitted to the ListAdapter.
        val item = getItem(position)

        // This when has no else branch, so every TaskType must be listed. A new type needs a
        // number here and matching branches in onCreateViewHolder and onBindViewHolder.
        return when (item.type) {
            TaskType.PHOTO, TaskType.VIDEO, TaskType.AUDIO -> {
                0
            }

            TaskType.TEXT -> {
                1
            }

            TaskType.CHECKBOX -> {
                2
            }
        }
    }

    /**
     * Each branch sets every view it touches, including the gone state, because a recycled holder
     * still shows whatever the previous task left on it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The view type is recomputed for the same position, so the branch chosen matches the
        // holder RecyclerView created for that type and the cast below holds.
        val viewType = getItemViewType(position)

        when (viewType) {
            0 -> {
                holder as AttachViewHolder

                // Green once attachmentFileId has a non-blank value. Both "" and "  " keep the
                // button gray.
                holder.binding.buttonWelsaFenTodoItemAction.setBackgroundColor(
                    getCheckedColor(holder.itemView.context) { item.attachmentFileId.isNotBlank() }
                )
                holder.binding.buttonWelsaFenTodoItemAction.text = item.type.getButtonLabel(holder.itemView.resources)
                // The lambda captures the task bound at this moment. A later bind replaces the
                // listener, so a click always reports the current row's id and type.
                holder.binding.buttonWelsaFenTodoItemAction.setOnClickListener { onAttachClick(item.id, item.type) }
                // isActivated and isChecked are both driven by the same flag.
                holder.binding.checkBoxWelsaFenTodoItemChecked.isActivated = item.checked
                holder.binding.checkBoxWelsaFenTodoItemChecked.isChecked = item.checked

                // The mandatory icon and its spacer are shown or hidden together.
                if (item.mandatory) {
                    holder.binding.imageViewWelsaFenTodoItemMandatory.makeVisible()
                    holder.binding.spaceWelsaFenTodoItemMandatory.makeVisible()
                } else {
                    holder.binding.imageViewWelsaFenTodoItemMandatory.makeGone()
                    holder.binding.spaceWelsaFenTodoItemMandatory.makeGone()
                }

                holder.binding.textViewWelsaFenTodoItemTitle.text = item.title
                holder.binding.textViewWelsaFenTodoItemMessage.text = item.message
            }

            1 -> {
                holder as TextViewHolder

                // Gray until the task's stored comment is non-blank, regardless of what is typed
                // into the field.
                holder.binding.buttonWelsaFenTodoItemAction.setBackgroundColor(
                    getCheckedColor(holder.itemView.context) { item.comment.isNotBlank() }
                )
                // Rebinding overwrites any unsubmitted text in the field with the stored comment.
                holder.binding.editTextWelsaFenTodoItemComment.setText(item.comment)
                holder.binding.buttonWelsaFenTodoItemAction.text = item.type.getButtonLabel(holder.itemView.resources)
                holder.binding.buttonWelsaFenTodoItemAction.setOnClickListener {
                    // Sends what the field holds at click time, trimmed, not item.comment. For
                    // example, "  done  " is reported as "done", and an all-space entry is
                    // reported as "".
                    onTextSubmit(item.id, holder.binding.editTextWelsaFenTodoItemComment.text.toString().trim())
                    // Hides the keyboard after the value has been passed to the callback.
                    holder.binding.editTextWelsaFenTodoItemComment.hideKeyboard()
                }
                holder.binding.checkBoxWelsaFenTodoItemChecked.isActivated = item.checked
                holder.binding.checkBoxWelsaFenTodoItemChecked.isChecked = item.checked

                if (item.mandatory) {
                    holder.binding.imageViewWelsaFenTodoItemMandatory.makeVisible()
                    holder.binding.spaceWelsaFenTodoItemMandatory.makeVisible()
                } else {
                    holder.binding.imageViewWelsaFenTodoItemMandatory.makeGone()
                    holder.binding.spaceWelsaFenTodoItemMandatory.makeGone()
                }

                holder.binding.textViewWelsaFenTodoItemTitle.text = item.title
                holder.binding.textViewWelsaFenTodoItemMessage.text = item.message
            }

            2 -> {
                holder as CheckViewHolder

                // For checkbox tasks, the button color follows the checked flag directly.
                holder.binding.buttonWelsaFenTodoItemAction.setBackgroundColor(
                    getCheckedColor(holder.itemView.context) { item.checked }
                )
                holder.binding.buttonWelsaFenTodoItemAction.text = item.type.getButtonLabel(holder.itemView.resources)
                // Only the id is reported, and the row stays as it is until a new list with the
                // changed task is submitted.
                holder.binding.buttonWelsaFenTodoItemAction.setOnClickListener { onCheckClick(item.id) }
                holder.binding.checkBoxWelsaFenTodoItemChecked.isActivated = item.checked
                holder.binding.checkBoxWelsaFenTodoItemChecked.isChecked = item.checked

                if (item.mandatory) {
                    holder.binding.imageViewWelsaFenTodoItemMandatory.makeVisible()
                    holder.binding.spaceWelsaFenTodoItemMandatory.makeVisible()
                } else {
                    holder.binding.imageViewWelsaFenTodoItemMandatory.makeGone()
                    holder.binding.spaceWelsaFenTodoItemMandatory.makeGone()
                }

                holder.binding.textViewWelsaFenTodoItemTitle.text = item.title
                holder.binding.textViewWelsaFenTodoItemMessage.text = item.message
            }

            else -> {
                // Only reached if getItemViewType returns a number not handled above.
                error("Invalid viewType: $viewType")
            }
        }
    }
}
