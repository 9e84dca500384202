package app.di2

import app.streaming.VideoCapture
import app.connection2.AppProvider

internal object VideoCaptureFactory : Function2<yr.b_2, vr.a_2, VideoCapture> {
  override fun invoke(scope: yr.b_2, params: vr.a_2): VideoCapture {
    // Taken from AppProvider, not scope; the cast throws for any other type.
    val videoCapture = AppProvider.getComponent(VideoCapture::class.java) as VideoCapture
    return videoCapture
  }
}
