package app.callscreen

import app.builder.ArgumentsBuilder
import app.mute.MuteListener

/**
 * Builds the arguments used when resolving the talk service.
 */
internal object ResolveTalkServiceLambda : () -> Any? {

    override fun invoke(): Any? {
        // PlayerState passes this as the default supplier for the talk service lookup.
        return ArgumentsBuilder.build(MuteListener::class.java)
    }
}
