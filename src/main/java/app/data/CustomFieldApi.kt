/*
 * Contract for a custom field with a fixed id and a nullable name, whose value reads nullable but
 * is set non-null.
 */
package app.data

interface CustomFieldApi {
  fun getId(): Int

  fun getName(): String?

  fun getValue(): String?

  fun setValue(value: String)
}
