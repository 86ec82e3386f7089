/*
 * Re-emits each upstream list of names as a set, so duplicate names within one emission collapse.
 */
package com.fenrilix.sdk.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AllSubSharesInternalNamesFlowMapper(private val flow: Flow<List<String>>) :
    Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        flow.collect { collector.emit(it.toSet()) }
    }
}
