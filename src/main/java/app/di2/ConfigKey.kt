package app.di2

import app.videocall.VideoCallFeature
import arguments.ArgumentsBuilder
import org.koin.core.parameter.ParametersHolder

/** The parameters of the video call presenter's feature lookup: the 1:1 video call feature. */
internal object ConfigKey : Function0<ParametersHolder> {
    override fun invoke(): ParametersHolder = ArgumentsBuilder.build(VideoCallFeature::class.java)
}
