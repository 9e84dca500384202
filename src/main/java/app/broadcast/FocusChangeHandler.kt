/*
 * Swaps the broadcast call icon between its focused and normal drawables as focus on the watched
 * view changes.
 */
package app.broadcast

import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.broadcast_call.view.BroadcastCallFragment

internal class FocusChangeHandler(private val f: BroadcastCallFragment) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The focused icon shows only when focus is gained without the view being pressed. Focus
        // that arrives together with a press, and any loss of focus, restore the normal icon. v
        // must be non-null.
        when (hasFocus && !v!!.isPressed) {

            true -> {with(f){
                binding.let{ binding ->
                    binding.broadcastCallIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            binding.broadcastCallIcon.resources,
                            R.drawable.ic_broadcast_call_icon_focused,
                            null
                        )
                    )
                }
            }}

            else -> {with(f){
                binding.let { binding ->
                    binding.broadcastCallIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            binding.broadcastCallIcon.resources,
                            R.drawable.ic_broadcast_call_icon,
                            null
                        )
                    )
                }
            }}
        }
    }
}
