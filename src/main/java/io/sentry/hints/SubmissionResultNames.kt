// Sentry's SubmissionResult hint (io.sentry.hints) as the files use it, handed on to Sentry 7.14.
package io.sentry.hints

/** A SubmissionResult hint whose result is set under the short name `d`. */
interface SubmissionResultHint : SubmissionResult {
    fun d(success: Boolean) = setResult(success)
}
