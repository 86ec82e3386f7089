/*
 * Wraps a flow of stored share entity lists as a flow of Share lists: each upstream list is
 * converted element by element and re-emitted in order.
 */
package com.fenrilix.sdk.data.repository

import com.fenrilix.sdk.data.local.entities.ManagedSharesEntity
import com.fenrilix.sdk.model.fs.Share
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllSharesFlowMapper(private val flow: Flow<List<ManagedSharesEntity>>) :
    Flow<List<Share>> {
    override suspend fun collect(collector: FlowCollector<List<Share>>) {
        flow.collect { list ->
            collector.emit(list.map { it.toShare() })
        }
    }
}
