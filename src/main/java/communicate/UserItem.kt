/*
 * Holds one contact's id and display name. toString returns only the name, and equality and
 * hashing both use the id and the name together.
 */
package communicate

class UserItem(val id: Int, val name: String) {
    override fun toString() = name

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserItem) return false
        if (id != other.id) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        return result
    }
}
