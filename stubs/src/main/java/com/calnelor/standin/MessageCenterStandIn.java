/*
 * Stand-in for the message center behind the gateway and the other services the programs call by URL
 * or ribbon name: red notifications (for a gateway token; applying status as the programs read it: 1
 * waiting to apply, 2 applying, 3 applied): added (waiting to apply, with their details and create time, in the role of
 * their bill type where none is given; the reply gives the new id), applied for (applying, under an
 * application serial number that is also their task; the reply gives the serial numbers and the ids of
 * each), revoked as a task with its serial number (applying again), updated with the fields sent,
 * deleted, synchronized, searched by ids, pre-invoices, any field they have (the ids are those left out
 * where a search selects all), red-notification numbers or the open search's field conditions (paged),
 * counted by applying status, exported as an Excel (CSV) or PDF file put in the file store (the reply
 * gives its key), the outcome of an import batch (the adds of that batch) and the task of an applying
 * one; the users' inbox messages, e-mail, site notices, the invoice inventory (the data
 * file's "inventories": the stock of each device of a tax number (taxCode) by invoice type, one row per asked tax
 * number, device and invoice type that it holds), logistics goods and their track (by goods code), the customer master data (casm: the data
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
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
    /** the applying statuses of a red notification (the program's RedNotificationApplyingStatus) */
    private static final int WAIT_TO_APPLY = 1;
    private static final int APPLYING = 2;
    private static final int APPLIED = 3;
    /** the columns of a red-notification export */
    private static final List<String> COLUMNS = List.of("id", "applyTaxNo", "invoiceCode", "invoiceNo", "sellerTaxNo", "purchaserTaxNo",
            "amountWithTax", "applyingStatus");

    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    /** red notifications by id (id, applyingStatus, isDelete, the added main's fields, its details as redNotificationDetailVOS) */
    private final Map<Long, ObjectNode> notifications = new ConcurrentHashMap<>();
    /** the add results of each import batch (importBatchNo of the added main) */
    private final Map<String, ArrayNode> imports = new ConcurrentHashMap<>();
    /** the file store that the exports are put in, and its bucket */
    private final FileStoreStandIn files;
    private final String bucket;
    /** the serial numbers of the revocation tasks taken */
    private final List<String> revocations = new CopyOnWriteArrayList<>();
    private final List<ObjectNode> inventories = new CopyOnWriteArrayList<>();
    private final List<ObjectNode> customers = new CopyOnWriteArrayList<>();
    private final List<ObjectNode> errorCollection = new CopyOnWriteArrayList<>();
    /** user-customer relations by "userId/customerNo" */
    private final Map<String, JsonNode> customerRelations = new ConcurrentHashMap<>();
    /** what each service was sent: "inbox" (the users' site messages), "email", "notice", "logistics", "wxNotice", "dingding", "analytics", "distribute", "redSync" */
    private final Map<String, List<String>> sent = new ConcurrentHashMap<>();

    public MessageCenterStandIn(FileStoreStandIn files, String bucket) {
        this.files = files;
        this.bucket = bucket;
    }

    @Override
    public void load(JsonNode data) {
        inventories.addAll(objects(data, "inventories"));
        customers.addAll(objects(data, "customers"));
        errorCollection.addAll(objects(data, "errorCollection"));
        objects(data, "redNotifications").forEach(n -> notifications.put(n.path("id").asLong(), n));
    }

    /** A red notification the center holds, with its applying status. */
    public void putNotification(long id, int applyingStatus) {
        notifications.put(id, mapper.createObjectNode().put("id", id).put("applyingStatus", applyingStatus).put("isDelete", 0));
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
        if (path.endsWith("/v1/red-letter/notification/query-applying-task")) {
            // the task of the asked notification if it is applying (none otherwise)
            ObjectNode notification = notifications.get(body.path("id").asLong());
            boolean applying = notification != null && notification.path("applyingStatus").asInt() == APPLYING;
            return mapper.createObjectNode().put("code", "1").put("message", "成功").put("result", applying ? notification.path("taskId").asText() : null);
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
        if ("/logistics".equals(path)) {
            // the track query: a trace of each goods sent under the asked goods code, taken and not yet picked up
            ArrayNode traces = mapper.createArrayNode();
            sent("logistics").stream().map(this::json).filter(goods -> goods.path("goodsCode").asText().equals(param(exchange, "goodsCode")))
                    .forEach(goods -> traces.addObject().put("waybillNo", goods.path("waybillNo").asText(null)).put("logisticsStatus", "0")
                            .put("logisticsStatusDesc", "已收到寄件信息，待揽收").put("status", "0").putArray("fullTraceDetail"));
            return mapper.createObjectNode().put("code", "LGSTZZ0200").put("message", "成功").set("result", traces);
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
                // kept with its create time, as the programs read it
                main.put("id", id).put("applyingStatus", WAIT_TO_APPLY).put("isDelete", 0)
                        .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                if (!main.hasNonNull("userRole")) {
                    // the role of its bill type: a seller's (AR) or a purchaser's (AP)
                    main.put("userRole", "AP".equals(main.path("businessBillType").asText()) ? 2 : 1);
                }
                main.set("redNotificationDetailVOS", body.path("details"));
                notifications.put(id, main);
                ObjectNode result = reply.putObject("result").put("processFlag", "S").put("id", id);
                result.putObject("redNotificationMain").put("processFlag", "S").put("redNoId", id);
                if (main.hasNonNull("importBatchNo")) {
                    imports.computeIfAbsent(main.get("importBatchNo").asText(), key -> mapper.createArrayNode()).add(result);
                }
                return reply;
            }
            case "/application": {
                // an application is a task under a serial number of its own: the named notifications it holds are applying
                String serialNo = String.valueOf(ids.incrementAndGet());
                ArrayNode applied = mapper.createArrayNode();
                body.path("ids").forEach(id -> notifications.computeIfPresent(id.asLong(), (key, n) -> {
                    applied.add(id.asText());
                    return n.put("applyingStatus", APPLYING).put("taskId", serialNo).put("terminalUn", body.path("terminalUn").asText(null))
                            .put("deviceUn", body.path("deviceUn").asText(null));
                }));
                if (applied.isEmpty()) {
                    return mapper.createObjectNode().put("code", "0").put("message", "红字信息不存在");
                }
                ObjectNode result = reply.put("message", "申请成功").putObject("result");
                result.putArray("serialNos").add(serialNo);
                result.putObject("serialNoIdMap").set(serialNo, applied);
                return reply;
            }
            case "/revocation": {
                // a revocation is a task of the center under a serial number of its own; the named notifications are being revoked
                String serialNo = String.valueOf(ids.incrementAndGet());
                revocations.add(serialNo);
                body.path("ids").forEach(id -> notifications.computeIfPresent(id.asLong(), (key, n) -> n.put("applyingStatus", APPLYING).put("taskId", serialNo)));
                reply.putObject("result").putArray("serialNos").add(serialNo);
                return reply;
            }
            case "/deletion": {
                List<JsonNode> deleted = new ArrayList<>();
                body.path("ids").forEach(id -> {
                    if (notifications.remove(id.asLong()) != null) {
                        deleted.add(id);
                    }
                });
                return deleted.isEmpty() ? mapper.createObjectNode().put("code", "0").put("message", "红字信息不存在") : reply.put("message", "删除成功");
            }
            case "/export/excel":
            case "/export/pdf": {
                // the selected notifications' columns, put in the file store; the reply gives the file's key
                List<String> lines = new ArrayList<>(List.of(String.join(",", COLUMNS)));
                selected(body).forEach(n -> lines.add(COLUMNS.stream().map(column -> n.path(column).asText()).collect(Collectors.joining(","))));
                boolean pdf = route.endsWith("pdf");
                String key = "red-notification/" + ids.incrementAndGet() + (pdf ? ".pdf" : ".csv");
                files.put(bucket, key, pdf ? pdf(lines) : String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
                return reply.put("result", key);
            }
            case "/status-statistics": {
                // the selected notifications (whatever their applying status) counted by applying status
                ObjectNode condition = body.deepCopy();
                condition.remove("applyingStatus");
                List<ObjectNode> found = selected(condition);
                reply.putObject("result").put("total", found.size()).put("applicationPending", count(found, WAIT_TO_APPLY))
                        .put("applying", count(found, APPLYING)).put("applied", count(found, APPLIED));
                return reply;
            }
            case "/search/byRedNotificationNo": {
                List<String> numbers = new ArrayList<>();
                body.path("redNotificationNos").forEach(no -> numbers.add(no.asText()));
                reply.putObject("result").set("redNotificationMainVOS", array(notifications.values().stream()
                        .filter(n -> numbers.contains(n.path("applyTaxNo").asText())).collect(Collectors.toList())));
                return reply;
            }
            case "/open/condition-search": {
                // every field condition met, a page of them
                List<ObjectNode> found = notifications.values().stream().filter(n -> {
                    for (JsonNode field : body.path("fields")) {
                        if (!meets(n, field)) {
                            return false;
                        }
                    }
                    return true;
                }).collect(Collectors.toList());
                int size = body.path("size").asInt(found.size());
                ObjectNode result = reply.putObject("result").put("total", found.size());
                result.set("redNotificationMainVOS", array(found.stream().skip((long) Math.max(0, body.path("page").asInt(1) - 1) * size).limit(size)
                        .collect(Collectors.toList())));
                return reply;
            }
            case "/synchronization":
            case "/time-range-synchronization":
                keep("redSync", body, reply);
                reply.putObject("result");
                return reply;
            case "/search":
            case "/maintenance/search": {
                List<ObjectNode> found = selected(body);
                ObjectNode result = reply.putObject("result").put("total", found.size());
                result.set("redNotificationMainVOS", array(found));
                return reply;
            }
            default:
                if (route.startsWith("/import-result/")) {
                    return reply.set("result", imports.getOrDefault(route.substring("/import-result/".length()), mapper.createArrayNode()));
                }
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

    /** The held notifications that the condition selects: where it selects all (selectingAll), its ids are those left out. */
    private List<ObjectNode> selected(JsonNode condition) {
        if (!condition.path("selectingAll").asBoolean()) {
            return notifications.values().stream().filter(n -> matches(n, condition)).collect(Collectors.toList());
        }
        ObjectNode fields = condition.deepCopy();
        JsonNode excluded = fields.remove("ids");
        return notifications.values().stream().filter(n -> matches(n, fields) && (excluded == null || !excluded.isArray() || excluded.isEmpty()
                || !within(excluded, n.path("id")))).collect(Collectors.toList());
    }

    private static long count(List<ObjectNode> notifications, int applyingStatus) {
        return notifications.stream().filter(n -> n.path("applyingStatus").asInt() == applyingStatus).count();
    }

    /** Whether the notification meets a field condition of the open search (fieldName, value or values, fieldQueryType eq, ne, gt, ge, lt, le, in). */
    private static boolean meets(ObjectNode notification, JsonNode field) {
        JsonNode actual = notification.get(field.path("fieldName").asText());
        List<String> values = new ArrayList<>();
        field.path("values").forEach(value -> values.add(value.asText()));
        if (field.hasNonNull("value")) {
            values.add(field.get("value").asText());
        }
        String op = field.path("fieldQueryType").asText();
        if (actual == null || actual.isNull() || values.isEmpty()) {
            return "ne".equals(op);
        }
        String text = actual.asText();
        switch (op) {
            case "eq":
            case "in":
                return values.contains(text);
            case "ne":
                return !values.contains(text);
            default:
                String number = "-?\\d+(\\.\\d+)?";
                int compared = text.matches(number) && values.get(0).matches(number) ? new BigDecimal(text).compareTo(new BigDecimal(values.get(0)))
                        : text.compareTo(values.get(0));
                return "gt".equals(op) ? compared > 0 : "ge".equals(op) ? compared >= 0 : "lt".equals(op) ? compared < 0 : compared <= 0;
        }
    }

    /** A one-page PDF of the lines (Helvetica; characters it cannot show become '?'). */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 9 Tf 30 810 Td 12 TL");
        lines.forEach(line -> text.append(" (").append(line.replaceAll("[^ -~]|[()\\\\]", "?")).append(") '"));
        text.append(" ET");
        List<String> objects = List.of("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        offsets.forEach(offset -> pdf.append(String.format("%010d 00000 n \n", offset)));
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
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
                // without an id or pre-invoice it is none of those asked; a field it lacks otherwise filters nothing
                return field.equals(name);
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
