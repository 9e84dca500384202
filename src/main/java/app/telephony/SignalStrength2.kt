package app.telephony

enum class SignalStrength2(val gsmLevel: Int, val cdmaLevel: Int, val lteLevel: Int, val wcdmaLevel: Int) {
  UNKNOWN(99, 99, 255, 255), NONE(0, 1, 0, 0), POOR(5, 2, 10, 1), MODERATE(10, 4, 20, 5), GOOD(15, 8, 30, 9), GREAT(20, 16, 43, 13);

  /**
   * A NONE network gives 0 for every constant; NR and TDSCDMA use wcdmaLevel, so GOOD gives 9.
   */
  fun levelFor(networkType: NetworkType): Int = when (networkType) {
    NetworkType.NONE -> 0
    NetworkType.LTE -> lteLevel
    NetworkType.CDMA -> cdmaLevel
    NetworkType.GSM -> gsmLevel
    NetworkType.WCDMA -> wcdmaLevel
    else -> wcdmaLevel
  }

  /**
   * UNKNOWN counts as having signal.
   */
  fun hasSignal(): Boolean = this != NONE

  /** The level this constant stands for on the network type (levelFor under the name the monitor reads). */
  fun threshold(networkType: NetworkType): Int = levelFor(networkType)
}
