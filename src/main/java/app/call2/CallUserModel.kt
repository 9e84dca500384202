package app.call2

data class CallUserModel(val id: Int, val name: String) {
  /**
   * Changing this does not change hashCode or equality, so it may change while the object is a hash key.
   */
  var talking: Boolean = false

  // talking takes part in the text form, but not in the hash or equality
  override fun hashCode(): Int = id * 31 + name.hashCode()

  override fun toString(): String = "CallUserModel(id=$id, name=$name, talking=$talking)"
}
