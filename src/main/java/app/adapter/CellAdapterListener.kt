package app.adapter

/** A list cell that reports its type (the conference cells, ConferenceCellAdapter). */
interface CellAdapterListener {
    fun getType()
}
