/*
 * Sends a test SMS to the given number, then turns the owner's first result into the outcome. If
 * no result comes within ten seconds, an overdue result is emitted instead. The pair's two
 * PendingIntents become the sent and delivery report intents.
 */
package valviro.checks

import android.app.PendingIntent
import android.telephony.PhoneNumberUtils
import android.telephony.SmsManager
import android.text.TextUtils
import com.norvivex.flex.ctech.R
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

class PanicCallTestLambda(private val phoneNumber: String, private val owner: PanicCallTest) :
  (Pair<*, *>) -> Observable<TestResult> {
  override fun invoke(pair: Pair<*, *>): Observable<TestResult> {
    // Both checks must pass before anything is sent; an empty or malformed number falls to the
    // else branch.
    return if (!TextUtils.isEmpty(phoneNumber) && PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
      SmsManager.getDefault()
        .sendTextMessage(
          phoneNumber,
          null,
          owner.context.getString(R.string.sensor_check_sms_test_message),
          pair.first as PendingIntent,
          pair.second as PendingIntent
        )
      // Without a result in time the panic call is reported as overdue
      owner.results.take(1)
        .timeout(
          10_000,
          TimeUnit.MILLISECONDS,
          Observable.just(
            TestResult(
              owner.step,
              3200,
              owner.context.getString(R.string.test_paniccall_overdue)
            )
          )
        )
    } else {
      // Nothing is sent, so a result is emitted at once with no message.
      Observable.just(TestResult(owner.step, 100))
    }
  }
}
