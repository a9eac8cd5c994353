/*
 * A single-function object that reduces an ApiResponse to one value through safe casts, so no cast
 * can throw.
 */
package common.http.result.ext

import com.cyvirex.date.http.ApiResponse
import com.cyvirex.date.http.ApiSuccess

object ApiResult {
    /** 成功时取审核码，失败或异常时为 null。 */
    fun unwrap(result: ApiResponse): Any? = (result as? ApiSuccess)?.data?.code
}
