package connection

import com.norvivex.flex.NorvivexProto
import unnamed.LogBuilder

class RejectReasonMessage(private val rejectType: NorvivexProto.Reject.RejectType) : () -> String {
    override fun invoke(): String {
        // Describes a reject type for logging; the text is built only when invoked.
        return LogBuilder.create("reasonFromReject ")
            .append(rejectType)
            .toString()
    }
}
