/*
 * Each call wraps a new RenderedFeaturesQuery for the fragment with ArgumentsBuilder.of.
 */
package app.map8

import app.arguments.ArgumentsBuilder

class RenderedFeaturesProvider(private val fragment: MapboxMapFragment) : () -> Any {
    override fun invoke(): Any = ArgumentsBuilder.of(RenderedFeaturesQuery(fragment))
}
