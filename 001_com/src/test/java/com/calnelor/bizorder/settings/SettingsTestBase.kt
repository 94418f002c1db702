package com.calnelor.bizorder.settings

import com.calnelor.standin.StandIns
import com.calnelor.seller.config.SellerConfigApplication
import com.netflix.config.ConcurrentCompositeConfiguration
import com.netflix.config.ConfigurationManager
import java.net.ServerSocket
import org.junit.jupiter.api.AfterAll
import org.json.JSONObject
import org.junit.jupiter.api.TestInstance
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.http.MediaType
import org.springframework.jdbc.core.JdbcTemplate
import org.springframework.test.context.DynamicPropertyRegistry
import org.springframework.test.context.DynamicPropertySource
import org.springframework.test.context.TestPropertySource
import org.springframework.test.context.jdbc.Sql
import org.springframework.test.web.servlet.MockMvc
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders
import org.springframework.test.web.servlet.result.MockMvcResultMatchers.status
import org.springframework.util.Base64Utils

/**
 * The config service as its start class builds it, on the MariaDB seller_config with the bizorder
 * schema applied, listening on a free port (the settings call the config service's own routes over
 * HTTP); the user center, outside-company, coordination and bill services it calls are the
 * stand-ins of stubs/ ([STAND_INS]).
 */
@SpringBootTest(classes = [SellerConfigApplication::class], webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
@AutoConfigureMockMvc
@TestPropertySource(locations = ["classpath:bizorder-test.properties"])
@Sql(scripts = ["classpath:db/bizorder-schema.sql"])
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class SettingsTestBase {
    @Autowired lateinit var mvc: MockMvc
    @Autowired lateinit var jdbc: JdbcTemplate

    val tenantId = 880_000_000_000L + System.nanoTime() % 1_000_000_000L

    fun call(request: MockHttpServletRequestBuilder, body: String? = null): String {
        val user = """{"tenantId":$tenantId,"id":7,"userName":"tester"}"""
        request.header("x-phoenix-userinfo", Base64Utils.encodeToString(user.toByteArray()))
        body?.let { request.contentType(MediaType.APPLICATION_JSON).content(it) }
        return mvc.perform(request).andExpect(status().isOk).andReturn().response.getContentAsString(Charsets.UTF_8)
    }

    fun post(url: String, body: String) = call(MockMvcRequestBuilders.post(url), body)
    fun get(url: String) = call(MockMvcRequestBuilders.get(url))

    /** The user center grants user 7 of this tenant the bizorder schemas of these names (extension attribute authority). */
    fun grantSchemas(vararg names: String) {
        val authority = names.joinToString(",", "[", "]") { """{"objType":"$it"}""" }
        STAND_INS.userCenter.putUser("""{"id":"7","userName":"tester","tenantId":"$tenantId","businessExtensionAttribute":${JSONObject.quote(authority)}}""")
    }

    fun schemaField(key: String) =
        """{"fieldType":1,"fieldKey":"$key","name":"$key","queryMethod":1,"dataType":1,"predefined":true,"required":false,"editable":true,"visible":true}"""

    /** Saves a bizorder schema with one field through its route and gives its id. */
    fun saveSchema(code: String, name: String): Long {
        post("/settings/bizorder-schema/save", """{"code":"$code","name":"$name","type":1,"numberPolicy":1,"fields":[${schemaField("bizorderNumber")}]}""")
        return jdbc.queryForObject("SELECT id FROM bizorder_schema WHERE tenant_id = ? AND code = ?", Long::class.java, tenantId, code)!!
    }

    @AfterAll
    fun cleanUp() {
        listOf("company", "division", "division_company", "rule", "operation", "bizorder_schema", "bizorder_field").forEach {
            jdbc.update("DELETE FROM $it WHERE tenant_id = ?", tenantId)
        }
    }

    companion object {
        /** The outside services of the tests of this JVM. */
        val STAND_INS: StandIns = StandIns.start()

        @JvmStatic
        @DynamicPropertySource
        fun outsideServices(registry: DynamicPropertyRegistry) {
            val port = ServerSocket(0).use { it.localPort }
            registry.add("server.port") { port }
            registry.add("phoenix.seller.config.server.url") { "http://127.0.0.1:$port" }
            val bill = STAND_INS.address()
            registry.add("phoenix-bill-service.ribbon.listOfServers") { bill }
            // Ribbon reads its server lists from the JVM-wide Archaius config, which an earlier test context may have filled
            (ConfigurationManager.getConfigInstance() as ConcurrentCompositeConfiguration)
                .setOverrideProperty("phoenix-bill-service.ribbon.listOfServers", bill)
            registry.add("xforce-gateway") { STAND_INS.url() }
            registry.add("xforce.phoenix.out-side.url") { STAND_INS.url() }
            registry.add("xforce.phoenix.coordination.url") { STAND_INS.url() }
        }
    }
}
