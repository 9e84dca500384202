package app.module

import wr.b_2
import yr.d_2

class Module(val allowNested: Boolean, val allowReflection: Boolean) {
    var active = false
    val store: b_2 = d_2.d
    val listeners: ArrayList<wr.a_2> = ArrayList()
    val alcs: HashSet<rr.a_2<*>> = HashSet()

    /**
     * Nesting is allowed when the module permits it or when the config is created at start.
     */
    fun createConfig(createdAtStart: Boolean) = rr.d_2(allowNested || createdAtStart, allowReflection)
}
