/*
 * Stand-in for the bill service (phoenix-bill-service) as a server: it answers the routes under
 * /ms/api/v1/bill that the config and invoice services call, from the bills (with their items) it
 * holds and the state that the update routes change: the bills' main fields and items (queries by
 * id, batch, bill type, accountant number and original bill, and the source items of a split batch),
 * the items' preview status, split batch and rule (an item of the data may name its "batchNo" and "ruleId"), the bill-invoice relations (saved, unlinked, and matched bills of an invoice), the
 * make-out notices and the auto split tasks it took, the auto split log status of each batch (as the split callbacks set it), the items' split rule as a rule change of their batch
 * sets it, and the new splits of a batch it took. Bills uploaded (a red bill of a blue invoice, as the open red flush
 * uploads it) are held under a new id in the caller's tenant, and the bills of a tenant made against an invoice
 * (originInvoiceNo, originInvoiceCode) are counted by status.
 * Its bills come from the "bills" of the stand-ins' JSON data file (StandIns, stubs/standin-data.json), each
 * with its "items" (a bill may name its original bills in "sourceSalesbillIds", and a relation list
 * "billInvoiceRelations" may be given beside them); tests put theirs in by code (putBill, putItem).
 */
package com.calnelor.phoenix.bill.standin;

import com.calnelor.standin.JsonStandIn;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.StreamSupport;

public class BillServiceStandIn extends JsonStandIn {

    private static final String PREFIX = "/ms/api/v1/bill";

    /** relations saved without a match type are the invoice side's (BillInvoiceMatchType.INVOICE_MATCH_BILL) */
    private static final int INVOICE_MATCH_BILL = 1;

    /** bills by sales bill id, as the bill service returns them (InvoiceBillMainExt, UploadBillMain), without their items */
    private final Map<Long, ObjectNode> bills = new ConcurrentHashMap<>();
    /** bill items by item id (UploadBillItems, InvoiceBillItem), with their bill's salesbillId */
    private final Map<Long, ObjectNode> items = new ConcurrentHashMap<>();
    /** status of each bill item (1 to invoice, 2 in a pre-invoice) and the split batch it is previewed in */
    private final Map<Long, Integer> itemStatus = new ConcurrentHashMap<>();
    private final Map<Long, Long> itemBatch = new ConcurrentHashMap<>();
    private final Set<Long> cancelledBatches = ConcurrentHashMap.newKeySet();
    /** bill-invoice relations (BillInvoiceRelation, with a matchType) */
    private final List<ObjectNode> relations = new CopyOnWriteArrayList<>();
    /** the pre-invoice ids of the make-out notices taken, by operation type */
    private final Map<String, List<Long>> completed = new ConcurrentHashMap<>();
    /** the auto split (or issue) tasks taken: task id to the request */
    private final Map<String, JsonNode> tasks = new ConcurrentHashMap<>();
    /** the split rule of each bill item, as the rule changes of its batch set it */
    private final Map<Long, Long> itemRule = new ConcurrentHashMap<>();
    /** the new splits of batches taken (BillRenewSplitRequest: batchNo, ruleId, mergeType, invoiceType), by task id */
    private final Map<String, JsonNode> renewSplits = new ConcurrentHashMap<>();
    /** the auto split log status of each batch (BillUpdateAutoSplitLogRequest: 3 split, 4 failed) */
    private final Map<Long, Integer> autoSplitStatus = new ConcurrentHashMap<>();
    /** the split result of each batch (BillSplitLogRequest: result, splitType, message) */
    private final Map<Long, JsonNode> splitResults = new ConcurrentHashMap<>();
    /** ids of the bills and items uploaded */
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());

    /** Starts the stand-in on its own server on the given port (0: a free one). */
    public static BillServiceStandIn start(int port) {
        BillServiceStandIn standIn = new BillServiceStandIn();
        standIn.serveOn(port);
        return standIn;
    }

    /** Takes the bills and relations of the data file. */
    @Override
    public void load(JsonNode data) {
        data.path("bills").forEach(bill -> putBill(mapper.convertValue(bill, Map.class)));
        data.path("billInvoiceRelations").forEach(relation -> relations.add((ObjectNode) relation));
    }

    /** A bill that the bill service holds: the fields of InvoiceBillMainExt, salesbillId among them, and its "items". */
    public void putBill(Map<String, Object> bill) {
        ObjectNode node = mapper.valueToTree(bill);
        long salesbillId = node.get("salesbillId").asLong();
        JsonNode billItems = node.remove("items");
        if (billItems != null) {
            billItems.forEach(item -> {
                long itemId = item.get("salesbillItemId").asLong();
                ((ObjectNode) item).put("salesbillId", salesbillId);
                items.put(itemId, (ObjectNode) item);
                itemStatus.put(itemId, item.path("itemStatus").asInt(1));
                if (item.hasNonNull("batchNo")) {
                    itemBatch.put(itemId, item.get("batchNo").asLong());
                }
                if (item.hasNonNull("ruleId")) {
                    itemRule.put(itemId, item.get("ruleId").asLong());
                }
            });
        }
        bills.put(salesbillId, node);
    }

    /** A bill-invoice relation of the given match type (BillInvoiceMatchType: 0 bill matched to the invoice, 1 the invoice's own). */
    public void relate(long salesbillId, long invoiceId, int matchType) {
        relations.add(mapper.createObjectNode().put("salesbillId", salesbillId).put("invoiceId", invoiceId).put("matchType", matchType));
    }

    /** The bill is no longer held (with its items). */
    public void removeBill(long salesbillId) {
        bills.remove(salesbillId);
        items.values().removeIf(item -> item.path("salesbillId").asLong() == salesbillId);
    }

    /** A bill item previewed in a split batch, with its status. */
    public void putItem(long itemId, long batchNo, int status) {
        itemStatus.put(itemId, status);
        itemBatch.put(itemId, batchNo);
    }

    public Integer itemStatus(long itemId) {
        return itemStatus.get(itemId);
    }

    public boolean cancelled(long batchNo) {
        return cancelledBatches.contains(batchNo);
    }

    public Long itemRule(long itemId) {
        return itemRule.get(itemId);
    }

    /** The new splits taken of the batch (the requests). */
    public List<JsonNode> renewSplits(long batchNo) {
        List<JsonNode> found = new ArrayList<>();
        renewSplits.values().stream().filter(request -> request.path("batchNo").asLong() == batchNo).forEach(found::add);
        return found;
    }

    /** The auto split log status that the split callbacks set for the batch (null: none). */
    public Integer autoSplitStatus(long batchNo) {
        return autoSplitStatus.get(batchNo);
    }

    /** The pre-invoice ids of the make-out notices of the given operation type. */
    public List<Long> completed(String operationType) {
        return completed.getOrDefault(operationType, List.of());
    }

    @Override
    protected JsonNode answer(HttpExchange exchange, String path, JsonNode body) {
        if (!path.startsWith(PREFIX + "/")) {
            return null;
        }
        String route = path.substring(PREFIX.length());
        ObjectNode reply = reply(1, "成功");
        switch (route) {
            case "/invoice/billExtByIds":
            case "/invoice/billByIds":
                reply.set("result", billsOf(body));
                return reply;
            case "/query/salesbillMainByIds":
                return billsOf(body);
            case "/query/salesbillItemByIds": {
                ArrayNode result = mapper.createArrayNode();
                body.forEach(id -> {
                    ObjectNode item = items.get(id.asLong());
                    if (item != null) {
                        result.add(item);
                    }
                });
                return result;
            }
            case "/invoice/billItemByBatchNo": {
                long batchNo = Long.parseLong(param(exchange, "batchNo"));
                ArrayNode result = reply.putArray("result");
                itemBatch.forEach((itemId, batch) -> {
                    if (batch == batchNo && items.containsKey(itemId)) {
                        result.add(items.get(itemId));
                    }
                });
                return reply;
            }
            case "/invoice/billItemById": {
                long billId = Long.parseLong(param(exchange, "billId"));
                ArrayNode result = reply.putArray("result");
                new TreeMap<>(items).values().stream().filter(item -> item.path("salesbillId").asLong() == billId).forEach(result::add);
                return reply;
            }
            case "/invoice/billByBatchNo": {
                // the bills whose items are in the batch
                long batchNo = Long.parseLong(param(exchange, "batchNo"));
                Set<Long> billIds = new LinkedHashSet<>();
                itemBatch.forEach((itemId, batch) -> {
                    if (batch == batchNo && items.containsKey(itemId)) {
                        billIds.add(items.get(itemId).path("salesbillId").asLong());
                    }
                });
                reply.set("result", billsOf(mapper.valueToTree(billIds)));
                return reply;
            }
            case "/update/updateBillAutoSplitLog":
                autoSplitStatus.put(body.path("batchNo").asLong(), body.path("status").asInt());
                return reply;
            case "/splitLog/splitResult":
                splitResults.put(body.path("batchNo").asLong(), body);
                return reply;
            case "/invoice/billSource": {
                // the source items of the batch's items: a bill split alone is its own source
                long batchNo = Long.parseLong(param(exchange, "batchNo"));
                ArrayNode result = reply.putArray("result");
                itemBatch.forEach((itemId, batch) -> {
                    ObjectNode item = items.get(itemId);
                    if (batch == batchNo && item != null) {
                        ObjectNode bill = bills.getOrDefault(item.path("salesbillId").asLong(), mapper.createObjectNode());
                        ObjectNode source = result.addObject().put("sourceSalesbillId", item.path("salesbillId").asLong())
                                .put("sourceSalesbillItemId", itemId).put("targetSalesbillItemId", itemId)
                                .put("salesbillNo", bill.path("salesbillNo").asText(null)).put("sourceSalesbillItemNo", item.path("salesbillItemNo").asText(null));
                        source.set("sourceAmountWithoutTax", item.get("amountWithoutTax"));
                        source.set("sourceTaxAmount", item.get("taxAmount"));
                        source.set("sourceAmountWithTax", item.get("amountWithTax"));
                    }
                });
                return reply;
            }
            case "/config/billCountByBillType": {
                long count = bills.values().stream()
                        .filter(bill -> bill.path("sellerGroupId").asLong() == body.path("groupId").asLong())
                        .filter(bill -> bill.path("salesbillType").asText().equals(body.path("salesBillType").asText()))
                        .count();
                // the bill service gives the count as a string
                reply.put("result", String.valueOf(count));
                return reply;
            }
            case "/query/countBillInfo": {
                // the tenant's bills made against the invoice (the red bills of a blue one), of the asked statuses
                List<Integer> statuses = new ArrayList<>();
                body.path("statusList").forEach(status -> statuses.add(status.asInt()));
                long count = bills.values().stream()
                        .filter(bill -> bill.path("sellerGroupId").asLong() == body.path("tenantId").asLong())
                        .filter(bill -> bill.path("originInvoiceNo").asText("").equals(body.path("originInvoiceNo").asText(""))
                                && bill.path("originInvoiceCode").asText("").equals(body.path("originInvoiceCode").asText("")))
                        .filter(bill -> statuses.isEmpty() || statuses.contains(bill.path("status").asInt()))
                        .count();
                reply.put("result", count);
                return reply;
            }
            case "/upload/bill": {
                // each bill of the message (its main and details) is held under a new id, in the caller's tenant
                long tenantId = caller(exchange).path("groupId").asLong();
                for (JsonNode message : body.path("message")) {
                    ObjectNode bill = message.path("salesBillMain").deepCopy();
                    bill.put("salesbillId", ids.incrementAndGet()).put("sellerGroupId", tenantId).put("status", body.path("status").asInt(1))
                            .put("businessBillType", body.path("businessBillType").asText(null));
                    ArrayNode billItems = bill.putArray("items");
                    message.path("salesBillDetails").forEach(item -> billItems.add(((ObjectNode) item.deepCopy()).put("salesbillItemId", ids.incrementAndGet())));
                    putBill(mapper.convertValue(bill, Map.class));
                }
                return reply;
            }
            case "/invoice/invoiceMatchedBill": {
                ArrayNode result = reply.putArray("result");
                for (ObjectNode relation : relations) {
                    ObjectNode bill = bills.get(relation.path("salesbillId").asLong());
                    if (bill != null && relation.path("invoiceId").asLong() == body.path("invoiceId").asLong()
                            && (!body.hasNonNull("matchType") || relation.path("matchType").asInt(INVOICE_MATCH_BILL) == body.get("matchType").asInt())
                            && (!body.hasNonNull("usingStatus") || bill.path("usingStatus").asInt(1) == body.get("usingStatus").asInt())) {
                        result.add(bill);
                    }
                }
                return reply;
            }
            case "/invoice/originalBillExtByTargetIds": {
                // a bill made of original bills names them; any other bill is its own original
                Map<Long, ObjectNode> sources = new LinkedHashMap<>();
                ObjectNode result = reply.putObject("result");
                ArrayNode relationList = mapper.createArrayNode();
                body.forEach(id -> {
                    ObjectNode target = bills.get(id.asLong());
                    if (target == null) {
                        return;
                    }
                    List<Long> sourceIds = new ArrayList<>();
                    target.path("sourceSalesbillIds").forEach(source -> sourceIds.add(source.asLong()));
                    if (sourceIds.isEmpty()) {
                        sourceIds.add(id.asLong());
                    }
                    sourceIds.stream().filter(bills::containsKey).forEach(sourceId -> {
                        sources.put(sourceId, bills.get(sourceId));
                        relationList.addObject().put("sourceSalesbillId", sourceId).put("targetSalesbillId", id.asLong());
                    });
                });
                result.set("invoiceBillMainExtList", mapper.valueToTree(sources.values()));
                result.set("targetSourceBillRelationInfoList", relationList);
                return reply;
            }
            case "/report/billByAccountNoList": {
                ArrayNode result = reply.putArray("result");
                List<String> accountantNos = new ArrayList<>();
                body.path("accountantNoList").forEach(no -> accountantNos.add(no.asText()));
                bills.values().stream().filter(bill -> accountantNos.contains(bill.path("ext3").asText(null))).forEach(result::add);
                return reply;
            }
            case "/relation/save": {
                if (!bills.containsKey(body.path("salesbillId").asLong())) {
                    return reply(0, "业务单不存在: " + body.path("salesbillId").asText());
                }
                unlink(body);
                ObjectNode relation = ((ObjectNode) body).deepCopy();
                relation.put("matchType", INVOICE_MATCH_BILL);
                relations.add(relation);
                return reply;
            }
            case "/relation/unlink":
                reply.put("result", unlink(body));
                return reply;
            case "/update/billComplete": {
                String type = body.path("headers").path("type").asText();
                List<Long> preInvoiceIds = completed.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>());
                body.path("noticeBillMsgList").forEach(msg -> preInvoiceIds.add(msg.path("preInvoiceId").asLong()));
                return reply;
            }
            case "/openv2/autoSplitOrIssue": {
                List<String> unknown = new ArrayList<>();
                body.path("salesbillIdList").forEach(id -> {
                    if (!bills.containsKey(id.asLong())) {
                        unknown.add(id.asText());
                    }
                });
                if (!body.path("salesbillIdList").elements().hasNext() || !unknown.isEmpty()) {
                    return reply(0, "业务单不存在: " + unknown);
                }
                String taskId = UUID.randomUUID().toString();
                tasks.put(taskId, body);
                reply.putObject("result").put("taskId", taskId);
                return reply;
            }
            case "/update/preview/billItem": {
                int status = body.get("itemStatus").asInt();
                int updated = 0;
                for (JsonNode batch : body.path("queryDataList")) {
                    long batchNo = batch.get("batchNo").asLong();
                    // no item ids: every item of the batch
                    List<Long> itemIds = new ArrayList<>();
                    if (batch.hasNonNull("salesBillItemIdList")) {
                        batch.get("salesBillItemIdList").forEach(itemId -> itemIds.add(itemId.asLong()));
                    } else {
                        itemBatch.forEach((itemId, b) -> {
                            if (b == batchNo) {
                                itemIds.add(itemId);
                            }
                        });
                    }
                    for (Long itemId : itemIds) {
                        if (Long.valueOf(batchNo).equals(itemBatch.get(itemId))) {
                            itemStatus.put(itemId, status);
                            updated++;
                        }
                    }
                }
                reply.put("result", updated);
                return reply;
            }
            case "/invoice/billItemRuleIdBatchNo": {
                // the batch's items take the rule; the count is of those whose rule it changed
                long batchNo = Long.parseLong(param(exchange, "batchNo"));
                long ruleId = Long.parseLong(param(exchange, "ruleId"));
                int updated = 0;
                for (Map.Entry<Long, Long> entry : itemBatch.entrySet()) {
                    if (entry.getValue() == batchNo && !Long.valueOf(ruleId).equals(itemRule.put(entry.getKey(), ruleId))) {
                        updated++;
                    }
                }
                reply.put("result", updated);
                return reply;
            }
            case "/operation/billRenewSplit": {
                // the batch's items are split again under the rule (a task of the bill service); a batch without items is refused
                long batchNo = body.path("batchNo").asLong();
                if (!itemBatch.containsValue(batchNo)) {
                    return reply(0, "批次不存在: " + batchNo);
                }
                String taskId = UUID.randomUUID().toString();
                renewSplits.put(taskId, body);
                reply.putObject("result").put("taskId", taskId);
                return reply;
            }
            case "/invoice/afterCancelPreviewPreInvoice":
                // the batches' items leave the preview: they keep their status and belong to no batch
                body.forEach(batchNo -> {
                    cancelledBatches.add(batchNo.asLong());
                    itemBatch.values().removeIf(b -> b == batchNo.asLong());
                });
                return reply;
            default:
                return null;
        }
    }

    private ArrayNode billsOf(JsonNode ids) {
        ArrayNode result = mapper.createArrayNode();
        ids.forEach(id -> {
            ObjectNode bill = bills.get(id.asLong());
            if (bill != null) {
                result.add(bill);
            }
        });
        return result;
    }

    /** Drops the relations of the request's bill and invoice; gives how many. */
    private int unlink(JsonNode request) {
        List<ObjectNode> gone = new ArrayList<>();
        StreamSupport.stream(relations.spliterator(), false)
                .filter(relation -> relation.path("salesbillId").asLong() == request.path("salesbillId").asLong()
                        && relation.path("invoiceId").asLong() == request.path("invoiceId").asLong())
                .forEach(gone::add);
        relations.removeAll(gone);
        return gone.size();
    }
}
