/*
 * A mutable record whose identity is its id alone: equals and hashCode ignore every other field,
 * so edited copies still match in sets and maps.
 */
package app.pelletia

import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode
import java.util.Date

data class WelsaFen(
  @JvmField var id: Int,
  var createdAt: Date?,
  var updatedAt: Date?,
  var userId: Int,
  var serverId: Int,
  var name: String?,
  var description: String?,
  var mode: GuardMode?,
  var accuracy: Int,
  @JvmField var schedule: Line?,
  @JvmField var geoPoints: List<PlacementPoint>?,
  var status: WelsaFenStatus
) {
  /**
   * No-argument form: userId becomes -1 and status STOP, and the rest are zero or null.
   */
  constructor() : this(
    0, null, null, -1, 0, null, null, null, 0, null, null, WelsaFenStatus.STOP
  )
  
  override fun equals(other: Any?): Boolean = other != null && other is WelsaFen && id == other.id
  override fun hashCode(): Int = id
  /**
   * Leaves out updatedAt and schedule, and prints only the geoPoints count, or null.
   */
  override fun toString(): String = "WelsaFen(" +
      "id=" + id +
      ", createdAt=" + createdAt +
      ", userId=" + userId +
      ", serverId=" + serverId +
      ", name=" + name +
      ", description=" + description +
      ", mode=" + mode +
      ", accuracy=" + accuracy +
      ", geoPoints.size=" + geoPoints?.size +
      ", status=" + status +
      ')'
  
  public enum class WelsaFenStatus(public val label: String) {
    
    STOP("stop"),
    START("start"),
    PAUSE("pause");
    
    companion object {
      /**
       * Looks up a constant by its label, so "pause" gives PAUSE; an unknown label gives null.
       */
      public val byLabel: Map<String, WelsaFenStatus> = values().associateBy { it.label }
    }
  }
}
