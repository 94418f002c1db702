package com.calnelor.bizorder.settings

import org.mybatis.spring.annotation.MapperScan
import org.junit.jupiter.api.AfterAll
import org.springframework.amqp.rabbit.listener.api.RabbitListenerErrorHandler
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.SpringBootConfiguration
import org.springframework.boot.autoconfigure.EnableAutoConfiguration
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc
import org.springframework.boot.test.context.SpringBootTest
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.ComponentScan
import org.springframework.http.MediaType
import org.springframework.jdbc.core.JdbcTemplate
import org.springframework.test.context.TestPropertySource
import org.springframework.test.context.jdbc.Sql
import org.springframework.test.web.servlet.MockMvc
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders
import org.springframework.test.web.servlet.result.MockMvcResultMatchers.status
import org.springframework.util.Base64Utils
import org.junit.jupiter.api.TestInstance

/** The bizorder packages on MyBatis-Plus and the MariaDB seller_config, with its schema applied. */
@SpringBootConfiguration
@EnableAutoConfiguration
@ComponentScan("com.calnelor.bizorder")
@MapperScan("com.calnelor.bizorder.settings.repositories")
class BizorderTestApp {
    @Bean
    fun mqErrorHandler() = RabbitListenerErrorHandler { _, _, e -> throw e }
}

@SpringBootTest(classes = [BizorderTestApp::class])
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

    @AfterAll
    fun cleanUp() {
        listOf("company", "division", "division_company", "rule", "operation").forEach {
            jdbc.update("DELETE FROM $it WHERE tenant_id = ?", tenantId)
        }
    }
}
