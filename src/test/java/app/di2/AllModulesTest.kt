package app.di2

import app.di.Definitions
import app.dsl.module
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class AllModulesTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun kindsAndDuplicateDefinitions() {
        val declared = app.module.Module(false, false)
        declared.single { StringBuilder("shared") }
        declared.factory { ArrayList<String>() }
        val koin = startKoin { modules(module(declared)) }.koin
        assertSame(koin.get<StringBuilder>(), koin.get<StringBuilder>())
        assertNotSame(koin.get<ArrayList<String>>(), koin.get<ArrayList<String>>())

        val again = app.module.Module(false, false)
        again.single { StringBuilder() }
        assertThrows(IllegalStateException::class.java) {
            Definitions.addDefinition(again.pending, again.pending.first().let {
                rr.BeanDefinition(again.store, StringBuilder::class, null, it.definition, 1, emptyList(), again.createConfig(false))
            })
        }
    }
}
