/*
 * ScannerController calls this with the result when requesting the EMDK manager does not succeed.
 */
package scanner

import com.symbol.emdk.EMDKResults

interface EmdkResultListener {
    fun onEmdkResult(emdkManager: EMDKResults?)
}
