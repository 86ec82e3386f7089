/*
 * Registers a timeout clause with a select: a non-positive timeout sets the select's result to
 * Unit at once, otherwise a delayed action tries to select the clause after timeMillis.
 */
package app.coroutines.select

import app.coroutines.delay

object RegisterSelectFunction : Function3<SelectOnTimeoutClause<*>, SelectInstance<*>, Any?, Unit> {
    override fun invoke(clause: SelectOnTimeoutClause<*>, select: SelectInstance<*>, param: Any?) {
        val timeMillis = clause.timeMillis
        if (timeMillis <= 0L) {
            // Timeout already elapsed: the clause is selected right away
            (select as SelectImplementation<*>).result = Unit
        } else {
            val action = Runnable { select.trySelect(clause, Unit) }
            val selectImplementation = select as SelectImplementation<*>
            val context = selectImplementation.context
            // The handle returned by the context's delay is kept on the select implementation.
            selectImplementation.disposableHandle = context.delay.invokeOnTimeout(timeMillis, action, context)
        }
    }
}
