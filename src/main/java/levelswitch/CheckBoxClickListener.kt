package levelswitch

/** A node of a style filter being rebuilt: a nested ExpressionBuilder or an ExpressionValue leaf. */
interface CheckBoxClickListener
