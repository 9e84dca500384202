/*
 * Contract for an assignee that exposes a nullable id and login, plus a reset step.
 */
package app.data

interface AssigneeInfo {
  fun reset()

  fun getId(): Int?

  fun getLogin(): String?
}
