package position

/**
 * Starts the repository's position events toggle; the argument is ignored.
 */
internal class PositionsToggleStarter(
    private val repo: PositionRepository2,
) : (pp.b_2) -> Unit {
    override fun invoke(t: pp.b_2) {
        repo.positionsEventsToggle.start()
    }
}
