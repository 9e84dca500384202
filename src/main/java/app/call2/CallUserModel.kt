package app.call2

data class CallUserModel(val id: Int, val name: String) {
  /**
   * Changing this changes hashCode, so don't change it while the object is a hash key.
   */
  var talking: Boolean = false

  // talking takes part in the hash and the text form, but not in equality
  override fun hashCode(): Int = (id * 31 + name.hashCode()) * 31 + if (talking) 1 else 0

  override fun toString(): String = "CallUserModel(id=$id, name=$name, talking=$talking)"
}
