package app.di2

import app.feature.ItemHost
import app.feature.MenuHost

/** Maps a feature interface class to the class that implements it. */
interface ClassMapper {

    /**
     * Returns a Class object for the given interface, never an instance of it.
     */
    fun mapClass(clazz: Class<out ItemHost>): Class<out MenuHost>
}
