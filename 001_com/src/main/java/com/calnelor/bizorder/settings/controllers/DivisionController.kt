/*
 * Handles the /settings/division endpoints. Create, update, delete and paging go straight to
 * DivisionService. queryByAll turns a tenant's divisions into a child-to-parent id map. The
 * org-node endpoints take the tenant from UserInfoHolder rather than the request. The search
 * endpoint copies each division's tax number from its joined company data. The partner endpoints
 * log the payload as JSON before passing it to the service.
 */
package com.calnelor.bizorder.settings.controllers

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.data.PagedData
import com.calnelor.bizorder.data.Reply
import com.calnelor.bizorder.data.settings.CompanyData
import com.calnelor.bizorder.data.settings.DivisionData
import com.calnelor.bizorder.data.settings.DivisionQuery
import com.calnelor.bizorder.settings.common.SettingsController
import com.calnelor.bizorder.settings.common.SkipAuth
import com.calnelor.bizorder.settings.common.UserInfoHolder
import com.calnelor.bizorder.settings.converters.DivisionConverter
import com.calnelor.bizorder.settings.repositories.DivisionJoinQuery
import com.calnelor.bizorder.settings.services.DivisionService
import com.calnelor.xplatframework.utils.JsonUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@SettingsController
@RestController
@RequestMapping("/settings/division")
class DivisionController(val divisionService: DivisionService,
                         val divisionConverter: DivisionConverter,
                         val userInfoHolder: UserInfoHolder,
                         val divisionJoinQuery: DivisionJoinQuery) {

    private val logger: Logger = LoggerFactory.getLogger(this.javaClass)

    @GetMapping("/query/sublist/{parentId}")
    fun queryByParentId(@PathVariable parentId: Long): Reply<List<DivisionData>> {
        return divisionService.queryListByParentId(parentId)
    }

    @PostMapping("/page/list")
    fun getPageList(@RequestBody divisionQuery: DivisionQuery): Reply<PagedData<DivisionData>> {
        return divisionService.getPageList(divisionQuery)
    }

    @PostMapping("/save")
    fun saveDivisionData(@RequestBody divisionData: DivisionData) = divisionService.saveDivisionData(divisionData)

    @PostMapping("/update")
    fun updateDivisionData(@RequestBody divisionData: DivisionData) = divisionService.updateDivisionData(divisionData)

    @DeleteMapping("/delete/{id}")
    fun deleteDivisionData(@PathVariable id: Long): Reply<String> {
        return divisionService.deleteDivisionData(id)
    }

    @GetMapping("/query/all/{tenantId}")
    fun queryByAll(@PathVariable tenantId: Long): Reply<Map<Long, Long>> {
        val list = divisionService.getAllDivisionList(tenantId, false, null)
        // Each division id maps to its parentId, or to itself when the parentId is null. For
        // example, {id 5, parent null} gives 5 to 5 and {id 7, parent 5} gives 7 to 5. A null id
        // throws, and if an id repeats, toMap keeps the last entry.
        val map = list.map { it.id!! to (it.parentId ?: it.id)!! }.toMap()
        return Reply.ok(map)
    }

    @GetMapping("/query/org-node/list")
    fun getAllOrgNode(): Reply<List<DivisionData>> {
        val tenantId = userInfoHolder.get().tenantId
        // The arguments true and AccountType.AP differ from queryByAll's false and null. The
        // entities are converted to DivisionData before they are returned.
        val list = divisionService.getAllDivisionList(tenantId, true, AccountType.AP)
        return Reply.ok(list.map { divisionConverter.divisionEntityToData(it) }.toMutableList())
    }

    @PostMapping("/query/org-node/search")
    fun queryOrgNodePage(@RequestBody divisionQuery: DivisionQuery): Reply<List<DivisionData>> {
        val reply = divisionService.getPageList(divisionQuery)
        // The page reply must have a non-null result; otherwise the !! throws.
        val divisionDataList = reply.result!!.data
        // An empty page returns an empty list early and skips the join query.
        if (divisionDataList.isEmpty()) {
            return Reply.ok(mutableListOf())
        }
        val userInfo = userInfoHolder.get()
        // Company data for every division id on the page is fetched in one call, scoped to the
        // current user's tenant.
        val companyDataList = divisionJoinQuery.getCompanyDataByDivision(userInfo.tenantId, divisionDataList.map { it.id!! }.toMutableList())
        // The result of the join query must not be null, and every company must have a divisionId,
        // or the !! throws.
        val groupBy = companyDataList!!.groupBy { it.divisionId!! }
        divisionDataList.forEach { division ->
            val list = groupBy[division.id!!]
            // The first company in a division's group supplies its tax number. A division with no
            // company gets null. For example, companies [A(tax X), B(tax Y)] under division 3 give
            // division 3 the tax number X.
            division.taxNumber = list?.get(0)?.taxNumber
        }
        // The list returned is the same page data modified in place, while the paging wrapper and
        // its totals are dropped.
        return Reply.ok(reply.result!!.data)
    }

    @SkipAuth
    @PostMapping("/sync/partner")
    fun syncPartnerData(@RequestBody companyData: MutableList<CompanyData>): Reply<Unit> {
        // The whole incoming list is logged as JSON before the sync, so the payload is on record
        // even when the service call throws.
        logger.info("sync/partner 数据同步: {}", JsonUtils.writeObjectToFastJson(companyData))
        divisionService.syncPartnerData(companyData)
        return Reply.ok(Unit)
    }

    @SkipAuth
    @PostMapping("/delete/partner")
    fun deletePartnerData(@RequestBody companyData: MutableList<CompanyData>): Reply<Unit> {
        // Same pattern as the partner sync: the payload is logged first, then deletePartnerData is
        // called and an empty Unit reply is returned.
        logger.info("delete/partner 数据同步: {}", JsonUtils.writeObjectToFastJson(companyData))
        divisionService.deletePartnerData(companyData)
        return Reply.ok(Unit)
    }
}
