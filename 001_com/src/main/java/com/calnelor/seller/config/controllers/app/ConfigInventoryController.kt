/*
 * Exposes the app-side inventory-check configuration endpoints under /api/v1/config/inventory, and
 * every endpoint delegates to ConfigInventoryService. Add, delete, update and query send their
 * request through deal, which turns the service's Either into a Response. A Left string becomes
 * code 0 with that text as the message and no data. A Right becomes code 1 with a fixed success
 * message. The log lookup and device update endpoints call the service directly and return code 1
 * without inspecting the result.
 */
package com.calnelor.seller.config.controllers.app

import com.calnelor.seller.config.models.AddInventoryConfigRequest
import com.calnelor.seller.config.models.DataList
import com.calnelor.seller.config.models.DeleteInventoryConfigRequest
import com.calnelor.seller.config.models.InventoryData
import com.calnelor.seller.config.models.InventoryLogData
import com.calnelor.seller.config.models.QueryInventoryConfigRequest
import com.calnelor.seller.config.models.UpdateInventoryConfigRequest
import com.calnelor.seller.config.services.ConfigInventoryService
import com.calnelor.xplatframework.model.Response
import com.calnelor.xplatsecurity.base.BaseAppController
import io.vavr.control.Either
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/v1/config/inventory")
class ConfigInventoryController(private val configInventoryService: ConfigInventoryService) : BaseAppController() {

    /**
     * 新增盘点配置
     */
    @PostMapping("")
    fun add(@RequestBody request: AddInventoryConfigRequest): Response<String> {
        // Whatever the service returns on success is rendered through string templating, so a
        // Right of 42 is sent as the string "42".
        return deal(request, { configInventoryService.add(it) }, "新增成功") { "$it" }
    }

    /**
     * The helper is generic so that one path serves endpoints whose service results differ.
     * successResult runs only on the Right branch, so it never receives an error.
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

    @PostMapping("/delete")
    fun delete(@RequestBody request: DeleteInventoryConfigRequest): Response<Any?> {
        // Only the id list reaches the service, and the success data is replaced by null.
        return deal(request, { configInventoryService.delete(it.ids) }, "删除成功") { null }
    }

    @PostMapping("/update")
    fun update(@RequestBody request: UpdateInventoryConfigRequest): Response<String> {
        return deal(request, { configInventoryService.update(it) }, "更新成功") { "$it" }
    }

    @PostMapping("/query")
    fun query(@RequestBody request: QueryInventoryConfigRequest): Response<DataList<InventoryData>> {
        return deal(request, { configInventoryService.query(it) }, "成功") { it }
    }

    @GetMapping("/log/{inventoryId}")
    fun queryLog(@PathVariable("inventoryId") inventoryId: Long): Response<List<InventoryLogData>> {
        // No Either is involved here, so the log list is wrapped with code 1 as returned.
        return Response.from(1, "成功", configInventoryService.queryLog(inventoryId))
    }

    @RequestMapping("/update/deviceUn", method = [RequestMethod.GET, RequestMethod.POST])
    fun updateDeviceUn(@RequestBody deviceNoList: List<String>?): Response<Any?> {
        // The route accepts both GET and POST. The nullable body list is forwarded as-is,
        // including null.
        return Response.from(1, "成功", configInventoryService.updateDeviceUn(deviceNoList))
    }
}
