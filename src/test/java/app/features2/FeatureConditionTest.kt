package app.features2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FeatureConditionTest {

    private val config = mapOf("allow_ch" to "1", "alzm" to "0", "a_mtlstn" to "true")

    @Test
    fun aConfigKeyGrantsOnlyWhenItsValueIsExactlyOne() {
        val keys = FeatureCondition("allow_ch", "alzm", "a_mtlstn", "missing").userValues
        assertEquals(listOf(true, false, false, false), keys.map { it.matches { key -> config[key] } })
        assertTrue(FeatureCondition("allow_ch").serverValues.isEmpty())
    }

    @Test
    fun typedConditionsParseTheValueAndDefaultVisibleKeepsALocalModeFeature() {
        val level = FeatureCondition.TypedCondition("lvl", listOf(2, 3)) { it?.toIntOrNull() }
        assertTrue(level.matches { "3" })
        assertFalse(level.matches { "x" })
        assertTrue(FeatureCondition(0, 0, emptyArray(), arrayOf("allow_u"), false, defaultVisible = true).useLocalMode)
        assertFalse(FeatureConstants.DEFAULT.useLocalMode)
    }
}
