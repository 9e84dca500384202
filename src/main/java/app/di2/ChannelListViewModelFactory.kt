/*
 * Builds a ChannelListViewModel for Koin from the Android application and three scope lookups
 * resolved by type.
 */
package app.di2

import com.norvivex.flex.features.channel_list.channels_view.ChannelListViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChannelListViewModelFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // androidApplication() throws unless Koin was started with an Application as its Android
        // context.
        return ChannelListViewModel(p1.androidApplication(), p1.get(), p1.get(), p1.get())
    }
}
