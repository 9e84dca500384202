/*
 * Adapts an id and name to AssigneeInfo, where name serves as login and reset does nothing.
 */
package app.data

data class Assigned(
  var _id: Int,
  var name: String?
) : AssigneeInfo {
  override fun reset() {
    // nothing to reset
  }

  override fun getId(): Int? = _id

  override fun getLogin(): String? = name
}
