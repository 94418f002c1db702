/*
 * Tests the rule routes. A rule belongs to a bizorder schema and carries ordered operations. Rule
 * codes are unique per tenant, compared as whole codes.
 */
package com.calnelor.bizorder.settings

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Test
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders

class RuleControllerTest : SettingsTestBase() {

    private fun result(json: String) = Json.parseToJsonElement(json).jsonObject["result"]!!

    /**
     * Rules with a matching code, taking the first page of ten.
     */
    private fun rules(code: String) =
        result(post("/settings/rule/query/page/list", """{"code":"$code","pageInfo":{"pageIndex":0,"pageSize":10}}""")).jsonObject["data"]!!.jsonArray

    /**
     * Lazy, so that the schema is granted and saved once, on first use, after Spring has injected
     * the base class's fields; every rule built below points at it.
     */
    private val schemaId by lazy { grantSchemas("规则单"); saveSchema("RS", "规则单") }

    /**
     * A rule with a single merge operation; the body starts with { so that update can splice an id
     * in as the first key.
     */
    private fun rule(code: String, name: String) =
        """{"code":"$code","name":"$name","autoRun":true,"priority":1,"enabled":true,"bizorderSchemaId":"$schemaId",
           "operations":[{"operationType":2,"operatorKey":"merge","strategyKey":"byBuyer","ordinal":1}]}"""

    @Test
    fun `a rule is saved with its operations, found, renamed and deleted`() {
        val code = "R$tenantId"
        // Saving answers with 成功 as its result.
        assertEquals("成功", result(post("/settings/rule/save", rule(code, "合并规则"))).jsonPrimitive.content)
        val saved = rules(code).single().jsonObject
        val id = saved["id"]!!.jsonPrimitive.content
        assertEquals("merge", result(get("/settings/rule/query/detail/$id")).jsonArray.single().jsonObject["operatorKey"]!!.jsonPrimitive.content)

        // replaceFirst inserts the id in front of the other keys, turning the save body into an
        // update body.
        post("/settings/rule/update", rule(code, "合并规则二").replaceFirst("{", """{"id":"$id","""))
        assertEquals("合并规则二", rules(code).single().jsonObject["name"]!!.jsonPrimitive.content)

        call(MockMvcRequestBuilders.delete("/settings/rule/delete/$id"))
        // A deleted rule drops out of the paged query.
        assertEquals(0, rules(code).size)
    }

    @Test
    fun `a rule code in use is refused`() {
        val code = "D$tenantId"
        val first = Json.parseToJsonElement(post("/settings/rule/save", rule(code, "甲"))).jsonObject
        val again = Json.parseToJsonElement(post("/settings/rule/save", rule(code, "乙"))).jsonObject
        // As with schemas, the refusal shows only in the reply code; the list still holds one
        // rule.
        assertNotEquals(first["code"], again["code"])
        assertEquals(1, rules(code).size)
    }

    @Test
    fun `a rule code that is only part of a code in use is saved`() {
        val code = "P$tenantId"
        // Saving P<id>0 first shows that the uniqueness check compares whole codes, not prefixes,
        // because P<id> is then still saved.
        post("/settings/rule/save", rule("${code}0", "甲"))
        post("/settings/rule/save", rule(code, "乙"))
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM rule WHERE tenant_id = ? AND code = ?", Int::class.java, tenantId, code))
    }
}
