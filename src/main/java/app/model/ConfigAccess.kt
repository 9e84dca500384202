/*
 * Static helpers, callable from Java through @JvmStatic, that read values from the PreferenceStore
 * component.
 */
package app.model

import app.config.PreferenceStore
import app.connection2.AppProvider

object ConfigAccess {

    @JvmStatic
    fun getLongConfig(): Long {
        // The !! throws NullPointerException when AppProvider.app is null.
        return AppProvider.app!!.get(PreferenceStore::class.java).getLong()
    }

    @JvmStatic
    fun getFallbackFlag(): Boolean? {
        return AppProvider.getComponent(PreferenceStore::class.java).getBoolean("il_fb")
    }

    /** The indoor fixed-beacons model ("il_fb"); off when not stored. */
    @JvmStatic
    fun getUseFixedBeaconsModel(): Boolean = getFallbackFlag() == true
}
