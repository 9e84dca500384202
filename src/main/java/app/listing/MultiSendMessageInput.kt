/*
 * Pushes each entered string into the fragment view model's searchSubject as the next search
 * value.
 */
package app.listing

import com.norvivex.flex.features.chat.presentation.multi_send_message.SelectReceiversFragment

internal class MultiSendMessageInput(
  private val fragment: SelectReceiversFragment
) : Function1<String, Unit> {
  override fun invoke(it: String): Unit = fragment.viewModel.searchSubject.onNext(it)
}
