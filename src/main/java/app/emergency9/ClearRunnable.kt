package app.emergency9

internal class ClearRunnable(private val owner: EmergencyManager): qp.a_2
{
	// Empties the owner's cached events each time it runs.
	override fun run() = owner.cachedEvents.clear()
}
