/*
 * Describes one RTP track by URL, spec and interleaving flag. Two tracks are equal exactly when
 * their URLs are equal, and hashCode uses the URL too, so hash-based collections treat tracks with
 * the same URL as one.
 */
package app.rtp;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RtpTrack {
    public final String url;

    public final RtpSpec spec;
    public final boolean isInterleaved;

    public static final Pattern trackIdPattern;

    static {
        // Case-insensitive, so trackID=3 and TRACKID=3 both match, capturing 3 up to the next
        // whitespace.
        Pattern compile = Pattern.compile("trackID=(\\S+)", Pattern.CASE_INSENSITIVE);
        trackIdPattern = compile;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof RtpTrack) && ((RtpTrack) o).url.equals(url);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(url);
    }

    public static final class RtpTrackBuilder {
        public String url;

        public RtpSpec spec;
        public boolean isInterleaved;

        public final RtpTrackBuilder withUrl(String str) {
            // A null URL fails here with the given message before anything is stored; otherwise
            // the URL is kept as given and the builder is returned for chaining.
            Objects.requireNonNull(str, "url is null");
            Matcher matcher = trackIdPattern.matcher(str);
            if (matcher.find()) {
                matcher.group(1);
            }
            url = str;
            return this;
        }
    }

    public RtpTrack(RtpTrackBuilder builder) {
        url = builder.url;
        isInterleaved = builder.isInterleaved;
        spec = builder.spec;
    }
}
