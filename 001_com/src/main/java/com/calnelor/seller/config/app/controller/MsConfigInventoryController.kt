/*
 * Serves inventory configuration under the /ms/api/v1/config/inventory prefix, offering the same
 * query path as the public controller and a check endpoint. Query goes through a local deal helper
 * that maps the service's Either to a code 0 or code 1 Response. Check calls the service, converts
 * each pair-like result into a CheckInventoryReply and always answers with code 1.
 */
package com.calnelor.seller.config.app.controller

import com.calnelor.seller.config.model.CheckInventoryConfigRequest
import com.calnelor.seller.config.model.CheckInventoryReply
import com.calnelor.seller.config.model.DataList
import com.calnelor.seller.config.model.InventoryData
import com.calnelor.seller.config.model.QueryInventoryConfigRequest
import com.calnelor.seller.config.services.ConfigInventoryService
import com.calnelor.xplatframework.model.Response
import io.vavr.control.Either
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/ms/api/v1/config/inventory")
class MsConfigInventoryController(
        private val configInventoryService: ConfigInventoryService
) {

    // Left carries the error message (code 0); Right is mapped by successResult (code 1)
    private fun <T, R1, R2> deal(request: T, func: (T) -> Either<String, R1>, successMsg: String, successResult: (R1) -> R2): Response<R2> {
        val result = func(request)
        return if (result.isLeft) {
            Response.from(0, result.left, null)
        } else {
            Response.from(1, successMsg, successResult(result.get()))
        }
    }

    @PostMapping("/query")
    fun query(@RequestBody request: QueryInventoryConfigRequest): Response<DataList<InventoryData>> {
        // The identity mapping passes the queried DataList through as the payload.
        return deal(request, configInventoryService::query, "成功", { it })
    }

    @PostMapping("/check")
    fun checkSendEmail(@RequestBody request: CheckInventoryConfigRequest): Response<List<CheckInventoryReply>> {
        // Each element of the result exposes _1() and _2(), which are read as its two parts below.
        val reply = configInventoryService.check(request)

        // Order is kept, one reply per element: first part then second part. An empty result gives
        // an empty list.
        val destination: List<CheckInventoryReply> = reply
                .map { CheckInventoryReply(it._1(), it._2()) }

        // No failure branch exists here, so any exception from check is not converted into a code
        // 0 response.
        return Response.from(1, "成功", destination)
    }

}
