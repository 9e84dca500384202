// Stand-in for ExoPlayer 2 with the vendor's RTP stream extension (not served by Maven Central): the track selector: its parameters (renderers switched off) and the tracks that were
// mapped to the renderers, which are known only once a source has delivered its tracks (never, here: no media is loaded).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroupArray;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class DefaultTrackSelector {
    private final AdaptiveTrackSelection.Factory trackSelectionFactory;
    private Parameters parameters = new ParametersBuilder().build();
    private MappedTrackInfo currentMappedTrackInfo;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /** The selection settings: which renderers are switched off. */
    public static final class Parameters {
        private final Set<Integer> disabledRenderers;

        Parameters(Set<Integer> disabledRenderers) {
            this.disabledRenderers = Collections.unmodifiableSet(new TreeSet<>(disabledRenderers));
        }

        public ParametersBuilder buildUpon() {
            ParametersBuilder builder = new ParametersBuilder();
            builder.disabledRenderers.addAll(disabledRenderers);
            return builder;
        }
    }

    public static final class ParametersBuilder {
        final Set<Integer> disabledRenderers = new TreeSet<>();

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            if (disabled) disabledRenderers.add(rendererIndex);
            else disabledRenderers.remove(rendererIndex);
            return this;
        }

        public Parameters build() {
            return new Parameters(disabledRenderers);
        }
    }

    /** The track groups mapped to each renderer. */
    public static final class MappedTrackInfo {
        public final int rendererCount;
        private final TrackGroupArray[] trackGroups;

        public MappedTrackInfo(TrackGroupArray[] trackGroups) {
            this.trackGroups = trackGroups.clone();
            this.rendererCount = trackGroups.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return trackGroups[rendererIndex];
        }
    }
}
