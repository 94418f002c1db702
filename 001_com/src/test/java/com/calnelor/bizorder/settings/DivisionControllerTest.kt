/*
 * Covers divisions in three ways: plain create, read, rename and delete through the division
 * routes; partner sync, which files new companies under a 未分组 division; and the deletePartnerQueue
 * listener, which removes partner companies by tenant and tax number. The last test reaches the
 * listener over RabbitMQ and polls the database until the listener has acted.
 */
package com.calnelor.bizorder.settings

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.springframework.amqp.rabbit.core.RabbitTemplate
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders

class DivisionControllerTest : SettingsTestBase() {
    @Autowired lateinit var rabbit: RabbitTemplate

    /**
     * Divisions whose name matches, taking the first page of ten.
     */
    private fun page(name: String) = Json.parseToJsonElement(
        post("/settings/division/page/list", """{"name":"$name","pageInfo":{"pageIndex":0,"pageSize":10}}""")
    ).jsonObject["result"]!!.jsonObject["data"]!!.jsonArray

    @Test
    fun `divisions are saved, found, renamed and deleted`() {
        // Account type 2, with the tenant as parent, puts the division at the top level of this
        // tenant.
        val saved = Json.parseToJsonElement(post("/settings/division/save", """{"name":"华东","accountType":2,"parentId":"$tenantId"}"""))
        val id = saved.jsonObject["result"]!!.jsonPrimitive.content
        assertEquals("华东", page("华东").single().jsonObject["name"]!!.jsonPrimitive.content)

        // Only id and name are sent; the new name then shows among the tenant's children.
        post("/settings/division/update", """{"id":"$id","name":"华东区"}""")
        val children = get("/settings/division/query/sublist/$tenantId")
        assertTrue("华东区" in Json.parseToJsonElement(children).jsonObject["result"]!!.jsonArray.map { it.jsonObject["name"]!!.jsonPrimitive.content })

        call(MockMvcRequestBuilders.delete("/settings/division/delete/$id"))
        assertEquals(0, page("华东").size)
    }

    @Test
    fun `partners are synchronised under 未分组 and removed again`() {
        // One partner company of this tenant, wrapped in a list because the sync and delete routes
        // both take a list.
        val partner = """[{"tenantId":"$tenantId","name":"丙公司","taxNumber":"91310000MA1FL0003X"}]"""
        post("/settings/division/sync/partner", partner)
        // After the sync, the tenant has exactly one 未分组 division, and its id is taken as the
        // parent.
        val ungrouped = page("未分组").single().jsonObject["id"]!!.jsonPrimitive.content
        val company = Json.parseToJsonElement(post("/settings/company/query/list", """{"taxNumber":"91310000MA1FL0003X"}"""))
            .jsonObject["result"]!!.jsonArray.single().jsonObject
        val leaves = Json.parseToJsonElement(get("/settings/division/query/sublist/$ungrouped")).jsonObject["result"]!!.jsonArray
        // The company's own division is the only child of 未分组.
        assertEquals(company["divisionId"], leaves.single().jsonObject["id"])

        // Deleting the partner removes its company, so the company list comes back empty.
        post("/settings/division/delete/partner", partner)
        assertEquals(0, Json.parseToJsonElement(post("/settings/company/query/list", """{"searchType":"1"}""")).jsonObject["result"]!!.jsonArray.size)
    }

    @Test
    fun `a partner delete message of two tenants keeps the second tenant's company that sits in a receivable division`() {
        // A second tenant, one above this class's tenant; its rows are removed in finally.
        val other = tenantId + 1
        // Counts the live (deletion_flag 0) companies of a tenant with a given tax number.
        val live = { tenant: Long, taxNo: String -> jdbc.queryForObject("SELECT COUNT(*) FROM company WHERE tenant_id = ? AND tax_number = ? AND deletion_flag = 0", Int::class.java, tenant, taxNo) }
        try {
            post("/settings/division/sync/partner", """[{"tenantId":"$tenantId","name":"丁公司","taxNumber":"91310000MA1FL0004X"},{"tenantId":"$other","name":"戊公司","taxNumber":"91310000MA1FL0005X"}]""")
            // Moves 戊公司's division to account type 2, the receivable kind named in the test, which
            // the delete message must leave alone.
            jdbc.update("UPDATE division SET account_type = 2 WHERE tenant_id = ? AND name = ?", other, "戊公司")

            // Sent by queue name through the default exchange; the listener then acts
            // asynchronously.
            rabbit.convertAndSend("deletePartnerQueue", """[{"tenantId":"$tenantId","taxNumber":"91310000MA1FL0004X"},{"tenantId":"$other","taxNumber":"91310000MA1FL0005X"}]""")
            // Polls every 200 ms, for up to 20 s, until the first tenant's company is gone.
            val deadline = System.currentTimeMillis() + 20_000
            while (live(tenantId, "91310000MA1FL0004X") > 0 && System.currentTimeMillis() < deadline) Thread.sleep(200)

            assertEquals(0, live(tenantId, "91310000MA1FL0004X"))
            // The second company is still live once the first one is gone.
            assertEquals(1, live(other, "91310000MA1FL0005X"))
        } finally {
            // cleanUp covers only this class's tenant, so the second tenant's rows are removed
            // here.
            listOf("company", "division", "division_company").forEach { jdbc.update("DELETE FROM $it WHERE tenant_id = ?", other) }
        }
    }
}
