// Stand-in for Zebra's EMDK (a device SDK present only on Zebra devices): the result of opening it.
package com.symbol.emdk;

public class EMDKResults {
  public enum STATUS_CODE { SUCCESS, FAILURE, EMDK_NOT_OPENED }

  public final STATUS_CODE statusCode;
  public final String statusString;

  public EMDKResults(STATUS_CODE statusCode, String statusString) {
    this.statusCode = statusCode;
    this.statusString = statusString;
  }
}
