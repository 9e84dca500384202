/*
 * Supplies a VideoCapture by asking AppProvider.getComponent for its Java class, leaving scope and
 * params unused.
 */
package app.di2

import app.streaming.VideoCapture
import app.connection2.AppProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VideoCaptureFactory : Function2<Scope, ParametersHolder, VideoCapture> {
  override fun invoke(scope: Scope, params: ParametersHolder): VideoCapture {
    // Taken from AppProvider, not scope.
    return AppProvider.getComponent(VideoCapture::class.java)
  }
}
