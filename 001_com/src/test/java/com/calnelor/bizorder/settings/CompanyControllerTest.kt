/*
 * Exercises the company and division routes. Saving a company stores its SHA1 key. Syncing a
 * company gives it a division of its own under the tenant. The company operation route moves that
 * division under a group, or back under 未分组, and announces the change on the division fanout
 * exchange. Lookups go through query/list, filtered either by searchType or by tax number.
 */
package com.calnelor.bizorder.settings

import com.calnelor.bizorder.entities.settings.Company
import com.calnelor.bizorder.rules.settings.computeSha1Key
import com.calnelor.bizorder.utils.RabbitConstant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.springframework.amqp.core.BindingBuilder
import org.springframework.amqp.core.FanoutExchange
import org.springframework.amqp.rabbit.core.RabbitAdmin
import org.springframework.amqp.rabbit.core.RabbitTemplate
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders

class CompanyControllerTest : SettingsTestBase() {
    @Autowired lateinit var rabbit: RabbitTemplate

    /**
     * Lists the tenant's companies, using searchType 1.
     */
    private fun companies(): List<JsonObject> = Json.parseToJsonElement(post("/settings/company/query/list", """{"searchType":"1"}"""))
        .jsonObject["result"]!!.jsonArray.map { it.jsonObject }

    /**
     * Ids of the divisions directly under a parent; the parent may be the tenant id itself, for
     * the top level.
     */
    private fun children(parentId: Any) = Json.parseToJsonElement(get("/settings/division/query/sublist/$parentId"))
        .jsonObject["result"]!!.jsonArray.map { it.jsonObject["id"]!!.jsonPrimitive.content }

    @Test
    fun `a company is saved with its sha1 key, listed and deleted`() {
        post("/settings/company/save", """{"name":"甲公司","taxNumber":"91310000MA1FL0001X"}""")
        val company = companies().single()
        // The hash must equal the key computed from tenant, name and tax number, so the route keys
        // companies the same way computeSha1Key does.
        assertEquals(computeSha1Key(Company(tenantId = tenantId, name = "甲公司", taxNumber = "91310000MA1FL0001X")), company["hash"]!!.jsonPrimitive.content)

        // Deleting by id leaves the list empty again.
        call(MockMvcRequestBuilders.delete("/settings/company/delete/${company["id"]!!.jsonPrimitive.content}"))
        assertTrue(companies().isEmpty())
    }

    @Test
    fun `binding moves the company's division under the group, unbinding back under 未分组, and tells the division exchange`() {
        get("/settings/company/sync/$tenantId/91310000MA1FL0002X/乙公司")
        // The sync route above created the company with a division of its own; the company is
        // found again by its tax number.
        val company = Json.parseToJsonElement(post("/settings/company/query/list", """{"taxNumber":"91310000MA1FL0002X"}"""))
            .jsonObject["result"]!!.jsonArray.single().jsonObject
        val companyId = company["id"]!!.jsonPrimitive.content
        val divisionId = company["divisionId"]!!.jsonPrimitive.content
        // Right after the sync, the company's division sits directly under the tenant.
        assertEquals(listOf(divisionId), children(tenantId))

        // division/save answers with the new division's id as its result.
        val group = Json.parseToJsonElement(post("/settings/division/save", """{"name":"集团一部","accountType":2,"parentId":"$tenantId"}""")).jsonObject["result"]!!.jsonPrimitive.content
        // Created here because unbinding puts the company's division under the tenant's 未分组
        // division.
        val ungrouped = Json.parseToJsonElement(post("/settings/division/save", """{"name":"未分组","accountType":2,"parentId":"$tenantId"}""")).jsonObject["result"]!!.jsonPrimitive.content

        val admin = RabbitAdmin(rabbit)
        // A server-named queue, bound to the fanout exchange so that it receives a copy of each
        // division notice.
        val notices = admin.declareQueue()!!
        admin.declareBinding(BindingBuilder.bind(notices).to(FanoutExchange(RabbitConstant.DIVISION_EXCHANGE)))
        // Operation type 1 binds: each listed company's division moves under the given divisionId.
        post("/settings/company/operation", """{"divisionId":"$group","companyList":[{"id":"$companyId","divisionId":"$divisionId"}],"companyOperationType":1}""")
        assertEquals(listOf(divisionId), children(group))
        // Waits up to 5 s; !! fails the test if no notice arrived.
        val notice = rabbit.receive(notices.name, 5000)!!
        // The notice body lists the affected tenant ids, here only this one, and its event header
        // names the change.
        assertEquals("[$tenantId]", String(notice.body))
        assertEquals("update", notice.messageProperties.headers["event"])
        // Deleted once it has been read, since nothing else consumes it.
        admin.deleteQueue(notices.name)

        // Operation type 0 unbinds, so no target division is sent.
        post("/settings/company/operation", """{"companyList":[{"id":"$companyId"}],"companyOperationType":0}""")
        assertEquals(listOf(divisionId), children(ungrouped))
        // The group is left with no children.
        assertTrue(children(group).isEmpty())
    }
}
