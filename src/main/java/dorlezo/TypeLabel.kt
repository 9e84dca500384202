package dorlezo

/** A conference cell type (DorleZoCallView.Member.cellType) as the debug log writes it. */
fun Int.toTypeLabel(): String = "cell$this"
