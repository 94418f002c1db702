/*
 * Drives the config service's user center, outside company, coordination, org and issuer login
 * routes against the user center of STAND_INS: each test seeds tenants, users, orgs, companies or
 * packages there and reads them back through the service. The tenant routes sit under a base path
 * for this tenant and take the user header that SettingsTestBase sends. The app routes under
 * /api/v1/config instead take an X-Access-Token built by appGet. The tests also count the requests
 * the user center logged, to show caching and the token in use, and they check that the tasks and
 * controllers exist in the context.
 */
package com.calnelor.phoenix.infrastructure.usercenter

import com.calnelor.bizorder.settings.SettingsTestBase
import com.calnelor.bizorder.settings.SettingsTestBase.Companion.STAND_INS
import com.calnelor.phoenix.infrastructure.usercenter.helper.ClearUserCenterCacheTask
import com.calnelor.phoenix.infrastructure.usercenter.helper.UserCenterTokenTask
import com.calnelor.seller.config.facade.ConfigEncryptionFacade
import com.calnelor.standin.UserCenterStandIn
import java.net.URLEncoder
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.beans.factory.annotation.Value
import org.springframework.context.ApplicationContext
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders
import org.springframework.web.bind.annotation.RestController

/** The user center and org info routes of the config service, which read the user center (here the stand-in of stubs/). */
class UserCenterRoutesTest : SettingsTestBase() {
    @Autowired lateinit var context: ApplicationContext
    @Autowired lateinit var tokenTask: UserCenterTokenTask
    @Autowired lateinit var encryption: ConfigEncryptionFacade
    @Autowired lateinit var clearTask: ClearUserCenterCacheTask

    /**
     * Every user center route of this tenant starts with this path.
     */
    private val base = "/ms/api/v1/infrastructure/user-center/$tenantId"

    private fun json(text: String) = Json.parseToJsonElement(text).jsonObject

    /**
     * The default applies when the property is absent; appGet signs with whichever secret the
     * service reads.
     */
    @Value("\${xplat.security.token.secret:seller-local-token-secret}") lateinit var secret: String

    /** A GET of an app route, with the access token it takes: an HS256 JWT under the service's secret, carrying the user. */
    private fun appGet(url: String): JsonObject {
        // JWT parts are Base64url-encoded without padding.
        val b64 = Base64.getUrlEncoder().withoutPadding()
        // Header and payload; userInfo is itself a JSON string, carrying the tenant as groupId and
        // user 7 as sysUserId.
        val content = b64.encodeToString("""{"alg":"HS256"}""".toByteArray()) + "." +
            b64.encodeToString("""{"userInfo":"{\"groupId\":$tenantId,\"sysUserId\":7}"}""".toByteArray())
        // The signature is the HMAC-SHA256 of header.payload under the secret, appended as the
        // third part of the token.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        return json(call(MockMvcRequestBuilders.get(url).header("X-Access-Token", content + "." + b64.encodeToString(mac.doFinal(content.toByteArray())))))
    }

    @Test
    fun `a user and its tenant are read from the user center, the user with its orgs, which take the user's tenant, and its authority derived from them`() {
        // Put first so that the tenant read can find it; its name also fills the user's orgs
        // later.
        STAND_INS.userCenter.putTenant("""{"tenantId":"$tenantId","tenantName":"甲租户","tenantCode":"T$tenantId"}""")
        assertEquals("甲租户", json(get("$base/tenant"))["result"]!!.jsonObject["tenantName"]!!.jsonPrimitive.content)

        // Org 31 is a company org with company 41 and a tax number; org 32 has type 0 and no
        // company.
        STAND_INS.userCenter.putUser("""{"id":"21","userName":"张三","tenantId":"$tenantId","tenantName":"甲租户",
            "currentOrgs":[{"orgId":31,"orgType":1,"companyId":41,"taxNum":"91310000MA1FL0001X"},{"orgId":32,"orgType":0}],
            "parentCompanies":[{"orgId":31,"orgType":1,"companyId":41,"taxNum":"91310000MA1FL0001X"}]}""")

        val user = json(get("$base/users/21"))
        assertEquals("1", user["code"]!!.jsonPrimitive.content)
        val result = user["result"]!!.jsonObject
        assertEquals("张三", result["userName"]!!.jsonPrimitive.content)
        // The orgs come back carrying the user's tenant name, although the stored orgs had none.
        assertEquals("甲租户", result["currentOrgs"]!!.jsonArray[0].jsonObject["tenantName"]!!.jsonPrimitive.content)

        // Each flag asks for one derived list in the answer.
        val auth = json(post("$base/users/auth", """{"userId":21,"queryOrgIdsInCurrentOrgs":true,"queryCompanyIdsInCurrentOrgs":true,"queryTaxNumsInParentCompanies":true}"""))["result"]!!.jsonObject
        // The ids of every current org, in order, whatever their type.
        assertEquals(listOf("31", "32"), auth["orgIdsInCurrentOrgs"]!!.jsonArray.map { it.jsonPrimitive.content })
        // Only org 31 has a company, so 41 is the only id.
        assertEquals(listOf("41"), auth["companyIdsInCurrentOrgs"]!!.jsonArray.map { it.jsonPrimitive.content })
        // Taken from parentCompanies, not from currentOrgs.
        assertEquals(listOf("91310000MA1FL0001X"), auth["taxNumsInParentCompanies"]!!.jsonArray.map { it.jsonPrimitive.content })
        // every call carried the app token the token task got from the user center
        assertTrue(STAND_INS.userCenter.requests().filter { it.contains("/v2/users/21") }.all { UserCenterStandIn.knows(it.substringAfterLast(' ')) })
    }

    @Test
    fun `a user's multi-scale orgs and companies and all parent companies are read and cached, and the cache clearing job runs both steps`() {
        // Org 3300 is a company org; org 3301 is of type 2 and, by its parentIds, sits under 3300;
        // org 3302 is a company org whose only parent is itself.
        STAND_INS.userCenter.putOrg("""{"orgId":"3300","orgType":1,"companyId":"4300","taxNum":"91310000MA1FL0005X","tenantId":"$tenantId"}""")
        STAND_INS.userCenter.putOrg("""{"orgId":"3301","orgType":2,"parentIds":"3300#3301#","tenantId":"$tenantId"}""")
        STAND_INS.userCenter.putOrg("""{"orgId":"3302","orgType":1,"companyId":"4302","taxNum":"91310000MA1FL0006X","parentIds":"3302#","tenantId":"$tenantId"}""")
        // The user sits in orgs 3301 and 3302 only, not in 3300.
        STAND_INS.userCenter.putUser("""{"id":"23","tenantId":"$tenantId","currentOrgs":[{"orgId":3301},{"orgId":3302}]}""")
        // A local helper that also asserts success code 1 before returning the result.
        fun result(route: String) = json(get("$base/users/23/$route")).also { assertEquals("1", it["code"]!!.jsonPrimitive.content) }["result"]!!
        fun companies(route: String) = result(route).jsonArray.map { it.jsonObject["companyId"]!!.jsonPrimitive.content }

        // scaleMap groups the user's org ids by org type: type 1 holds 3302 and type 2 holds 3301.
        val scaleMap = result("multi-scale-orgs").jsonObject["scaleMap"]!!.jsonObject
        assertEquals(listOf("3302"), scaleMap["1"]!!.jsonArray.map { it.jsonPrimitive.content })
        assertEquals(listOf("3301"), scaleMap["2"]!!.jsonArray.map { it.jsonPrimitive.content })
        // Of the user's orgs, only 3302 carries a company.
        assertEquals(listOf("4302"), companies("multi-scale-companies"))
        // the store's parent company is looked up beside the user's own company
        assertEquals(listOf("4302", "4300"), companies("all-parent-companies"))
        // answered again from the cache
        assertEquals(listOf("4302", "4300"), companies("all-parent-companies"))
        // Across both calls, org 3300 was requested only once; that count of logged requests is
        // what shows the cache held.
        assertEquals(1, STAND_INS.userCenter.requests().count { it.contains("ids=3300") })

        // The job reports the outcomes of its two steps joined by an underscore.
        assertEquals("true_true", clearTask.execute("").msg)
    }

    @Test
    fun `a user the user center does not know gives its failure code`() {
        // User 99 was never put, so the route answers with code 0 instead of failing the HTTP
        // call.
        assertEquals("0", json(get("$base/users/99"))["code"]!!.jsonPrimitive.content)
    }

    @Test
    fun `outside companies and coordination info are read from their services`() {
        // Outside companies are keyed by tenant and user id, the two path parts of the route.
        STAND_INS.userCenter.putOutsideCompanies("$tenantId/21", """[{"companyName":"乙公司","taxNum":"91310000MA1FL0002X"}]""")
        val outside = json(get("/ms/api/v1/infrastructure/outside/companies/$tenantId/21"))
        assertEquals("91310000MA1FL0002X", outside["result"]!!.jsonArray.single().jsonObject["taxNum"]!!.jsonPrimitive.content)

        // Coordination info is looked up by tax number.
        STAND_INS.userCenter.putCoordination("""{"taxNum":"91310000MA1FL0002X","coordinationTaxNums":["91310000MA1FL0003X"]}""")
        val info = json(post("/ms/api/v1/infrastructure/coordination/coordination-info", """{"tenantId":$tenantId,"taxNum":"91310000MA1FL0002X"}"""))
        assertEquals("91310000MA1FL0003X", info["result"]!!.jsonObject["coordinationTaxNums"]!!.jsonArray.single().jsonPrimitive.content)
    }

    @Test
    fun `an org is read by id or by key with the company of its nearest company org, and an unknown one is not found`() {
        // The store, of type 2, has no company of its own; its parent 3100 is a company org with
        // company 4100.
        val store = """{"orgId":"3101","orgType":2,"orgCode":"S01","orgName":"门店","parentId":"3100","tenantId":"$tenantId"}"""
        STAND_INS.userCenter.putOrg(store)
        STAND_INS.userCenter.putOrg("""{"orgId":"3100","orgType":1,"companyId":"4100","tenantId":"$tenantId"}""")
        STAND_INS.userCenter.putCompany("""{"companyId":"4100","companyName":"甲公司","taxNum":"91310000MA1FL0004X"}""")

        // Uses appGet, because the /api/v1/config routes take the JWT instead of the user header.
        val byId = appGet("/api/v1/config/org/getByOrgId/3101")["result"]!!.jsonObject
        assertEquals("门店", byId["orgName"]!!.jsonPrimitive.content)
        // The company comes from the nearest company org among the parents, 3100, and from that
        // org's company record.
        assertEquals("甲公司", byId["company"]!!.jsonObject["companyName"]!!.jsonPrimitive.content)

        // isOrgCode=true makes orgKey an org code, here S01.
        val byKey = appGet("/api/v1/config/org/getOrgByOrgKeyAndTenantKey?tenantKey=$tenantId&orgKey=S01&isOrgCode=true")
        assertEquals("3101", byKey["result"]!!.jsonObject["orgId"]!!.jsonPrimitive.content)
        // The service forwards the lookup by org code and not by tenant code.
        assertTrue(STAND_INS.userCenter.requests().any { it.contains("/api/$tenantId/v2/orgs/S01?byTenantCode=false&byOrgCode=true") })

        // the tenant's orgs
        val ofTenant = json(get("$base/orgs"))["result"]!!.jsonArray.map { it.jsonObject["orgId"]!!.jsonPrimitive.content }
        // containsAll, since other tests of this class put orgs for the same tenant.
        assertTrue(ofTenant.containsAll(listOf("3100", "3101")))

        // 3199 was never put; the answer is code 0 with the not-found message rather than an HTTP
        // error.
        val unknown = appGet("/api/v1/config/org/getByOrgId/3199")
        assertEquals("0", unknown["code"]!!.jsonPrimitive.content)
        assertEquals("没有找到组织信息", unknown["message"]!!.jsonPrimitive.content)
    }

    /** Users by name or account, orgs by tax number, service packages, terminal switches and tenants by code; an unknown key finds none. */
    @Test
    fun `users, orgs, packages, terminal switches and tenants are read by their keys`() {
        val taxNos = listOf("91310000MA1FL0011X", "91685974YJ1PK4499X")
        // Two of each, with ids made by appending the index to the tenant id: tenant 880000000123
        // gives 8800000001230 and 8800000001231.
        taxNos.forEachIndexed { i, taxNo ->
            STAND_INS.userCenter.putUser("""{"id":"$tenantId$i","userName":"用户$i","accountName":"account$i","tenantId":"$tenantId"}""")
            STAND_INS.userCenter.putOrg("""{"orgId":"$tenantId$i","orgType":1,"companyId":"$tenantId$i","taxNum":"$taxNo","tenantId":"$tenantId"}""")
            // terminalSwitch takes the index, so the two tax numbers have switch 0 and 1.
            STAND_INS.userCenter.putCompany("""{"companyId":"$tenantId$i","taxNum":"$taxNo","tenantId":"$tenantId","hostTenantId":"$tenantId","terminalSwitch":$i}""")
            STAND_INS.userCenter.putPackage("""{"companyId":"$tenantId$i","taxNum":"$taxNo","servicePackageId":1,"servicePackageName":"包$i","status":1}""")
        }
        STAND_INS.userCenter.putTenant("""{"tenantId":"$tenantId","tenantName":"甲租户","tenantCode":"C$tenantId"}""")
        // The query routes return a page, whose rows sit under result.content.
        fun content(json: String) = json(json)["result"]!!.jsonObject["content"]!!.jsonArray.map { it.jsonObject }
        fun only(list: List<JsonObject>, field: String) = list.map { it[field]!!.jsonPrimitive.content }

        assertEquals(listOf("${tenantId}0"), only(content(post("$base/users/query", """{"userName":"用户0"}""")), "id"))
        assertEquals(listOf("${tenantId}1"), only(content(post("$base/users/by-account-name", """{"accountName":"account1"}""")), "id"))
        // An unknown account name finds an empty page, not an error.
        assertEquals(0, content(post("$base/users/by-account-name", """{"accountName":"nobody"}""")).size)

        val orgs = json(get("$base/orgs/tax-num/${taxNos[1]}"))["result"]!!.jsonArray.map { it.jsonObject }
        assertEquals(listOf("${tenantId}1"), only(orgs, "orgId"))
        // The org comes with its company, whose hostTenantId is this tenant.
        assertEquals("$tenantId", orgs.single()["company"]!!.jsonObject["hostTenantId"]!!.jsonPrimitive.content)
        assertEquals(0, json(get("$base/orgs/tax-num/91310000MA1FL0019X"))["result"]!!.jsonArray.size)

        assertEquals(listOf("包0"), only(content(post("$base/companies/packages/query", """{"companyId":"${tenantId}0"}""")), "servicePackageName"))
        // Read for each tax number in turn, giving 0 and then 1.
        assertEquals(listOf("0", "1"), taxNos.map { json(get("$base/terminal-switch/$it"))["result"]!!.jsonPrimitive.content })
        // An unknown tax number gives code 0 here, unlike the empty list the org route answers.
        assertEquals("0", json(get("$base/terminal-switch/91310000MA1FL0019X"))["code"]!!.jsonPrimitive.content)
        assertEquals(listOf("$tenantId"), only(content(post("$base/tenants/query", """{"tenantCode":"C$tenantId"}""")), "tenantId"))
    }

    /** The issuer login link takes the tenant of a tenant code or the host tenant of a tax number, encrypted; an unknown one is refused. */
    @Test
    fun `the issuer login link carries the tenant found by code or by tax number`() {
        STAND_INS.userCenter.putTenant("""{"tenantId":"$tenantId","tenantName":"甲租户","tenantCode":"E$tenantId"}""")
        STAND_INS.userCenter.putCompany("""{"companyId":"${tenantId}5","taxNum":"91310000MA1FL0015X","tenantId":"$tenantId","hostTenantId":"$tenantId"}""")
        // The expected tid is the tenant id encrypted by the service's own facade, with the same
        // first argument 0 as the route's path, then URL-encoded as it appears in the link.
        val tid = URLEncoder.encode(encryption.encryptTexts(0, listOf("$tenantId")).single(), "UTF-8")
        fun link(body: String) = json(post("/ms/api/v1/config/encryption/aes/issuer-login-url/0", body))

        // The tenant is found by its tenant code.
        assertTrue(link("""{"tenantCode":"E$tenantId"}""")["result"]!!.jsonObject["url"]!!.jsonPrimitive.content.contains("tid=$tid"))
        // The tenant is found by tax number, through the company's host tenant.
        assertTrue(link("""{"taxNo":"91310000MA1FL0015X"}""")["result"]!!.jsonObject["url"]!!.jsonPrimitive.content.contains("tid=$tid"))
        // An unknown key gives a message naming the missing tenant or company.
        assertEquals("租户不存在", link("""{"tenantCode":"unknown"}""")["message"]!!.jsonPrimitive.content)
        assertEquals("公司不存在", link("""{"taxNo":"91310000MA1FL0019X"}""")["message"]!!.jsonPrimitive.content)
    }

    @Test
    fun `the user center controllers and tasks are registered at start`() {
        // The bean names of all @RestController beans, which default to names derived from their
        // classes.
        val controllers = context.getBeansWithAnnotation(RestController::class.java).keys
        assertTrue(controllers.containsAll(listOf("userCenterController", "outsideController", "coordinationController", "userCenterDebugController")))
        assertNotNull(context.getBean("clearUserCenterCacheTask"))
        assertNotNull(context.getBean("initTenantOrgTask"))
        // The token task already fetched a token at start, and it is one the user center issued.
        assertTrue(UserCenterStandIn.knows(tokenTask.token))
        // The debug route answers with the plain text OK.
        assertEquals("OK", get("/ms/api/v1/infrastructure/user-center/debug/clear-user-cache?tenantId=$tenantId&userId=21"))
    }
}
