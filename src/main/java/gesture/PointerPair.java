package gesture;

/** Two pointer ids in order, the key of the vector between them. */
public final class PointerPair {
	public final int first;
	public final int second;

	public PointerPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PointerPair && ((PointerPair) o).first == first && ((PointerPair) o).second == second;
	}

	@Override
	public int hashCode() {
		return 31 * first + second;
	}
}
