/*
 * Gives the three outcomes of ApiRequest.request; ApiSuccess forwards result and content from the
 * parsed ShuMeiResponse.
 */
package com.cyvirex.date.http

/** ApiRequest.request 的结果 */
sealed class ApiResponse

class ApiSuccess(val data: ShuMeiResponse) : ApiResponse() {
    val result: String? get() = data.result
    val content: String get() = data.content
}

class ApiError(val message: String) : ApiResponse()

class ApiException(val exception: Throwable) : ApiResponse()
