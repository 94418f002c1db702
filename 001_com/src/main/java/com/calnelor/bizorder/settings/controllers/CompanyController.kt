/*
 * Exposes the settings/company HTTP endpoints, and most handlers pass the request body or path
 * values straight to the injected services and return their reply unchanged. The sync endpoint is
 * the only one with its own logic. It builds a bind operation for one company and creates a
 * division for the tenant when the division query has no result. It then stores a system user for
 * the tenant in the holder, saves the binding and clears the cache for the hash keys the save
 * returns.
 */
package com.calnelor.bizorder.settings.controllers

import com.google.common.collect.Lists
import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.rules.CompanyOperationType
import com.calnelor.bizorder.data.PagedData
import com.calnelor.bizorder.data.Reply
import com.calnelor.bizorder.data.settings.CompanyData
import com.calnelor.bizorder.data.settings.CompanyOperationData
import com.calnelor.bizorder.data.settings.CompanyQuery
import com.calnelor.bizorder.data.settings.DivisionQuery
import com.calnelor.bizorder.rules.settings.CompanyEntry
import com.calnelor.bizorder.settings.common.SettingsController
import com.calnelor.bizorder.settings.common.SkipAuth
import com.calnelor.bizorder.settings.common.UserInfo
import com.calnelor.bizorder.settings.common.UserInfoHolder
import com.calnelor.bizorder.settings.services.CompanyService
import com.calnelor.bizorder.settings.services.DivisionCompanyService
import com.calnelor.bizorder.settings.services.DivisionService
import com.calnelor.bizorder.settings.task.handler.CompanySyncHandler
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@SettingsController
@RestController
@RequestMapping("settings/company")
class CompanyController(val companyService: CompanyService,
                        val divisionCompanyService: DivisionCompanyService,
                        val divisionService: DivisionService,
                        val userInfoHolder: UserInfoHolder
) {
    //公司列表
    @PostMapping("/query/list")
    fun queryCompanyData(@RequestBody companyQuery: CompanyQuery): Reply<List<CompanyData>> {
        return companyService.queryCompanyData(companyQuery)
    }

    //公司列表
    @PostMapping("/query/page/list")
    fun queryPageCompanyData(@RequestBody divisionQuery: DivisionQuery): Reply<PagedData<CompanyData>> {
        // The paged company list comes from the division service's leaf-division query and takes a
        // DivisionQuery, not a CompanyQuery.
        return divisionService.queryLeafDivisions(divisionQuery)
    }

    @SkipAuth
    @PostMapping("/query/batchKey/list")
    fun queryBatchKeyCompanyData(@RequestBody companyQuery: CompanyQuery): Reply<MutableMap<String, List<CompanyEntry>>> {
        return companyService.queryBatchKeyCompanyData(companyQuery)
    }

    @PostMapping("/save")
    fun saveCompanyData(@RequestBody companyData: CompanyData) = companyService.saveDivisionData(companyData)

    @PostMapping("/operation")
    fun operationCompanyDivision(@RequestBody companyOperationData: CompanyOperationData) = divisionCompanyService.operationCompanyDivision(companyOperationData)

    @DeleteMapping("/delete/{id}")
    fun deleteCompanyData(@PathVariable id: Long) = companyService.deleteCompanyData(id)

    @GetMapping("/updateHash/{tenantId}/{taxNumber}")
    @SkipAuth
    fun updateHash(@PathVariable tenantId: Long, @PathVariable taxNumber: String) = companyService.updateHash(tenantId, taxNumber)

    // 同步公司配置数据，租户下没有组织时先创建组织
    @GetMapping("/sync/{tenantId}/{taxNumber}/{name}")
    @SkipAuth
    fun syncFromUcenter(@PathVariable tenantId: Long, @PathVariable taxNumber: String, @PathVariable name: String): Reply<String> {
        // The company to bind carries only the name and tax number from the path; every other
        // field keeps the CompanyData defaults.
        val temp = CompanyData()
        temp.name = name
        temp.taxNumber = taxNumber
        // This operation is passed to saveDivisionCompany below; it holds the tenant, a null
        // second argument, 1, the AR account type code, a one-element list and the BIND operation
        // type.
        val companyOperationData = CompanyOperationData(tenantId, null, 1,
                AccountType.AR.code, Lists.newArrayList(temp), CompanyOperationType.BIND)

        // A null result from the tenant's division query is the case the method comment calls "no
        // organization under the tenant". In that case a division built by
        // CompanySyncHandler.getDivision is saved before the binding is attempted.
        val result = divisionService.query(tenantId).result
        if (result == null) {
            val division = CompanySyncHandler.getDivision(tenantId)
            divisionService.save(division)
        }

        // The holder is filled before the save and the cache clear, so it carries this tenant and
        // the "系统" user while those calls run.
        userInfoHolder.put(UserInfo(tenantId, "系统", "", 0, null, 0, null, null, null))

        val hashKeyList = divisionCompanyService.saveDivisionCompany(companyOperationData)
        // Only the hash keys returned by this save are cleared, limited to the given tenant.
        companyService.clearCache(hashKeyList, tenantId = tenantId)
        return Reply.ok("同步成功")
    }


}
