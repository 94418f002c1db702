/*
 * Stand-in for the message center behind the gateway and the other services the programs call by URL
 * or ribbon name: red notifications (for a gateway token: added, applied for, revoked as a task with
 * its serial number, updated with the fields sent, synchronized, searched by ids, pre-invoices or any field they have), the users' inbox messages, e-mail, site notices, the invoice inventory (the data
 * file's "inventories": the stock of each device of a tax number (taxCode) by invoice type, one row per asked tax
 * number, device and invoice type that it holds), logistics goods, the customer master data (casm: the data
 * file's "customers", and the user-customer relations imported), the error collection (the data
 * file's "errorCollection": known errors by code and platform) and WeChat notices, the
 * DingDing robot, the analytics collector and the data distribute callback. What they were sent is
 * kept by service; the answers come from that and the data.
 */
package com.calnelor.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class MessageCenterStandIn extends JsonStandIn {

    private static final Pattern RED = Pattern.compile("/(\\w+)/phoenix/v1/red-notification(/[\\w/-]*)?");
    /** the fields of a red-notification search that filter nothing */
    private static final Set<String> NOT_FILTERS = Set.of("pageNo", "pageSize", "page", "row", "isDelete", "sort", "sortField");

    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    /** red notifications by id (id, applyingStatus, the added main's fields) */
    private final Map<Long, ObjectNode> notifications = new ConcurrentHashMap<>();
    /** the serial numbers of the revocation tasks taken */
    private final List<String> revocations = new CopyOnWriteArrayList<>();
    private final List<ObjectNode> inventories = new CopyOnWriteArrayList<>();
    private final List<ObjectNode> customers = new CopyOnWriteArrayList<>();
    private final List<ObjectNode> errorCollection = new CopyOnWriteArrayList<>();
    /** user-customer relations by "userId/customerNo" */
    private final Map<String, JsonNode> customerRelations = new ConcurrentHashMap<>();
    /** what each service was sent: "inbox" (the users' site messages), "email", "notice", "logistics", "wxNotice", "dingding", "analytics", "distribute", "redSync" */
    private final Map<String, List<String>> sent = new ConcurrentHashMap<>();

    @Override
    public void load(JsonNode data) {
        inventories.addAll(objects(data, "inventories"));
        customers.addAll(objects(data, "customers"));
        errorCollection.addAll(objects(data, "errorCollection"));
        objects(data, "redNotifications").forEach(n -> notifications.put(n.path("id").asLong(), n));
    }

    /** A red notification the center holds, with its applying status. */
    public void putNotification(long id, int applyingStatus) {
        notifications.put(id, mapper.createObjectNode().put("id", id).put("applyingStatus", applyingStatus));
    }

    /** A tax number's blank-invoice stock of an invoice type (taxCode, invoiceType, deviceInventoryList: deviceNo, quantity). */
    public void putInventory(String json) {
        inventories.add((ObjectNode) json(json));
    }

    public Integer applyingStatus(long id) {
        ObjectNode notification = notifications.get(id);
        return notification == null ? null : notification.path("applyingStatus").asInt();
    }

    /** The red notifications the center holds. */
    public List<ObjectNode> notifications() {
        return new ArrayList<>(notifications.values());
    }

    public List<String> revocations() {
        return revocations;
    }

    /** The bodies a service was sent (see the field "sent"). */
    public List<String> sent(String service) {
        return sent.getOrDefault(service, List.of());
    }

    @Override
    protected JsonNode answer(HttpExchange exchange, String path, JsonNode body) {
        Matcher red = RED.matcher(path);
        if (red.matches()) {
            if (!hasToken(exchange)) {
                return mapper.createObjectNode().put("code", "0").put("message", "token无效");
            }
            return redNotification(red.group(2) == null ? "" : red.group(2), body);
        }
        if (path.endsWith("/message/v1/mkm/inbox")) {
            return keep("inbox", body, reply(1, "成功"));
        }
        if (path.endsWith("/message/v1/email") || path.startsWith("/ms/api/v1/message/")) {
            return keep("email", body, reply(1, "成功"));
        }
        if (path.startsWith("/ms/api/v1/notice/")) {
            return keep("notice", body, reply(1, "成功"));
        }
        if (path.equals("/ms/api/v1/invoiceInventory/queryInventoryByWarnConfig")) {
            // one row per asked tax number, device and invoice type that the inventories hold: that device's stock of the type
            ArrayNode rows = mapper.createArrayNode();
            for (JsonNode asked : body.path("list")) {
                inventories.stream().filter(i -> i.path("taxCode").asText().equals(asked.path("taxNo").asText())
                        && i.path("invoiceType").asText().equals(asked.path("invoiceType").asText()))
                        .flatMap(i -> objects(i, "deviceInventoryList").stream())
                        .filter(device -> device.path("deviceNo").asText().equals(asked.path("deviceNo").asText())).findFirst()
                        .ifPresent(device -> rows.addObject().put("companyTaxNo", asked.path("taxNo").asText()).put("deviceNo", asked.path("deviceNo").asText())
                                .put("invoiceType", asked.path("invoiceType").asText()).put("invoiceNum", device.path("quantity").asInt()));
            }
            return reply(1, "成功").set("result", rows);
        }
        if (path.endsWith("/enterprise/v1/logistics/goods") || path.startsWith("/ms/api/v1/logistics/")) {
            // the logistics gateway's success code
            return keep("logistics", body, mapper.createObjectNode().put("code", path.startsWith("/ms/") ? "1" : "LGSTZZ0200").put("message", "成功"));
        }
        if (path.startsWith("/ms/api/v1/casm/")) {
            return casm(path.substring("/ms/api/v1/casm".length()), body);
        }
        if (path.startsWith("/dingding")) {
            return keep("dingding", body, mapper.createObjectNode().put("errcode", 0).put("errmsg", "ok"));
        }
        if (path.equals("/sa")) {
            return keep("analytics", body, mapper.createObjectNode().put("code", 0));
        }
        if (path.equals("/ms/api/v1/distribute/callback")) {
            return keep("distribute", body, reply(1, "成功"));
        }
        if (path.endsWith("/coop/v1/errorCollection/query")) {
            return reply(1, "成功").set("result", array(errorCollection.stream().filter(e -> e.path("code").asText().equals(body.path("code").asText())
                    && (!body.hasNonNull("platform") || !e.has("platform") || e.get("platform").asInt() == body.get("platform").asInt())).collect(Collectors.toList())));
        }
        if (path.endsWith("/coop/v1/common/sendWxNotice")) {
            return keep("wxNotice", body, reply(1, "成功"));
        }
        return null;
    }

    private JsonNode keep(String service, JsonNode body, JsonNode reply) {
        sent.computeIfAbsent(service, key -> new CopyOnWriteArrayList<>()).add(body.toString());
        return reply;
    }

    private JsonNode redNotification(String route, JsonNode body) {
        ObjectNode reply = mapper.createObjectNode().put("code", "1").put("message", "成功");
        switch (route) {
            case "": {
                long id = ids.incrementAndGet();
                ObjectNode main = body.path("main").isObject() ? ((ObjectNode) body.get("main")).deepCopy() : mapper.createObjectNode();
                main.put("id", id).put("applyingStatus", 0);
                notifications.put(id, main);
                ObjectNode result = reply.putObject("result").put("processFlag", "S");
                result.putObject("redNotificationMain").put("redNoId", id);
                return reply;
            }
            case "/application":
                body.path("ids").forEach(id -> notifications.computeIfPresent(id.asLong(), (key, n) -> n.put("applyingStatus", 1)));
                reply.putObject("result");
                return reply.put("message", "申请成功");
            case "/revocation": {
                // a revocation is a task of the center under a serial number of its own; the named notifications are being revoked
                String serialNo = String.valueOf(ids.incrementAndGet());
                revocations.add(serialNo);
                body.path("ids").forEach(id -> notifications.computeIfPresent(id.asLong(), (key, n) -> n.put("applyingStatus", 3)));
                reply.putObject("result").putArray("serialNos").add(serialNo);
                return reply;
            }
            case "/synchronization":
            case "/time-range-synchronization":
                keep("redSync", body, reply);
                reply.putObject("result");
                return reply;
            case "/search":
            case "/maintenance/search": {
                List<ObjectNode> found = notifications.values().stream().filter(n -> matches(n, body)).collect(Collectors.toList());
                ObjectNode result = reply.putObject("result").put("total", found.size());
                result.set("redNotificationMainVOS", array(found));
                return reply;
            }
            default:
                if (route.matches("/\\d+")) {
                    // an update of a held notification (PUT /{id}): it takes the fields sent (delivery status and remark, invoice, bill type)
                    ObjectNode updated = notifications.computeIfPresent(Long.parseLong(route.substring(1)), (key, n) -> {
                        body.fields().forEachRemaining(field -> {
                            if (!field.getValue().isNull()) {
                                n.set(field.getKey(), field.getValue());
                            }
                        });
                        return n;
                    });
                    return updated == null ? mapper.createObjectNode().put("code", "0").put("message", "红字信息不存在") : reply.putNull("result");
                }
                return null;
        }
    }

    /** Whether the notification matches the search: ids, pre-invoice ids (invoiceIds) and any field it has. */
    private static boolean matches(ObjectNode notification, JsonNode condition) {
        List<Map.Entry<String, JsonNode>> filters = new ArrayList<>();
        condition.fields().forEachRemaining(filters::add);
        return filters.stream().allMatch(filter -> {
            String name = filter.getKey();
            JsonNode value = filter.getValue();
            if (value.isNull() || NOT_FILTERS.contains(name) || (value.isArray() && value.isEmpty()) || value.isObject()) {
                return true;
            }
            String field = "ids".equals(name) ? "id" : "invoiceIds".equals(name) ? "invoiceId" : name;
            if (!notification.has(field)) {
                return !"ids".equals(name);
            }
            String actual = notification.get(field).asText();
            if (value.isArray()) {
                for (JsonNode one : value) {
                    if (one.asText().equals(actual)) {
                        return true;
                    }
                }
                return false;
            }
            return value.asText().equals(actual);
        });
    }

    private JsonNode casm(String route, JsonNode body) {
        ObjectNode reply = reply(1, "成功");
        long groupId = body.path("groupid").asLong(body.path("groupId").asLong());
        List<ObjectNode> ofGroup = customers.stream().filter(c -> groupId == 0 || c.path("groupId").asLong() == groupId).collect(Collectors.toList());
        switch (route) {
            case "/listCas": {
                String param = body.path("param").asText("");
                reply.putObject("result").set("casInfos", array(ofGroup.stream()
                        .filter(c -> c.path("enterpriseName").asText().contains(param) || c.path("taxNo").asText().contains(param)).collect(Collectors.toList())));
                return reply;
            }
            case "/listCasByTaxNos": {
                List<String> taxNos = new ArrayList<>();
                body.path("taxNos").forEach(taxNo -> taxNos.add(taxNo.asText()));
                return reply.set("result", array(ofGroup.stream().filter(c -> taxNos.contains(c.path("taxNo").asText())).collect(Collectors.toList())));
            }
            case "/relation/casmList": {
                List<String> numbers = new ArrayList<>();
                body.path("customerNoList").forEach(no -> numbers.add(no.asText()));
                return reply.set("result", array(ofGroup.stream().filter(c -> numbers.contains(c.path("partnerNo").asText())).collect(Collectors.toList())));
            }
            case "/relation/importUserRelationList": {
                int saved = 0;
                int updated = 0;
                for (JsonNode relation : body) {
                    String key = relation.path("userId").asText() + "/" + relation.path("customerNo").asText();
                    if (customerRelations.put(key, relation) == null) {
                        saved++;
                    } else {
                        updated++;
                    }
                }
                reply.putObject("result").put("saveNum", saved).put("updateNum", updated);
                return reply;
            }
            default:
                return null;
        }
    }
}
