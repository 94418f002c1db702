/*
 * Serves the internal /ms/api/v1/config/inventory routes using the same ConfigInventoryService as
 * the app controller. Query goes through a local deal helper that maps the service's Either to a
 * Response: a Left becomes code 0 with its message, and a Right becomes code 1 with the data. The
 * check endpoint instead converts the service's tuple results into CheckInventoryReply objects and
 * always reports code 1.
 */
package com.calnelor.seller.config.controllers.service

import com.calnelor.seller.config.models.CheckInventoryConfigRequest
import com.calnelor.seller.config.models.CheckInventoryReply
import com.calnelor.seller.config.models.DataList
import com.calnelor.seller.config.models.InventoryData
import com.calnelor.seller.config.models.QueryInventoryConfigRequest
import com.calnelor.seller.config.services.ConfigInventoryService
import com.calnelor.xplatframework.model.Response
import io.vavr.control.Either
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/ms/api/v1/config/inventory")
class MsConfigInventoryController(private val configInventoryService: ConfigInventoryService) {

    /**
     * This class extends no base class, so it keeps its own copy of this Either-to-Response
     * helper.
     */
    private fun <T, R1, R2> deal(
        request: T,
        func: (T) -> Either<String, R1>,
        successMsg: String,
        successResult: (R1) -> R2): Response<R2> {

        val result = func(request)
        return if (result.isLeft) {
            Response.from(0, result.left, null)
        } else {
            Response.from(1, successMsg, successResult(result.get()))
        }
    }

    /**
     * 查询库存配置
     */
    @PostMapping("/query")
    fun query(@RequestBody request: QueryInventoryConfigRequest): Response<DataList<InventoryData>> {
        return deal(request, { configInventoryService.query(it) }, "成功") { it }
    }

    /**
     * 检查是否发送邮件
     */
    @PostMapping("/check")
    fun checkSendEmail(@RequestBody request: CheckInventoryConfigRequest): Response<List<CheckInventoryReply>> {
        val reply = configInventoryService.check(request)
        // Each element is a tuple read through _1() and _2(). That order fixes which value fills
        // each CheckInventoryReply constructor argument.
        val list = reply.map {
            CheckInventoryReply(it._1(), it._2())
        }
        return Response.from(1, "成功", list)
    }
}
