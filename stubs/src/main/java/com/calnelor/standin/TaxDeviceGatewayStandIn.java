/*
 * Stand-in for the tax device's gateway (a device: a plain stand-in that lets the programs run). Its
 * queries answer from what it was told (the data file's "terminals", "devices", "qualifiedTaxNos",
 * "redConfirmations", "taxCodes", "settledConfigs", "vouchers", "paperPdfs" and "inventories", or what a
 * test put in): the terminals and devices of the asked tax numbers, numbers or ids (all online; devices also of the asked
 * statuses and device types), the blank-invoice inventories of the asked tax numbers and invoice types, the qualifications of its devices of the asked
 * tax numbers (each device's "limitInfoList": its limits by invoice type), the all-electric
 * qualifications and the all-electric issuers of a qualified tax number ("allElectricIssuers": taxNo, loginType
 * and its issuers, of which those asked; a tax number without the qualification is refused), red confirmations
 * by id, number, original invoice number or customer serial number (an added one is kept from the request with its
 * create and update times, not applied and not issued, under a new id that the reply gives; an apply of those its
 * conditions name (id eq or in) makes them applying under a new task, whose id the reply gives; the applying task
 * of a confirmation is found by its id, or by its original invoice number and negative amount, none where none
 * applies), tax codes by code or name, the settled rule of a tenant's product, and an invoice's voucher (its file and image) and paper-invoice PDF by number. The
 * terminal and device sets change what it holds: an added one is kept under a new id and unique number
 * (which the reply gives), a changed one takes the sent fields, a status change sets the named ones'
 * status; one it does not hold is refused. Activation-code sends (of terminals it holds) are kept by
 * terminal. The licence routes (the activation-code query, the licence file) always refuse: a stand-in
 * grants no licence. The invoice tasks (issue, print,
 * tax print, void status, next number, PDF, all-electric tasks, cherry routes) are taken and kept,
 * by route, with a trace id; their results would come later as messages. The gateway login hands out
 * app tokens. As the goods centre (goods.base.url) it pages a tenant's goods ("goods", each with its tenantId) and
 * takes the goods syncs from a tax plate of a terminal it holds (kept; one of a terminal it does not hold is refused).
 */
package com.calnelor.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class TaxDeviceGatewayStandIn extends JsonStandIn {

    /** the routes whose requests the device takes and keeps (the last part of the path names the task) */
    private static final List<String> TASKS = List.of("/taxware/v2/output/invoices", "/output/invoices/print", "/output/invoices/tax-print",
            "/output/invoices/invalid-status", "/output/invoices/next-invoice-no", "/output/invoice/generate-pdf",
            "/all-electric/task/issue", "/all-electric/task/print", "/next-invoice/v1/all-electric/task/query", "/invoice/make4", "/invoice/print4",
            "/invoice/invalid4", "/invoice/getNextInvoiceNo4", "/invoice/generatePDF", "/hardware/device/extract-subscribe",
            "/hardware/device-stock-subscribe", "/taxware/v1/cherry/");

    /** the goods centre's routes: a tenant's goods (GET) and a sync of a tax plate's goods (POST) */
    private static final Pattern GOODS = Pattern.compile(".*/(\\d+)/commodity/v1/spu");
    private static final Pattern GOODS_SYNC = Pattern.compile(".*/(\\d+)/commodity/v2/spu/sync-tax-ware");

    /** the refusal of the licence routes (activation codes, licence files): a stand-in grants no licence */
    public static final String LICENCE_REFUSED = "授权被拒绝: 本机不发放授权";

    private final List<ObjectNode> terminals = new CopyOnWriteArrayList<>();
    private final List<ObjectNode> devices = new CopyOnWriteArrayList<>();
    private final Set<String> qualifiedTaxNos = ConcurrentHashMap.newKeySet();
    /** the all-electric issuers of each tax number (taxNo, loginType, issuers: issuer, issueType, ...) */
    private final Map<String, ObjectNode> issuers = new ConcurrentHashMap<>();
    /** the goods centre's goods (tenantId and the goods' fields) and the goods syncs taken (the requests, by tenant) */
    private final List<ObjectNode> goods = new CopyOnWriteArrayList<>();
    private final Map<String, List<JsonNode>> goodsSyncs = new ConcurrentHashMap<>();
    private final List<JsonNode> redConfirmations = new CopyOnWriteArrayList<>();
    /** the task of each applying red confirmation, by its id */
    private final Map<String, String> applyingTasks = new ConcurrentHashMap<>();
    private final List<ObjectNode> taxCodes = new CopyOnWriteArrayList<>();
    private final List<ObjectNode> settledConfigs = new CopyOnWriteArrayList<>();
    /** an invoice's voucher (voucherUrl, fileType, image.imageUrl) and paper PDF (pdfUrl), by invoice number */
    private final Map<String, JsonNode> vouchers = new ConcurrentHashMap<>();
    private final Map<String, JsonNode> paperPdfs = new ConcurrentHashMap<>();
    /** blank-invoice inventories (taxCode, invoiceType, quantity, deviceInventoryList) */
    private final List<ObjectNode> inventories = new CopyOnWriteArrayList<>();
    /** the activation-code sends taken: terminal to the receivers */
    private final Map<String, List<String>> licenceSent = new ConcurrentHashMap<>();
    /** ids (and unique numbers) of the terminals and devices added */
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    /** when the device last reported its qualifications (yyyyMMddHHmmss): when the stand-in started */
    private final String qualifiedAt = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    /** the requests taken, by task route */
    private final Map<String, List<String>> taken = new ConcurrentHashMap<>();

    @Override
    public void load(JsonNode data) {
        terminals.addAll(objects(data, "terminals"));
        devices.addAll(objects(data, "devices"));
        data.path("qualifiedTaxNos").forEach(taxNo -> qualifiedTaxNos.add(taxNo.asText()));
        objects(data, "allElectricIssuers").forEach(this::putIssuers);
        goods.addAll(objects(data, "goods"));
        objects(data, "redConfirmations").forEach(this::putRedConfirmation);
        taxCodes.addAll(objects(data, "taxCodes"));
        settledConfigs.addAll(objects(data, "settledConfigs"));
        objects(data, "vouchers").forEach(voucher -> vouchers.put(voucher.path("invoiceNo").asText(), voucher));
        objects(data, "paperPdfs").forEach(pdf -> paperPdfs.put(pdf.path("invoiceNo").asText(), pdf));
        inventories.addAll(objects(data, "inventories"));
    }

    /** The voucher of an invoice (invoiceNo, voucherUrl, fileType, image.imageUrl). */
    public void putVoucher(String json) {
        JsonNode voucher = json(json);
        vouchers.put(voucher.path("invoiceNo").asText(), voucher);
    }

    /** The PDF of a paper invoice (invoiceNo, pdfUrl). */
    public void putPaperPdf(String json) {
        JsonNode pdf = json(json);
        paperPdfs.put(pdf.path("invoiceNo").asText(), pdf);
    }

    /** A terminal as the device reports it (id, terminalUn, terminalNo, companyInfo.taxNo, onlineDevice, ...). */
    public void putTerminal(String json) {
        terminals.add((ObjectNode) json(json));
    }

    /** A device as the device reports it (id, deviceUn, deviceType, status, companyInfo.taxNo and tenantId, ...). */
    public void putDevice(String json) {
        devices.add((ObjectNode) json(json));
    }

    /** The terminal of the unique number, as the device now holds it (null: none). */
    public ObjectNode terminal(String terminalUn) {
        return terminals.stream().filter(t -> terminalUn.equals(t.path("terminalUn").asText())).findFirst().orElse(null);
    }

    /** The device of the unique number, as the device now holds it (null: none). */
    public ObjectNode device(String deviceUn) {
        return devices.stream().filter(d -> deviceUn.equals(d.path("deviceUn").asText())).findFirst().orElse(null);
    }

    /** The receivers that the activation code of the terminal was sent to. */
    public List<String> licenceSent(String terminalUn) {
        return licenceSent.getOrDefault(terminalUn, List.of());
    }

    /** The all-electric issuers of a tax number (taxNo, loginType, issuers). */
    public void putIssuers(JsonNode taxNoIssuers) {
        issuers.put(taxNoIssuers.path("taxNo").asText(), (ObjectNode) taxNoIssuers);
    }

    /** A goods record of the goods centre (tenantId and the goods' fields). */
    public void putGoods(String json) {
        goods.add((ObjectNode) json(json));
    }

    /** The goods syncs the goods centre took for the tenant (the requests). */
    public List<JsonNode> goodsSyncs(long tenantId) {
        return goodsSyncs.getOrDefault(String.valueOf(tenantId), List.of());
    }

    public void qualify(String taxNo) {
        qualifiedTaxNos.add(taxNo);
    }

    /** A red confirmation (its id, redLetterNumber, originalInvoiceNo, customerSerialNo and the fields the device gives). */
    public void putRedConfirmation(JsonNode confirmation) {
        redConfirmations.add(confirmation);
    }

    public void putRedConfirmation(String json) {
        putRedConfirmation(json(json));
    }

    /** The requests taken on the task route that the path ends with (e.g. "/all-electric/task/issue"): body, then query. */
    public List<String> taken(String task) {
        return taken.getOrDefault(task, List.of());
    }

    @Override
    protected JsonNode answer(HttpExchange exchange, String path, JsonNode body) {
        if (path.endsWith("/client/login")) {
            return login();
        }
        if (path.endsWith("/all-electric/qualifications/batch-query")) {
            ArrayNode qualifications = mapper.createArrayNode();
            body.path("taxNoList").forEach(taxNo -> {
                if (qualifiedTaxNos.contains(taxNo.asText())) {
                    qualifications.addObject().put("taxNo", taxNo.asText());
                }
            });
            return ok().set("result", mapper.createObjectNode().set("qualifications", qualifications));
        }
        if (path.endsWith("/invoice/v1/all-electric/issuers")) {
            String taxNo = param(exchange, "taxNo");
            if (!qualifiedTaxNos.contains(taxNo)) {
                return mapper.createObjectNode().put("code", "0").put("message", "税号没有全电开具资质: " + taxNo);
            }
            List<String> asked = listParam(exchange, "issuers");
            ObjectNode result = issuers.getOrDefault(taxNo, mapper.createObjectNode().put("taxNo", taxNo)).deepCopy();
            result.set("issuers", array(objects(result, "issuers").stream().filter(i -> asked.isEmpty() || asked.contains(i.path("issuer").asText()))
                    .collect(Collectors.toList())));
            return ok().set("result", result);
        }
        Matcher goodsList = GOODS.matcher(path);
        if (goodsList.matches()) {
            List<ObjectNode> ofTenant = goods.stream().filter(g -> g.path("tenantId").asText().equals(goodsList.group(1))).collect(Collectors.toList());
            int pageNo = Math.max(1, Integer.parseInt(Objects.requireNonNullElse(param(exchange, "pageNo"), "1")));
            int pageSize = Integer.parseInt(Objects.requireNonNullElse(param(exchange, "pageSize"), "20"));
            ObjectNode result = mapper.createObjectNode().put("total", ofTenant.size());
            result.set("goodsRecords", array(ofTenant.stream().skip((long) (pageNo - 1) * pageSize).limit(pageSize).collect(Collectors.toList())));
            return mapper.createObjectNode().put("code", "GDCTZZ0001").put("message", "成功").set("result", result);
        }
        Matcher goodsSync = GOODS_SYNC.matcher(path);
        if (goodsSync.matches()) {
            if (terminal(body.path("terminalUn").asText()) == null) {
                return mapper.createObjectNode().put("code", "GDCTZZ0400").put("message", "终端不存在: " + body.path("terminalUn").asText());
            }
            goodsSyncs.computeIfAbsent(goodsSync.group(1), key -> new CopyOnWriteArrayList<>()).add(body);
            return mapper.createObjectNode().put("code", "GDCTZZ0001").put("message", "同步成功");
        }
        if (path.endsWith("/taxware/v1/device/device-qualifications")) {
            // the devices of the asked tax numbers (and device numbers, if asked), each with its limits
            List<String> taxCodes = listParam(exchange, "taxCodes");
            List<String> deviceNos = listParam(exchange, "deviceNos");
            ArrayNode qualifications = mapper.createArrayNode();
            devices.stream().filter(d -> taxCodes.contains(d.path("companyInfo").path("taxNo").asText()))
                    .filter(d -> deviceNos.isEmpty() || deviceNos.contains(d.path("deviceNo").asText())).forEach(d -> {
                        ObjectNode qualification = qualifications.addObject().put("taxCode", d.path("companyInfo").path("taxNo").asText())
                                .put("deviceNo", d.path("deviceNo").asText()).put("lastUpdatedAt", d.path("lastUpdatedAt").asText(qualifiedAt));
                        qualification.set("limitInfoList", d.path("limitInfoList").isArray() ? d.get("limitInfoList") : mapper.createArrayNode());
                    });
            return ok().set("result", mapper.createObjectNode().set("qualificationList", qualifications));
        }
        if (path.endsWith("/v1/red-letter/confirmation/add")) {
            ObjectNode added = ((ObjectNode) body).deepCopy().put("id", ids.incrementAndGet()).put("applyStatus", "00").put("issueStatus", 0)
                    .put("createTime", System.currentTimeMillis()).put("updateTime", System.currentTimeMillis());
            objects(added, "details").forEach(detail -> detail.put("parentId", added.get("id").asLong()).put("createTime", System.currentTimeMillis()));
            redConfirmations.add(added);
            return ok().put("result", added.get("id").asText());
        }
        if (path.endsWith("/v1/red-letter/confirmation/apply")) {
            List<ObjectNode> named = new ArrayList<>();
            for (JsonNode condition : body.path("conditions")) {
                JsonNode values = condition.hasNonNull("value") ? mapper.createArrayNode().add(condition.get("value")) : condition.path("values");
                redConfirmations.stream().filter(c -> asked(values, c.path(condition.path("field").asText()))).forEach(c -> named.add((ObjectNode) c));
            }
            if (named.isEmpty()) {
                return reply(0, "红字确认单不存在");
            }
            long taskId = ids.incrementAndGet();
            named.forEach(c -> applyingTasks.put(c.put("processStatus", 1).put("applyUser", body.path("applyUser").asText()).get("id").asText(), String.valueOf(taskId)));
            return ok().set("result", mapper.createObjectNode().put("taskId", taskId));
        }
        if (path.endsWith("/v1/red-letter/confirmation/query-applying-task")) {
            // the task of an applying confirmation: the asked one, or one of the original invoice number and (negative) amount
            JsonNode found = redConfirmations.stream().filter(c -> applyingTasks.containsKey(c.path("id").asText())
                    && (body.hasNonNull("id") ? body.get("id").asText().equals(c.path("id").asText())
                    : body.path("originalInvoiceNo").asText().equals(c.path("originalInvoiceNo").asText())
                    && body.path("amountWithTax").decimalValue().compareTo(c.path("amountWithTax").decimalValue()) == 0)).findFirst().orElse(null);
            return ok().put("result", found == null ? null : applyingTasks.get(found.path("id").asText()));
        }
        if (path.endsWith("/v1/red-letter/confirmation/query-by-list")) {
            // by any of the asked ids, red-letter numbers, original invoice numbers or customer serial numbers
            List<JsonNode> found = redConfirmations.stream().filter(c -> asked(body.path("idList"), c.path("id"))
                    || asked(body.path("redLetterNumberList"), c.path("redLetterNumber")) || asked(body.path("originalInvoiceNoList"), c.path("originalInvoiceNo"))
                    || asked(body.path("customerSerialNoList"), c.path("customerSerialNo"))).collect(Collectors.toList());
            return ok().set("result", array(found));
        }
        if (path.endsWith("/taxware/v1/hardware/terminals/query")) {
            JsonNode info = body.path("terminalInfo");
            List<ObjectNode> found = terminals.stream().filter(t -> ofCompany(t, info.path("companyInfo"))
                    && within(info.path("terminalUns"), t.path("terminalUn")) && within(info.path("terminalIds"), t.path("id")))
                    .collect(Collectors.toList());
            ObjectNode result = mapper.createObjectNode();
            result.set("terminals", array(found));
            result.putObject("pageInfo").put("pageNo", 1).put("total", found.size());
            return ok().set("result", result);
        }
        if (path.endsWith("/taxware/v1/hardware/devices/query")) {
            JsonNode info = body.path("queryInfo");
            List<ObjectNode> found = devices.stream().filter(d -> ofCompany(d, info.path("companyInfo"))
                    && within(info.path("deviceUns"), d.path("deviceUn")) && within(info.path("deviceIds"), d.path("id"))
                    && within(info.path("status"), d.path("status")) && within(info.path("deviceTypeList"), d.path("deviceType"))
                    && (!info.hasNonNull("deviceType") || info.get("deviceType").asText().equals(d.path("deviceType").asText()))
                    && (!info.hasNonNull("deviceNo") || info.get("deviceNo").asText().equals(d.path("deviceNo").asText())))
                    .collect(Collectors.toList());
            ObjectNode result = mapper.createObjectNode();
            result.set("devices", array(found));
            result.set("onlineDeviceUns", array(found.stream().map(d -> d.path("deviceUn")).collect(Collectors.toList())));
            result.putObject("pageInfo").put("pageNo", 1).put("total", found.size());
            return ok().set("result", result);
        }
        if (path.endsWith("/taxware/v1/hardware/terminals") || path.endsWith("/taxware/v1/hardware/devices")) {
            return set(exchange.getRequestMethod(), path.endsWith("terminals"), body);
        }
        if (path.endsWith("/terminal/license-key/send")) {
            List<String> unknown = new ArrayList<>();
            body.path("sendLicenseList").forEach(item -> {
                String terminalUn = item.path("terminalUn").asText();
                if (terminals.stream().noneMatch(t -> terminalUn.equals(t.path("terminalUn").asText()))) {
                    unknown.add(terminalUn);
                }
            });
            if (!unknown.isEmpty() || body.path("sendLicenseList").isEmpty()) {
                // the device refuses by HTTP status (its callers read any 2xx as sent)
                return refusal(400, "0", "终端不存在: " + unknown);
            }
            body.path("sendLicenseList").forEach(item -> licenceSent.computeIfAbsent(item.path("terminalUn").asText(), key -> new CopyOnWriteArrayList<>())
                    .add(item.path("receiverEmail").asText()));
            return ok().put("traceId", UUID.randomUUID().toString());
        }
        if (path.endsWith("/terminal/license-key/query")) {
            // a licence server's answer: it always refuses (by HTTP status, its callers read the code and message of the body)
            return refusal(403, "0", LICENCE_REFUSED);
        }
        if (path.endsWith("/hardware/license/acquire")) {
            // the same, also in the head that the licence file's caller reads
            ObjectNode refused = refusal(403, "0", LICENCE_REFUSED);
            refused.putObject("head").put("code", 0).put("message", LICENCE_REFUSED);
            return refused;
        }
        if (path.endsWith("/invoice/v1/tax-codes")) {
            String code = param(exchange, "code");
            String name = param(exchange, "name");
            ArrayNode result = mapper.createArrayNode();
            taxCodes.stream().filter(t -> code != null ? t.path("taxCode").asText().startsWith(code) : name != null && t.path("taxName").asText().contains(name))
                    .forEach(t -> result.addObject().set("data", t));
            return mapper.createObjectNode().put("code", "TWTXZZ100").put("message", "成功").set("result", result);
        }
        if (path.endsWith("/settled-rule/v1/settled-configs/query")) {
            ObjectNode found = settledConfigs.stream().filter(c -> c.path("settledType").asText().equals(body.path("settledType").asText())
                    && c.path("tenantId").asText().equals(body.path("tenantId").asText())
                    && c.path("productCode").asText().equals(body.path("productCode").asText())).findFirst().orElse(null);
            return found == null ? reply(0, "未找到入驻配置") : reply(1, "成功").set("result", found);
        }
        if (path.endsWith("/device/blank-invoices/inventories")) {
            List<String> taxCodes = List.of(String.valueOf(param(exchange, "taxCodes")).split(","));
            List<String> invoiceTypes = List.of(String.valueOf(param(exchange, "invoiceTypes")).split(","));
            List<ObjectNode> found = inventories.stream()
                    .filter(i -> param(exchange, "taxCodes") == null || taxCodes.contains(i.path("taxCode").asText()))
                    .filter(i -> param(exchange, "invoiceTypes") == null || invoiceTypes.contains(i.path("invoiceType").asText()))
                    .collect(Collectors.toList());
            ObjectNode reply = mapper.createObjectNode().put("code", "TXWR000000").put("message", "成功");
            reply.putObject("result").set("inventoryList", array(found));
            return reply;
        }
        if (path.endsWith("/output/invoice/vouchers") || path.endsWith("/cherry/paper-invoice/pdfs")) {
            // the device's success code here is its own
            JsonNode invoiceNo = body.findValue("invoiceNo");
            JsonNode found = (path.endsWith("vouchers") ? vouchers : paperPdfs).get(invoiceNo == null ? "" : invoiceNo.asText());
            if (found == null) {
                return mapper.createObjectNode().put("code", "TXWR000404").put("message", "发票不存在: " + invoiceNo);
            }
            ObjectNode reply = mapper.createObjectNode().put("code", "TXWR000000").put("message", "成功");
            if (path.endsWith("vouchers")) {
                // the voucher's file at the top, its image under "voucher"
                ObjectNode result = ((ObjectNode) found).deepCopy();
                result.set("voucher", found);
                reply.set("result", result);
            } else {
                reply.set("result", found);
            }
            return reply;
        }
        for (String task : TASKS) {
            if (task.endsWith("/") ? path.contains(task) : path.endsWith(task)) {
                String query = exchange.getRequestURI().getRawQuery();
                taken.computeIfAbsent(task, key -> new CopyOnWriteArrayList<>()).add(body + (query == null ? "" : " " + query));
                String taskId = exchange.getRequestHeaders().getFirst("serialNo");
                String traceId = UUID.randomUUID().toString();
                ObjectNode reply = ok().put("traceId", traceId);
                reply.putObject("result").put("taskId", taskId != null ? taskId : traceId).put("traceId", traceId);
                return reply;
            }
        }
        return null;
    }

    /**
     * A terminal or device set: an added one (POST: its terminalInfo or deviceInfo) is kept under a new id and unique
     * number, which the reply gives; a changed one (PUT, by its id) takes the sent fields; a status change (PATCH) sets
     * the status of the named ones (unique numbers or ids). One the device does not hold is refused.
     */
    private JsonNode set(String method, boolean terminal, JsonNode body) {
        List<ObjectNode> kept = terminal ? terminals : devices;
        String un = terminal ? "terminalUn" : "deviceUn";
        String notHeld = terminal ? "终端不存在: " : "设备不存在: ";
        JsonNode info = body.path(terminal ? "terminalInfo" : "deviceInfo");
        String traceId = UUID.randomUUID().toString();
        ObjectNode reply = ok().put("traceId", traceId);
        ObjectNode result = reply.putObject("result").put("traceId", traceId);
        if ("POST".equals(method)) {
            ObjectNode added = info.isObject() ? ((ObjectNode) info).deepCopy() : mapper.createObjectNode();
            long id = ids.incrementAndGet();
            added.put("id", id).put(un, (terminal ? "TUN-" : "DUN-") + id);
            kept.add(added);
            result.put(un, added.get(un).asText());
            if (!terminal) {
                result.put("deviceId", id);
            }
            return reply;
        }
        if ("PUT".equals(method)) {
            ObjectNode existing = kept.stream().filter(o -> info.hasNonNull("id") && info.get("id").asText().equals(o.path("id").asText())).findFirst().orElse(null);
            if (existing == null) {
                return refusal(400, "0", notHeld + info.path("id"));
            }
            existing.setAll((ObjectNode) info);
            return reply;
        }
        List<ObjectNode> named = new ArrayList<>();
        List<String> unknown = new ArrayList<>();
        body.path(terminal ? "terminalUns" : "deviceUns").forEach(asked -> named(kept, un, asked, named, unknown));
        body.path(terminal ? "terminalId" : "deviceId").forEach(asked -> named(kept, "id", asked, named, unknown));
        if (!unknown.isEmpty() || named.isEmpty()) {
            return refusal(400, "0", notHeld + unknown);
        }
        named.forEach(o -> o.set("status", body.get("status")));
        return reply;
    }

    private static void named(List<ObjectNode> kept, String field, JsonNode asked, List<ObjectNode> named, List<String> unknown) {
        ObjectNode found = kept.stream().filter(o -> asked.asText().equals(o.path(field).asText())).findFirst().orElse(null);
        if (found == null) {
            unknown.add(asked.asText());
        } else {
            named.add(found);
        }
    }

    /** The values of a query parameter, given repeated or comma-separated. */
    private static List<String> listParam(HttpExchange exchange, String name) {
        List<String> values = new ArrayList<>();
        query(exchange).getOrDefault(name, List.of()).forEach(value -> values.addAll(List.of(value.split(","))));
        return values;
    }

    private ObjectNode ok() {
        return mapper.createObjectNode().put("code", "1").put("message", "成功");
    }

    /** Whether the terminal or device belongs to the asked company (tax number, tax numbers, tenant), or none was asked. */
    private static boolean ofCompany(JsonNode node, JsonNode companyInfo) {
        String taxNo = node.path("companyInfo").path("taxNo").asText();
        boolean byTaxNo = !companyInfo.hasNonNull("taxNo") || companyInfo.get("taxNo").asText().isEmpty() || companyInfo.get("taxNo").asText().equals(taxNo);
        return byTaxNo && within(companyInfo.path("taxNos"), node.path("companyInfo").path("taxNo"));
    }

    private static boolean asked(JsonNode asked, JsonNode value) {
        return asked.isArray() && !asked.isEmpty() && within(asked, value);
    }
}
