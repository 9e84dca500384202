/*
 * Abstract base for transfer tasks that holds the mutable notification id.
 */
package notification

abstract class TransferState(
    var id: Int,
    builder: NotificationBuilderBase
) {
}
