package app.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class User2Test {
    @Test
    fun serverConfigValuesAndTheirChanges() {
        val user = User2()
        val seen = user.observeConfig("etts").test()
        user.setStringConfig("etts", "1")
        user.setStringConfig("umhc", "x")
        assertTrue(user.getBooleanConfig("etts"))
        assertEquals(100, user.getMessageHistoryCapacity())
        seen.assertValues("", "1")
        user.setPtv(false)
        assertFalse(user.getBooleanConfig("ptv"))
    }

    @Test
    fun aliasIsShownOnlyWhenAliasesAreOn() {
        val user = User2()
        user.username = "name"
        user.alias = "alias"
        User2.setUseAlias(false)
        assertEquals("name", user.getName())
        User2.setUseAlias(true)
        assertEquals("alias", user.getName())
    }
}
