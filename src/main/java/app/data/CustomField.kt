package app.data

data class CustomField(
  var _id: Int,
  var _name: String?,
  var _value: String?
) : CustomFieldApi {
  override fun getId(): Int = this._id

  override fun getName(): String? = this._name

  override fun getValue(): String? = this._value

  /**
   * Changing the value changes hashCode, so don't mutate a field held in a hash set.
   */
  override fun setValue(value: String) {
    this._value = value
  }

  // The property forms the Kotlin screens read and write the field by.
  val id: Int @JvmName("id") get() = _id
  val name: String? @JvmName("name") get() = _name
  var value: String?
    @JvmName("value") get() = _value
    @JvmName("value") set(value) { _value = value }
}
