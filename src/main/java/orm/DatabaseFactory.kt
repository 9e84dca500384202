package orm

import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.CupboardFactory
import nl.qbusict.cupboard.convert.EntityConverter

/** The entity classes that get a table in the store database, kept by Cupboard. */
class DatabaseFactory(val cupboard: Cupboard) {

    fun register(clazz: Class<*>) = cupboard.register(clazz)

    fun registeredClasses(): Collection<Class<*>> = cupboard.registeredEntities

    fun tableFor(clazz: Class<*>) = Table(cupboard.getEntityConverter(clazz))

    /** A class's table: its name and its columns (the class's fields, `_id` among them). */
    class Table(private val converter: EntityConverter<*>) {
        fun name(): String = converter.table

        fun columns(): List<EntityConverter.Column> = converter.columns
    }

    companion object {
        @JvmStatic
        val instance = DatabaseFactory(CupboardFactory.cupboard())
    }
}
