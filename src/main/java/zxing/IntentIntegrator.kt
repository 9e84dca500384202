// The login screen's name for ZXing's scan launcher (zxing-android-embedded), handed on to it.
package zxing

typealias IntentIntegrator = com.google.zxing.integration.android.IntentIntegrator
