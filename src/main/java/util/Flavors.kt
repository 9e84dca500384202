package util

import com.norvivex.flex.Flavor

/** Whether this build is the flavor with the given id. */
fun isFlavor(id: Int): Boolean = Flavor.current.id == id

object Flavors {
    fun isFlavor(id: Int): Boolean = util.isFlavor(id)
}

/** Whether this is a custom build (as app.util.isCustomBuild). */
fun isCustomBuild(): Boolean = app.util.isCustomBuild()
