/*
 * Radio network kinds; SignalStrength2.levelFor gives NR and TDSCDMA the WCDMA level.
 */
package app.telephony

enum class NetworkType {
  NONE,
  GSM,
  CDMA,
  LTE,
  WCDMA,
  NR,
  TDSCDMA
}
