package com.calnelor.bizorder.settings

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders

class DivisionControllerTest : SettingsTestBase() {

    private fun page(name: String) = Json.parseToJsonElement(
        post("/settings/division/page/list", """{"name":"$name","pageInfo":{"pageIndex":0,"pageSize":10}}""")
    ).jsonObject["result"]!!.jsonObject["data"]!!.jsonArray

    @Test
    fun `divisions are saved, found, renamed and deleted`() {
        val saved = Json.parseToJsonElement(post("/settings/division/save", """{"name":"华东","accountType":2,"parentId":"$tenantId"}"""))
        val id = saved.jsonObject["result"]!!.jsonPrimitive.content
        assertEquals("华东", page("华东").single().jsonObject["name"]!!.jsonPrimitive.content)

        post("/settings/division/update", """{"id":"$id","name":"华东区"}""")
        val children = get("/settings/division/query/sublist/$tenantId")
        assertTrue("华东区" in Json.parseToJsonElement(children).jsonObject["result"]!!.jsonArray.map { it.jsonObject["name"]!!.jsonPrimitive.content })

        call(MockMvcRequestBuilders.delete("/settings/division/delete/$id"))
        assertEquals(0, page("华东").size)
    }

    @Test
    fun `partners are synchronised under 未分组 and removed again`() {
        val partner = """[{"tenantId":"$tenantId","name":"丙公司","taxNumber":"91310000MA1FL0003X"}]"""
        post("/settings/division/sync/partner", partner)
        val ungrouped = page("未分组").single().jsonObject["id"]!!.jsonPrimitive.content
        val company = Json.parseToJsonElement(post("/settings/company/query/list", """{"taxNumber":"91310000MA1FL0003X"}"""))
            .jsonObject["result"]!!.jsonArray.single().jsonObject
        val leaves = Json.parseToJsonElement(get("/settings/division/query/sublist/$ungrouped")).jsonObject["result"]!!.jsonArray
        assertEquals(company["divisionId"], leaves.single().jsonObject["id"])

        post("/settings/division/delete/partner", partner)
        assertEquals(0, Json.parseToJsonElement(post("/settings/company/query/list", """{"searchType":"1"}""")).jsonObject["result"]!!.jsonArray.size)
    }
}
