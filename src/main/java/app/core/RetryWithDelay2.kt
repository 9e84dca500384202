package app.core

class RetryWithDelay2(
    val delayMillis: Long,
    val scheduler: mp.t_2
) : qp.o_2<mp.l_2<Throwable>, mp.l_2<Long>> {
    var attemptCount = 0
    val maxAttempts = 3

    override fun apply(attempts: mp.l_2<Throwable>): mp.l_2<Long> {
        val handler: (Throwable) -> mp.l_2<Long> = RetryOnErrorFunction(this)
        return attempts.flatMap(handler)
    }
}
