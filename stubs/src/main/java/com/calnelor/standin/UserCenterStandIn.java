/*
 * Stand-in for the user center behind the gateway (xforce-gateway), with the outside-company service
 * and the coordination center: the gateway login hands out app tokens, and the reads that carry a token
 * are answered from the tenants, users, orgs and companies it holds (the data file's "tenants", "users", "orgs",
 * "companies", "companyPackages", "outsideCompanies" and "coordination", or what a test put in): a tenant by id and
 * tenants by query, a user by id and a tenant's users by query (user name, account name, code), a tenant's orgs,
 * orgs by query (the org fields named in the query, ids, the user's current orgs, names like), by id or code and
 * by tax number (each with its company's host tenant), companies by id or tax number (with their host tenant:
 * hostTenantId) and by query, the service packages of companies by query, a company's terminal and device switches
 * (its "terminalSwitch" and "deviceSwitch", by tax number), a tenant user's outside companies and a tax number's coordination.
 * Each request is recorded ("METHOD uri token").
 * As the sign-in service it gives a user it holds (POST /api/{tenantId}/v2/users/{userId}/sign-in) an access
 * token: an HS256 JWT, signed under the programs' secret (system property xplat.security.token.secret, by
 * default theirs), whose claim userInfo is the session user (tenant group and system user) and whose exp is
 * 12 hours on; a user it does not hold is refused.
 */
package com.calnelor.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UserCenterStandIn extends JsonStandIn {

    private static final Pattern USER = Pattern.compile("/api/(\\w+)/v2/users/(\\d+)");
    private static final Pattern USERS = Pattern.compile("/api/(\\w+)/v2/users");
    /** a company's terminal or device switch */
    private static final Pattern TERMINAL_SWITCH = Pattern.compile("/api/(\\w+)/v2/(terminal|device)/([^/]+)");
    private static final Pattern SIGN_IN = Pattern.compile("/api/(\\w+)/v2/users/(\\d+)/sign-in");
    private static final Pattern TENANT = Pattern.compile("/api/global/v2/tenants/(\\d+)");
    private static final Pattern TENANT_ORGS = Pattern.compile("/api/(\\w+)/v2/orgs/query");
    private static final Pattern ORGS = Pattern.compile("/api/(\\w+)/v2/orgs");
    private static final Pattern ORG = Pattern.compile("/api/(\\w+)/v2/orgs/([^/]+)");
    private static final Pattern COMPANIES = Pattern.compile("/api/(\\w+)/v2/companies");
    private static final Pattern COMPANY = Pattern.compile("/api/global/v2/companies/([^/]+)");
    private static final Pattern OUTSIDE = Pattern.compile("/companies/(\\d+)/(\\d+)");
    /** query parameters that page or shape the reply and filter nothing */
    private static final Set<String> NOT_FILTERS = Set.of("page", "row", "sort", "async", "withExtendParams", "withIsHost",
            "withNoRootOrg", "withUserBoundFlag", "recursive", "rootOrg", "sheets", "userBoundFront", "userUnBound", "extraInfo", "modules");

    /** the names a user is found by in a user query */
    private static final List<String> USER_NAMES = List.of("accountName", "userName", "userCode");

    /** how long a signed-in user's access token holds, in seconds */
    private static final long TOKEN_SECONDS = 12 * 3600;

    private final String tokenSecret = System.getProperty("xplat.security.token.secret", "seller-local-token-secret");
    private final Map<String, ObjectNode> tenants = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> users = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> orgs = new ConcurrentHashMap<>();
    private final Map<String, ObjectNode> companies = new ConcurrentHashMap<>();
    /** the service packages companies bought (companyId, taxNum, servicePackageId, servicePackageName, status) */
    private final List<ObjectNode> packages = new CopyOnWriteArrayList<>();
    private final Map<String, JsonNode> outsideCompanies = new ConcurrentHashMap<>();
    private final Map<String, JsonNode> coordination = new ConcurrentHashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void load(JsonNode data) {
        objects(data, "tenants").forEach(this::putTenant);
        objects(data, "users").forEach(this::putUser);
        objects(data, "orgs").forEach(this::putOrg);
        objects(data, "companies").forEach(this::putCompany);
        packages.addAll(objects(data, "companyPackages"));
        data.path("outsideCompanies").fields().forEachRemaining(entry -> outsideCompanies.put(entry.getKey(), entry.getValue()));
        objects(data, "coordination").forEach(info -> coordination.put(info.path("taxNum").asText(), info));
    }

    /** A tenant as the user center gives it (tenantId, tenantName, tenantCode). */
    public void putTenant(JsonNode tenant) {
        tenants.put(tenant.path("tenantId").asText(), (ObjectNode) tenant);
    }

    public void putTenant(String json) {
        putTenant(json(json));
    }

    /** A user as the user center gives it (id, tenantId, currentOrgs, ...). */
    public void putUser(JsonNode user) {
        users.put(user.path("id").asText(), (ObjectNode) user);
    }

    public void putUser(String json) {
        putUser(json(json));
    }

    /** An org as the user center gives it (orgId, orgCode, orgType, companyId, taxNum, tenantId, ...). */
    public void putOrg(JsonNode org) {
        orgs.put(org.path("orgId").asText(), (ObjectNode) org);
    }

    public void putOrg(String json) {
        putOrg(json(json));
    }

    /** A company (companyId, companyName, taxNum, hostTenantId, terminalSwitch, ...). */
    public void putCompany(JsonNode company) {
        companies.put(company.path("companyId").asText(), (ObjectNode) company);
    }

    public void putCompany(String json) {
        putCompany(json(json));
    }

    /** A service package a company bought (companyId, taxNum, servicePackageId, servicePackageName, status). */
    public void putPackage(String json) {
        packages.add((ObjectNode) json(json));
    }

    /** The outside companies of a tenant's user ("tenantId/userId"), as a JSON array. */
    public void putOutsideCompanies(String tenantAndUser, String json) {
        outsideCompanies.put(tenantAndUser, json(json));
    }

    /** The coordination info of a tax number (taxNum, coordinationTaxNums, ...). */
    public void putCoordination(String json) {
        JsonNode info = json(json);
        coordination.put(info.path("taxNum").asText(), info);
    }

    public List<String> requests() {
        return requests;
    }

    /** Whether the gateway's login handed out the token (in this JVM). */
    public static boolean knows(String token) {
        return TOKENS.contains(token);
    }

    @Override
    protected JsonNode answer(HttpExchange exchange, String path, JsonNode body) {
        Matcher signIn = SIGN_IN.matcher(path);
        Matcher tenant = TENANT.matcher(path);
        Matcher tenantOrgs = TENANT_ORGS.matcher(path);
        Matcher user = USER.matcher(path);
        Matcher userList = USERS.matcher(path);
        Matcher terminalSwitch = TERMINAL_SWITCH.matcher(path);
        boolean tenantList = "/api/global/v2/tenants".equals(path);
        boolean orgsByTaxNum = "/api/global/v2/orgs/by-taxnum".equals(path);
        boolean packageList = "/api/global/v2/companies/packages".equals(path);
        Matcher orgList = ORGS.matcher(path);
        Matcher org = ORG.matcher(path);
        Matcher companyList = COMPANIES.matcher(path);
        Matcher company = COMPANY.matcher(path);
        Matcher outside = OUTSIDE.matcher(path);
        boolean coordinationRoute = "/api/v1/external/coordination/getCoordinationInfo".equals(path);
        if ("/api/client/login".equals(path)) {
            return login();
        }
        if (signIn.matches()) {
            ObjectNode signedIn = ofTenant(users.get(signIn.group(2)), signIn.group(1));
            return signedIn == null ? found(null) : found(mapper.getNodeFactory().textNode(accessToken(signedIn)));
        }
        if (!(tenant.matches() || tenantOrgs.matches() || user.matches() || orgList.matches() || org.matches() || companyList.matches() || company.matches() || outside.matches() || coordinationRoute
                || userList.matches() || terminalSwitch.matches() || tenantList)) {
            return null;
        }
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("x-app-token"));
        if (!hasToken(exchange)) {
            return mapper.createObjectNode().put("code", "0").put("message", "token无效");
        }
        Map<String, List<String>> query = query(exchange);
        if (tenant.matches()) {
            return found(tenants.get(tenant.group(1)));
        }
        if (tenantOrgs.matches()) {
            return found(array(filter(orgs.values(), Map.of(), "orgId", tenantOrgs.group(1))));
        }
        if (tenantList) {
            return page(filter(tenants.values(), query, "tenantId", "global"), query);
        }
        if (user.matches()) {
            return found(ofTenant(users.get(user.group(2)), user.group(1)));
        }
        if (userList.matches()) {
            // a user's names (account, user name, code) match only a user that has them
            return page(filter(users.values(), query, "id", userList.group(1)).stream()
                    .filter(u -> USER_NAMES.stream().noneMatch(name -> query.containsKey(name) && !u.has(name))).collect(Collectors.toList()), query);
        }
        if (terminalSwitch.matches()) {
            String taxNo = terminalSwitch.group(3);
            ObjectNode found = ofTenant(companies.values().stream().filter(c -> taxNo.equals(c.path("taxNum").asText())).findFirst().orElse(null), terminalSwitch.group(1));
            return found(found == null ? null : found.get(terminalSwitch.group(2) + "Switch"));
        }
        if (orgsByTaxNum) {
            // the orgs of the tax number in any tenant, each with the host tenant of its company
            List<ObjectNode> found = orgs.values().stream().filter(o -> o.path("taxNum").asText().equals(param(exchange, "taxNum"))).map(o -> {
                ObjectNode detail = o.deepCopy();
                detail.putObject("company").set("hostTenantId", companies.getOrDefault(o.path("companyId").asText(), mapper.createObjectNode()).get("hostTenantId"));
                return detail;
            }).collect(Collectors.toList());
            return found(array(found));
        }
        if (packageList) {
            return page(filter(packages, query, "servicePackageId", "global"), query);
        }
        if (org.matches()) {
            String key = org.group(2);
            ObjectNode found = "true".equals(param(exchange, "byOrgCode"))
                    ? orgs.values().stream().filter(o -> key.equals(o.path("orgCode").asText())).findFirst().orElse(null)
                    : orgs.get(key);
            return found(ofTenant(found, org.group(1)));
        }
        if (orgList.matches()) {
            List<String> userId = query.remove("userId");
            Set<String> userOrgs = new HashSet<>();
            if (userId != null) {
                ObjectNode holder = users.get(userId.get(0));
                if (holder != null) {
                    holder.path("currentOrgs").forEach(o -> userOrgs.add(o.path("orgId").asText()));
                }
            }
            List<ObjectNode> list = filter(orgs.values(), query, "orgId", orgList.group(1)).stream()
                    .filter(o -> userId == null || userOrgs.contains(o.path("orgId").asText())).collect(Collectors.toList());
            return page(list, query);
        }
        if (company.matches()) {
            String key = company.group(1);
            ObjectNode found = "true".equals(param(exchange, "byTaxNum"))
                    ? companies.values().stream().filter(c -> key.equals(c.path("taxNum").asText())).findFirst().orElse(null)
                    : companies.get(key);
            return found(found);
        }
        if (companyList.matches()) {
            return page(filter(companies.values(), query, "companyId", companyList.group(1)), query);
        }
        if (outside.matches()) {
            return found(outsideCompanies.get(outside.group(1) + "/" + outside.group(2)));
        }
        return found(coordination.get(body.path("taxNum").asText()));
    }

    /** The user's access token: claims userInfo (the session user, as JSON text), iat and exp, signed with HMAC-SHA256. */
    private String accessToken(ObjectNode user) {
        ObjectNode session = mapper.createObjectNode();
        session.set("groupId", user.get("tenantId"));
        session.set("groupName", user.get("tenantName"));
        session.set("groupCode", user.get("tenantCode"));
        session.set("sysUserId", user.get("id"));
        session.set("sysUserName", user.get("userName"));
        session.set("mobile", user.get("mobile"));
        session.set("email", user.get("email"));
        long now = System.currentTimeMillis() / 1000;
        ObjectNode claims = mapper.createObjectNode().put("userInfo", session.toString()).put("iat", now).put("exp", now + TOKEN_SECONDS);
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String content = base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return content + "." + base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ObjectNode ofTenant(ObjectNode node, String tenant) {
        boolean other = node != null && tenant.matches("\\d+") && node.hasNonNull("tenantId") && !tenant.equals(node.get("tenantId").asText());
        return other ? null : node;
    }

    private ObjectNode found(JsonNode result) {
        if (result == null) {
            return mapper.createObjectNode().put("code", "0").put("message", "不存在");
        }
        ObjectNode reply = mapper.createObjectNode().put("code", "1").put("message", "成功");
        reply.set("result", result);
        return reply;
    }

    /**
     * The objects that match every filter of the query that they have a field for (ids and companyIds by
     * the id field, "...Like", companyName and a field flagged "...Like=true" as part of the field), of the path's tenant.
     */
    private static List<ObjectNode> filter(Collection<ObjectNode> all, Map<String, List<String>> query, String idField, String tenant) {
        return all.stream().filter(node -> ofTenant(node, tenant) != null).filter(node -> query.entrySet().stream().allMatch(filter -> {
            String name = filter.getKey();
            List<String> values = filter.getValue();
            if (NOT_FILTERS.contains(name)) {
                return true;
            }
            if ("ids".equals(name) || (idField + "s").equals(name)) {
                return values.contains(node.path(idField).asText());
            }
            if (name.endsWith("Like") && ("true".equals(values.get(0)) || "false".equals(values.get(0)))) {
                // a flag (companyNameLike, taxNumLike): the field of that name is matched as part of it
                return true;
            }
            if (name.endsWith("Like") || "companyName".equals(name) || List.of("true").equals(query.get(name + "Like"))) {
                String field = name.endsWith("Like") ? name.substring(0, name.length() - 4) : name;
                return !node.has(field) || node.get(field).asText().contains(values.get(0));
            }
            if (name.endsWith("Equal")) {
                name = name.substring(0, name.length() - 5);
            }
            return !node.has(name) || values.contains(node.get(name).asText());
        })).collect(Collectors.toList());
    }

    /** One page (page from 1, row per page) of the list, as the user center pages: number, size, totalElements, content. */
    private ObjectNode page(List<ObjectNode> list, Map<String, List<String>> query) {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", List.of("1")).get(0).replace("null", "1")));
        int row = Integer.parseInt(query.getOrDefault("row", List.of("1000")).get(0).replace("null", "1000"));
        ObjectNode result = mapper.createObjectNode().put("number", page).put("size", row).put("totalElements", list.size());
        result.set("content", array(list.stream().skip((long) (page - 1) * row).limit(row).collect(Collectors.toList())));
        return found(result);
    }
}
