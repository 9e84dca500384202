/*
 * An item host that also exposes its call base controller.
 */
package app.call9

import app.call6.CallBaseController
import app.feature.ItemHost

interface PtvCallSource : ItemHost {
    fun getCall2(): CallBaseController
}
