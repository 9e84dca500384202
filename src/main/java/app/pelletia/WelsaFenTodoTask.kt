package app.pelletia

data class WelsaFenTodoTask(
  val id: Int,
  val pointId: Int,
  val reportId: Int?,
  val patrolId: Int?,
  val type: TaskType,
  val priority: Int,
  val mandatory: Boolean,
  val checked: Boolean,
  val title: String,
  val message: String,
  val comment: String,
  val attachmentFileId: String,
) {
  /**
   * The order of declaration fixes each constant's ordinal.
   */
  enum class TaskType {
    PHOTO,
    VIDEO,
    AUDIO,
    TEXT,
    CHECKBOX;
  }

}
