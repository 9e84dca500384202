package fallconfig;

/**
 * Fall detection settings: the impact in g that ends a fall, and how many milliseconds of free
 * fall must come before it.
 */
public class FallThreshold {
    public final float threshold;
    public final long fallTimeMillis;

    public FallThreshold(float threshold, long fallTimeMillis) {
        this.threshold = threshold;
        this.fallTimeMillis = fallTimeMillis;
    }
}
