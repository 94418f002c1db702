/*
 * Checks that the connection routes read rows of the connection table, one by id and all as a
 * list, using a row inserted directly through JDBC.
 */
package com.calnelor.bizorder.settings

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ConnectionControllerTest : SettingsTestBase() {

    @Test
    fun `connections are read by id and listed`() {
        // Reuses the clock-based tenant id as the row id.
        val id = tenantId
        jdbc.update("INSERT INTO connection (id, datasource, port, initial_catalog, username) VALUES (?, '127.0.0.1', 3306, 'bizorder_p0', 'root')", id)
        try {
            // Even the single read comes back as an array; the column initial_catalog appears as
            // initialCatalog.
            val one = Json.parseToJsonElement(get("/settings/connection/$id")).jsonObject["result"]!!.jsonArray.single().jsonObject
            assertEquals("bizorder_p0", one["initialCatalog"]!!.jsonPrimitive.content)
            val all = Json.parseToJsonElement(get("/settings/connection/list")).jsonObject["result"]!!.jsonArray
            assertTrue(all.any { it.jsonObject["id"]!!.jsonPrimitive.content == "$id" })
        } finally {
            // Removed in finally, because the base class's cleanUp does not cover the connection
            // table.
            jdbc.update("DELETE FROM connection WHERE id = ?", id)
        }
    }
}
