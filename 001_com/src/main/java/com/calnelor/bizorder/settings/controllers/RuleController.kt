/*
 * Exposes rule settings over HTTP under /settings/rule. Each handler passes its bound body or path
 * id straight to RuleService and returns that service's Reply unchanged. The only local logic is
 * forcing authFlag on paged queries, the non-null assertion on ruleIds and building the number
 * policy map.
 */
package com.calnelor.bizorder.settings.controllers

import com.calnelor.bizorder.common.rules.NumberPolicy
import com.calnelor.bizorder.data.PagedData
import com.calnelor.bizorder.data.Reply
import com.calnelor.bizorder.data.settings.OperationData
import com.calnelor.bizorder.data.settings.RuleData
import com.calnelor.bizorder.data.settings.RuleQuery
import com.calnelor.bizorder.settings.common.SettingsController
import com.calnelor.bizorder.settings.common.SkipAuth
import com.calnelor.bizorder.settings.services.RuleService
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@SettingsController
@RestController
@RequestMapping("/settings/rule")
class RuleController(val ruleService: RuleService) {

    @PostMapping("/query/list")
    fun queryRuleList(@RequestBody ruleQuery: RuleQuery): Reply<List<RuleData>> {
        return ruleService.queryRuleList(ruleQuery)
    }

    @PostMapping("/query/page/list")
    fun queryPageRuleList(@RequestBody ruleQuery: RuleQuery): Reply<PagedData<RuleData>> {
        // Overwrites whatever the client sent with true before the service sees the query; the
        // plain list endpoint above passes the flag through as received.
        ruleQuery.authFlag = true
        return ruleService.queryPageRuleList(ruleQuery)
    }

    @GetMapping("/query/detail/{id}")
    fun queryRuleDetail(@PathVariable id: Long): Reply<List<OperationData>> {
        return ruleService.queryRuleDetail(id)
    }

    @PostMapping("/save")
    fun saveRule(@RequestBody ruleData: RuleData): Reply<String> {
        return ruleService.saveRule(ruleData)
    }

    @PostMapping("/update")
    fun updateRule(@RequestBody ruleData: RuleData): Reply<String> {
        return ruleService.updateRule(ruleData)
    }

    @DeleteMapping("/delete/{id}")
    fun deleteRule(@PathVariable id: Long): Reply<String> {
        return ruleService.deleteRule(id)
    }

    @PostMapping("/delete/batch")
    fun batchDeleteRule(@RequestBody ids: List<Long>): Reply<String> {
        return ruleService.batchDeleteRule(ids)
    }

    @PostMapping("/query/queryBatchByIds")
    @SkipAuth
    fun queryBatchByIds(@RequestBody ruleQuery: RuleQuery): Reply<List<RuleData>> {
        // The !! throws NullPointerException when the body carries no ruleIds, so the service is
        // never called with null.
        return ruleService.queryBatchRuleData(ruleQuery.ruleIds!!)
    }

    /**
     * Returned as a bare map, not wrapped in Reply. Keys are sorted in ascending signed byte
     * order, and toMap keeps that order because it builds an insertion-ordered map. If two
     * constants shared a code, the later one's description would replace the earlier.
     */
    @GetMapping("/bizorder-schema/number_policies")
    fun getNumberPolicies(): Map<Byte, String?> = NumberPolicy.entries
        .map { it.code to it.description }
        .sortedBy { it.first }
        .toMap()

    companion object

}
