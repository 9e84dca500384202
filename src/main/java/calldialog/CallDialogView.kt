package calldialog

/** An individual call's ring dialog as its presenter drives it. */
interface CallDialogView {
    fun isIncoming(): Boolean

    fun showToast(messageResId: Int)

    fun showUserLabel(userLabel: String?)
}
