/*
 * Exposes REST endpoints under /api/v1/config/inventory for adding, deleting, updating and
 * querying inventory configuration, and for reading its log and updating device entries. Add,
 * delete, update and query pass the request to a ConfigInventoryService function that returns an
 * Either, and the shared deal helper turns it into a Response: code 0 with the Left message, or
 * code 1 with a fixed message and a mapped payload. The log and device endpoints call the service
 * directly and always build code 1. The injected service is the only state the controller holds.
 */
package com.calnelor.seller.config.app.controller

import com.calnelor.seller.config.model.AddInventoryConfigRequest
import com.calnelor.seller.config.model.DataList
import com.calnelor.seller.config.model.DeleteInventoryConfigRequest
import com.calnelor.seller.config.model.InventoryData
import com.calnelor.seller.config.model.InventoryLogData
import com.calnelor.seller.config.model.QueryInventoryConfigRequest
import com.calnelor.seller.config.model.UpdateInventoryConfigRequest
import com.calnelor.seller.config.services.ConfigInventoryService
import com.calnelor.xplatframework.model.Response
import com.calnelor.xplatsecurity.base.BaseAppController
import io.vavr.control.Either
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/v1/config/inventory")
class ConfigInventoryController(private val configInventoryService: ConfigInventoryService) : BaseAppController() {

    @PostMapping("")
    fun add(@RequestBody request: AddInventoryConfigRequest): Response<String> {
        // The Right value is returned as its toString form, so the client gets a string payload
        // rather than the service's object.
        return deal(request, configInventoryService::add, "新增成功", Any::toString)
    }

    // Left carries the error message (code 0); Right is mapped by successResult (code 1)
    private fun <T, R1, R2> deal(request: T, func: (T) -> Either<String, R1>, successMsg: String, successResult: (R1) -> R2): Response<R2> {
        // The service function runs exactly once, and whether its Either is Left or Right alone
        // decides the response code.
        val result = func(request)
        return if (result.isLeft) {
            // On failure the Left string becomes the response message and the data is null.
            Response.from(0, result.left, null)
        } else {
            Response.from(1, successMsg, successResult(result.get()))
        }
    }

    @PostMapping("/delete")
    fun delete(@RequestBody request: DeleteInventoryConfigRequest): Response<Any?> {
        // Only the ids from the request reach the service, and the success payload is discarded as
        // null.
        return deal(request, { configInventoryService.delete(it.ids) }, "删除成功", { null })
    }

    @PostMapping("/update")
    fun update(@RequestBody request: UpdateInventoryConfigRequest): Response<String> {
        return deal(request, configInventoryService::update, "更新成功", Any::toString)
    }

    @PostMapping("/query")
    fun query(@RequestBody request: QueryInventoryConfigRequest): Response<DataList<InventoryData>> {
        // The identity mapping returns the service's DataList unchanged as the payload.
        return deal(request, configInventoryService::query, "成功", { it })
    }

    @GetMapping("/log/{inventoryId}")
    fun queryLog(@PathVariable("inventoryId") inventoryId: Long): Response<List<InventoryLogData>> {
        // No Either is involved here, so any exception from the service is not turned into a code
        // 0 response by this method.
        return Response.from(1, "成功", configInventoryService.queryLog(inventoryId))
    }

    @GetMapping("/update/deviceUn")
    fun updateDeviceUn(@RequestBody deviceNoList : List<String>?): Response<Any> {
        // The list may be null and is handed to the service unchanged, and whatever the service
        // returns becomes the payload under code 1.
        return Response.from(1, "成功", configInventoryService.updateDeviceUn(deviceNoList))
    }
}
