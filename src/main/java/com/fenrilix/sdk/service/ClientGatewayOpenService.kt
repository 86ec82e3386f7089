/*
 * Listens on a shared FlowManager event stream for authority requests, runs the matching API call
 * on an IO coroutine and emits a response event holding either the error or the result. The
 * subscription starts in the constructor, so an instance reacts as soon as it exists. Requests are
 * filtered by domain, and responses echo the request's domain so listeners can match them.
 */
package com.fenrilix.sdk.service

import com.fenrilix.sdk.api.ClientGatewayOpenApi
import com.fenrilix.sdk.flows.FlowEvents
import com.fenrilix.sdk.flows.FlowManager
import com.fenrilix.sdk.model.AuthCheckDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * ClientGatewayOpenService
 * 此类负责处理 ClientGatewayOpen 相关的网络请求，并通过 FlowManager 发送事件
 */
class ClientGatewayOpenService(
    private val api: ClientGatewayOpenApi,
    private val domain: String,
    private val flowManager: FlowManager
) {

    /**
     * SupervisorJob keeps one failed request coroutine from cancelling the scope and with it later
     * requests.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    init {
        // 订阅事件
        flowManager.collectEvent { event -> onFlowEvent(event) }
    }

    // 处理接收到的事件
    private fun onFlowEvent(event: FlowEvents) {
        // Any other event, including the response events this class emits, is ignored.
        when (event) {
            is FlowEvents.GetAuthorityRequestEvent -> onGetAuthority(event)
            is FlowEvents.GetAuthoritySubdomainRequestEvent -> onGetAuthoritySubdomain(event)
            else -> {}
        }
    }

    /** 获取授权请求 */
    private fun onGetAuthority(event: FlowEvents.GetAuthorityRequestEvent) {
        // A request for another domain is dropped without any response event.
        if (domain != event.domain) {
            return
        }

        // Launching keeps the event collector from waiting on the network call.
        scope.launch {
            // Success emits a null error with the authority, or null when authData is absent;
            // failure emits the throwable with a null value.
            api.getAuthority() // 调用 API 方法获取授权
                .onSuccess { resp ->
                    // 成功后提取数据
                    val authorityData: AuthCheckDto = resp
                    // 将结果封装为事件发送
                    flowManager.emitEvent(
                        FlowEvents.GetAuthorityResponseEvent(null, authorityData.authData?.authority, event.domain)
                    )
                    println("Successfully fetched authority: $resp")
                }.onFailure { throwable ->
                    // 失败后处理错误
                    flowManager.emitEvent(
                        FlowEvents.GetAuthorityResponseEvent(throwable, null, event.domain)
                    )
                    println("Failed to fetch authority: ${throwable.message}")
                }
        }
    }


    private fun onGetAuthoritySubdomain(event: FlowEvents.GetAuthoritySubdomainRequestEvent) {
        if (domain != event.domain) {
            return
        }
        scope.launch {
            // On success the event's value is an empty string and resp is only printed; failure
            // emits the throwable with null.
            api.getAuthoritySubdomain(event.subdomain) // 调用 API 方法获取授权
                .onSuccess { resp ->
                    // 将结果封装为事件发送
                    flowManager.emitEvent(
                        FlowEvents.GetAuthoritySubdomainResponseEvent(null, "", event.domain)
                    )
                    println("Successfully fetched authority: $resp")
                }.onFailure { throwable ->
                    // 失败后处理错误
                    flowManager.emitEvent(
                        FlowEvents.GetAuthoritySubdomainResponseEvent(throwable, null, event.domain)
                    )
                    println("Failed to fetch authority: ${throwable.message}")
                }
        }
    }
}
