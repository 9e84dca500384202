/*
 * Builds a bindView log line from the binding's hash code, the item's member name and session id,
 * and the width and height passed in. These values are read when invoke runs.
 */
package dorlezo

import com.norvivex.flex.legacy.databinding.ItemPtvCallLayoutBinding

class BindViewLog(private val binding: ItemPtvCallLayoutBinding,
                  private val holder: DorleZoCallItem,
                  private val width: Int,
                  private val height: Int) : Function0<String> {

    override operator fun invoke(): String {
        return "${binding.hashCode()} bindView user=${holder.user.member.name} sessionId=${holder.user.member.sessionId} width=$width height=$height"
    }
}
