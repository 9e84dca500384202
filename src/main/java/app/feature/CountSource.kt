package app.feature

import mp.l_2

interface CountSource {
    fun observeCount(): l_2<Int>
}
