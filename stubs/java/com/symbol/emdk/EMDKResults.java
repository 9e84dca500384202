// Stand-in for the Zebra EMDK device SDK (not served by a registry): the outcome of an EMDK request.
package com.symbol.emdk;

public class EMDKResults {
    public enum STATUS_CODE { SUCCESS, FAILURE, EMDK_NOT_OPENED }

    public final STATUS_CODE statusCode;

    public EMDKResults(STATUS_CODE statusCode) {
        this.statusCode = statusCode;
    }

    /** The status code's name, as the device SDK reports it. */
    public String getStatusString() {
        return statusCode.name();
    }
}
