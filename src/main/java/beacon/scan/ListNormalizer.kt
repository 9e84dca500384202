/*
 * Copies a buffered batch and sorts it so the strongest signal comes first.
 */
package beacon.scan

object ListNormalizer
    : Function1<List<ScanResultWrapper>, List<ScanResultWrapper>> {

    override fun invoke(
        list: List<ScanResultWrapper>
    ): List<ScanResultWrapper> =
        list.flatMap(
            ::listOf
        ).sorted()
}
