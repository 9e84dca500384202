package gesture;

/** The distance from a pair's first pointer to its second, in pixels. */
public final class PointerVector {
	public final float dx;
	public final float dy;

	public PointerVector(float dx, float dy) {
		this.dx = dx;
		this.dy = dy;
	}
}
