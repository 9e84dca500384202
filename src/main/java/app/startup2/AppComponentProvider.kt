/*
 * Supplies the application's AppComponent for a given Context.
 */
package app.startup2

import android.content.Context
import app.di.AppComponent

interface AppComponentProvider {
    fun provideComponent(context: Context): AppComponent
}
