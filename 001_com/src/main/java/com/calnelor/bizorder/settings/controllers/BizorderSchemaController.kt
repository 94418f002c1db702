/*
 * Exposes business-order schema settings as REST endpoints under /settings/bizorder-schema. Each
 * endpoint delegates to BizorderSchemaService and returns its Reply unchanged. Lookups bind the
 * request body to BizorderSchemaQuery and writes bind it to BizorderSchemaData, while ids, tenant
 * ids and the sync target come from the path. The only logic the controller adds is forcing the
 * authorisation flag on the plain list query.
 */
package com.calnelor.bizorder.settings.controllers

import com.calnelor.bizorder.common.EnvEnum
import com.calnelor.bizorder.data.PagedData
import com.calnelor.bizorder.data.Reply
import com.calnelor.bizorder.data.settings.BizorderFieldData
import com.calnelor.bizorder.data.settings.BizorderSchemaData
import com.calnelor.bizorder.data.settings.BizorderSchemaQuery
import com.calnelor.bizorder.settings.common.SettingsController
import com.calnelor.bizorder.settings.model.MsBusinessObj
import com.calnelor.bizorder.settings.model.MsBusinessObjMetadata
import com.calnelor.bizorder.settings.services.BizorderSchemaService

import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@SettingsController
@RestController
@RequestMapping("/settings/bizorder-schema")
class BizorderSchemaController(val bizorderSchemaService: BizorderSchemaService) {
    /**
     * The two adapter-old endpoints return the older MsBusinessObjMetadata and MsBusinessObj
     * types, and the list inside their Reply may be null.
     */
    @PostMapping("/adapter-old")
    fun adapterOldBizorderType(@RequestBody bizorderSchemaQuery: BizorderSchemaQuery): Reply<List<MsBusinessObjMetadata>?> = bizorderSchemaService.adapterOldBizorderType(bizorderSchemaQuery)
    @PostMapping("/adapter-old/list")
    fun adapterOldBizorderTypeList(@RequestBody bizorderSchemaQuery: BizorderSchemaQuery): Reply<List<MsBusinessObj>?> = bizorderSchemaService.adapterOldBizorderTypeList(bizorderSchemaQuery)
    @PostMapping("/query/list")
    fun queryBizorderTypeList(@RequestBody bizorderSchemaQuery: BizorderSchemaQuery): Reply<List<BizorderSchemaData>>{
        // This is set unconditionally, so any queryAuthFlag the client sends is overwritten with
        // true before the service sees the query.
        bizorderSchemaQuery.queryAuthFlag=true
        return bizorderSchemaService.queryBizorderSchemaList(bizorderSchemaQuery)
    }

    /**
     * tenantId must parse as a Long; otherwise Spring rejects the request before the service is
     * called.
     */
    @GetMapping("/{tenantId}/bizorderSchemaIds")
    fun queryBizorderSchemaIds(@PathVariable tenantId: Long): Reply<List<Long>> =  bizorderSchemaService.queryBizorderSchemaIds(tenantId)

    /**
     * Unlike /query/list, this passes the query as received, so queryAuthFlag keeps whatever value
     * the body carries.
     */
    @PostMapping("/query/page/list")
    fun queryBizorderTypePageList(@RequestBody bizorderSchemaQuery: BizorderSchemaQuery): Reply<PagedData<BizorderSchemaData>> = bizorderSchemaService.queryBizorderTypePageList(bizorderSchemaQuery)

    @GetMapping("/query/detail/{id}")
    fun queryBizorderTypeDetail(@PathVariable id: Long): Reply<List<BizorderFieldData>> = bizorderSchemaService.queryBizorderTypeDetail(id)

    /**
     * Save and update accept the same BizorderSchemaData body; which fields each one requires is
     * left to the service.
     */
    @PostMapping("/save")
    fun saveBizorderType(@RequestBody bizorderSchemaData: BizorderSchemaData): Reply<String> = bizorderSchemaService.saveBizorderType(bizorderSchemaData)

    @PostMapping("/update")
    fun updateBizorderType(@RequestBody bizorderSchemaData: BizorderSchemaData): Reply<String> = bizorderSchemaService.updateBizorderType(bizorderSchemaData)

    /**
     * This is the only endpoint here that uses DELETE; the other write endpoints use POST.
     */
    @DeleteMapping("/delete/{id}")
    fun deleteBizorderType(@PathVariable id: Long): Reply<String> = bizorderSchemaService.deleteBizorderType(id)

    /**
     * Returns a single schema, or null inside the Reply, whereas /query/list returns a list.
     */
    @PostMapping("/query")
    fun getBizorderType(@RequestBody bizorderSchemaQuery: BizorderSchemaQuery): Reply<BizorderSchemaData?> = bizorderSchemaService.getBizorderType(bizorderSchemaQuery)
    /**
     * Spring converts targetEnv from the path text to EnvEnum by constant name, so an unknown name
     * fails before the service runs. Path variables bind by name, so the parameters can appear in
     * a different order from the path segments.
     */
    @GetMapping("/sync/{targetEnv}/{tenantId}/{bizorderSchema}")
    fun syncBizorderSchema(@PathVariable bizorderSchema : String, @PathVariable targetEnv : EnvEnum, @PathVariable tenantId : Long): Reply<Map<String,String>> = bizorderSchemaService.syncBizorderSchema(bizorderSchema,targetEnv,tenantId)
}
