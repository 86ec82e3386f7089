/*
 * Runs a list of suspending interceptors over a shared subject, letting each one replace the
 * subject, continue the chain or restart it from the first interceptor.
 */
package app.pipeline

import app.pipeline.InterceptorChainBase
import kotlin.coroutines.CoroutineContext

class InterceptorChain(
    base: Any,
    private val interceptors: List<suspend InterceptorChainBase.(Any) -> Unit>,
    seed: Any,
    override val context: CoroutineContext
) : InterceptorChainBase(base) {

    private var subject: Any = seed
    /**
     * Position of the next interceptor to run; -1 marks the chain as finished, after which proceed
     * just returns the subject.
     */
    private var index: Int = 0

    override suspend fun proceed(): Any? =
        when {
            index < 0 -> subject
            index >= interceptors.size -> {
                index = -1
                subject
            }
            else -> runNext()
        }

    override suspend fun proceedWith(value: Any): Any? {
        subject = value
        return proceed()
    }

    override suspend fun restartWith(value: Any): Any? {
        index = 0
        subject = value
        return proceed()
    }

    override fun getSubject(): Any = subject

    private suspend fun runNext(): Any? {
        var idx = index
        val interceptorsSnapshot = interceptors
        while (true) {
            if (idx == -1) break
            if (idx >= interceptorsSnapshot.size) {
                index = -1
                break
            }
            // Advancing before the call lets a nested proceed inside the interceptor run the rest;
            // reading index back then sees -1 and stops this loop.
            index = idx + 1
            // Interceptors update the subject through proceedWith; their return value is not used.
            interceptorsSnapshot[idx].invoke(this, subject)
            idx = index
        }
        return subject
    }
}
