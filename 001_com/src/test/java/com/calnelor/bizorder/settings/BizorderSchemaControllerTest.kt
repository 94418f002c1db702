/*
 * Drives the bizorder schema routes of the config service end to end through SettingsTestBase:
 * save, list, detail, page, update, delete and sync. Which schemas are listed depends on what the
 * user center grants. Deletion depends on cfg_config rows and on the bill service. Sync posts to a
 * second server on port 8090, which keeps the schemas it receives.
 */
package com.calnelor.bizorder.settings

import com.calnelor.standin.StandIns
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Test
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders

class BizorderSchemaControllerTest : SettingsTestBase() {

    /**
     * Every route wraps its answer in a result field; this unwraps it, and !! fails the test if
     * the field is missing.
     */
    private fun result(json: String) = Json.parseToJsonElement(json).jsonObject["result"]!!

    /**
     * The field keys of a schema's detail, collected as a set so that their order does not matter.
     */
    private fun keys(id: Long) = result(get("/settings/bizorder-schema/query/detail/$id")).jsonArray
        .map { it.jsonObject["fieldKey"]!!.jsonPrimitive.content }.toSet()

    private fun listed(code: String) = result(post("/settings/bizorder-schema/query/list", """{"code":"$code"}""")).jsonArray

    @Test
    fun `a schema is saved with its fields, listed for the users the user center grants it to, and its fields replaced`() {
        // Only 销售单 is granted, which is why BT2, although it is saved too, lists nothing below.
        grantSchemas("销售单")
        val id = saveSchema("BT1", "销售单")
        saveSchema("BT2", "退货单")

        assertEquals("销售单", listed("BT1").single().jsonObject["name"]!!.jsonPrimitive.content)
        assertEquals(0, listed("BT2").size)
        assertEquals(setOf("bizorderNumber"), keys(id))
        // Page 0 with size 1 holds the one matching schema.
        val page = result(post("/settings/bizorder-schema/query/page/list", """{"code":"BT1","pageInfo":{"pageIndex":0,"pageSize":1}}"""))
        assertEquals(1, page.jsonObject["data"]!!.jsonArray.size)

        // An update with a fields list replaces the fields rather than adding to them:
        // bizorderNumber is gone afterwards.
        post("/settings/bizorder-schema/update", """{"id":"$id","fields":[${schemaField("sellerName")},${schemaField("buyerName")}]}""")
        assertEquals(setOf("sellerName", "buyerName"), keys(id))
    }

    @Test
    fun `a second schema with a code in use is refused`() {
        val body = """{"code":"DUP","name":"重复","type":1,"numberPolicy":1,"fields":[${schemaField("bizorderNumber")}]}"""
        val first = Json.parseToJsonElement(post("/settings/bizorder-schema/save", body)).jsonObject
        val again = Json.parseToJsonElement(post("/settings/bizorder-schema/save", body)).jsonObject
        // The refusal shows only as a different reply code, because call expects HTTP 200 either
        // way; the row count then confirms there is a single DUP schema.
        assertNotEquals(first["code"], again["code"])
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM bizorder_schema WHERE tenant_id = ? AND code = ?", Int::class.java, tenantId, "DUP"))
    }

    @Test
    fun `a schema is deleted once the config service finds neither a rule nor a bill of its name`() {
        val id = saveSchema("DEL", "待删单")
        val delete = { Json.parseToJsonElement(call(MockMvcRequestBuilders.delete("/settings/bizorder-schema/delete/$id"))).jsonObject["message"]?.jsonPrimitive?.content }
        // Lies between 930,000,000 and 938,999,999 when nanoTime is positive; for example,
        // nanoTime 12,345,678 gives 930,000,000 + 3,345,678 = 933,345,678.
        val configId = 930_000_000L + System.nanoTime() % 9_000_000L
        // A rule config whose salesbill_type is the schema's name, under this tenant as seller
        // group, blocks the delete.
        jdbc.update("INSERT INTO cfg_config (config_id, config_type, status, salesbill_type, business_bill_type, seller_group_id) VALUES (?, 1, 1, '待删单', 'AR', ?)", configId, tenantId)
        assertEquals("删除业务对象失败,业务分类[待删单]已配置规则", delete())

        jdbc.update("DELETE FROM cfg_config WHERE config_id = ?", configId)
        val bill = 940_000_000L + System.nanoTime() % 9_000_000L
        // With the rule removed, a bill of that type in the bill service is what blocks deletion
        // next.
        STAND_INS.bill.putBill(mapOf("salesbillId" to bill, "salesbillType" to "待删单", "sellerGroupId" to tenantId))
        assertEquals("删除业务对象失败,已存在业务分类[待删单]的单据", delete())

        STAND_INS.bill.removeBill(bill)
        // With neither left, the delete goes through; success is checked by finding no row with
        // deletion_flag 0 for the id.
        delete()
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM bizorder_schema WHERE id = ? AND deletion_flag = 0", Int::class.java, id))
    }

    @Test
    fun `a schema sync posts each schema of the tenant to the other environment, which keeps them`() {
        saveSchema("SYN1", "同步单一")
        saveSchema("SYN2", "同步单二")
        // the other environments are on localhost:8090 (EnvEnum), where their gateway's stand-in answers while this test runs
        val other = StandIns.start(8090, ObjectMapper().createObjectNode())
        try {
            // The target tenant in the other environment is the next id up.
            val target = tenantId + 1
            // The sync reply maps each schema name to its outcome text, which is 成功 on success.
            val synced = { result(get("/settings/bizorder-schema/sync/FAT/$target/ALL")).jsonObject.mapValues { it.value.jsonPrimitive.content } }
            assertEquals(mapOf("同步单一" to "成功", "同步单二" to "成功"), synced().filterKeys { it.startsWith("同步") })
            // The other server keeps the schemas in save order; the filter drops schemas that
            // other tests of this class saved for the same tenant.
            assertEquals(listOf("同步单一", "同步单二"), other.otherEnvironment.schemaNames(target).filter { it.startsWith("同步") })
            // a second sync finds their codes taken there
            assertEquals("业务单类型代码已存在", synced()["同步单一"])
        } finally {
            // Stopped in finally, so port 8090 is free again even when an assertion fails.
            other.stop()
        }
    }
}
