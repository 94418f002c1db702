/*
 * Stand-in for the gateway of another environment of the config service (EnvEnum: FAT, SIT, PROD), to which
 * the bizorder schema sync posts the schemas of a tenant: it takes the gateway login (UserCenterStandIn answers
 * it on the shared port) and the schema saves that carry its app token, and keeps each schema it was sent under
 * the tenant of the caller (x-phoenix-userinfo) by its code; as the config service's own save does, a code the
 * tenant already has is refused.
 */
package com.calnelor.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class OtherEnvironmentStandIn extends JsonStandIn {

    /** the schemas kept (BizorderSchemaData as sent), by tenant and code */
    private final Map<String, Map<String, JsonNode>> schemas = new ConcurrentHashMap<>();

    /** The names of the schemas kept for the tenant. */
    public List<String> schemaNames(long tenantId) {
        return schemas.getOrDefault(String.valueOf(tenantId), Map.of()).values().stream()
                .map(schema -> schema.path("name").asText()).sorted().collect(Collectors.toList());
    }

    @Override
    protected JsonNode answer(HttpExchange exchange, String path, JsonNode body) {
        if (!"/api/settings/bizorder-schema/save".equals(path)) {
            return null;
        }
        if (!hasToken(exchange)) {
            return mapper.createObjectNode().put("code", "0").put("message", "token无效");
        }
        Map<String, JsonNode> ofTenant = schemas.computeIfAbsent(caller(exchange).path("tenantId").asText(), key -> new ConcurrentHashMap<>());
        if (ofTenant.putIfAbsent(body.path("code").asText(), body) != null) {
            return mapper.createObjectNode().put("code", "SETTING0001").put("message", "业务单类型代码已存在");
        }
        return mapper.createObjectNode().put("code", "1").put("result", "成功");
    }
}
