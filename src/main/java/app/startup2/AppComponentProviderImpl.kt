/*
 * Resolves the AppComponent held by FlexApplication, reached through the context's application
 * context; throws ClassCastException if the application is another class.
 */
package app.startup2

import android.content.Context
import app.di.AppComponent
import com.norvivex.flex.app.main.FlexApplication

class AppComponentProviderImpl : AppComponentProvider {
    override fun provideComponent(context: Context): AppComponent =
        (context.applicationContext as FlexApplication).appComponent
}
