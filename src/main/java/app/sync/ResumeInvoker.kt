package app.sync

import kotlinx.coroutines.CoroutineScope

/**
 * The scope argument is never used; only the task reaches the block.
 */
private class ResumeInvoker(
    private val task: SyncTask

) : suspend (CoroutineScope) -> Unit {

    // Runs the task's own block with the task itself as argument.
    override suspend fun invoke(scope: CoroutineScope) {
        task.block(task)
    }
}
