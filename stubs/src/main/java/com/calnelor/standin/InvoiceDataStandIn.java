/*
 * Stand-in for the invoice data service (altraman.data.source.url, routes under /api/v1/invoice): it keeps the
 * invoices it is sent (each by its invoiceId) and answers the reads from them. An insert or upsert (one or a
 * list) keeps the invoices as sent; an update takes the sent fields of an invoice it holds; a delete by id marks
 * the invoice deleted (deleteFlag "true"), and the reads still find it with that flag. The reads: one by id, a
 * list by ids, and a list by condition (ids, all-electric numbers, number, code, tax numbers, special flag and
 * source, paged by pageIndex and pageSize).
 */
package com.calnelor.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class InvoiceDataStandIn extends JsonStandIn {

    private static final String PREFIX = "/api/v1/invoice";

    /** the fields of a condition that name one value of an invoice's field */
    private static final List<String> CONDITION_FIELDS = List.of("invoiceNo", "invoiceCode", "sellerTaxNo", "purchaserTaxNo", "specialInvoiceFlag", "source");

    /** the invoices kept, by invoiceId */
    private final Map<String, ObjectNode> invoices = new ConcurrentHashMap<>();

    @Override
    protected JsonNode answer(HttpExchange exchange, String path, JsonNode body) {
        if (!path.startsWith(PREFIX)) {
            return null;
        }
        String method = exchange.getRequestMethod();
        switch (path.substring(PREFIX.length())) {
            case "":
                if ("GET".equals(method)) {
                    return ok().set("result", invoices.get(String.valueOf(param(exchange, "id"))));
                }
                if ("DELETE".equals(method)) {
                    return done(delete(List.of(String.valueOf(param(exchange, "id")))));
                }
                return done("PUT".equals(method) ? update(List.of(body)) : keep(List.of(body)));
            case "/list":
                if ("DELETE".equals(method)) {
                    List<String> ids = new ArrayList<>();
                    body.path("ids").forEach(id -> ids.add(id.asText()));
                    return done(delete(ids));
                }
                return done("PUT".equals(method) ? update(listOf(body)) : keep(listOf(body)));
            case "/upsert":
                return done(keep(List.of(body)));
            case "/upsert/list":
                return done(keep(listOf(body)));
            case "/list/query": {
                List<String> ids = new ArrayList<>();
                body.path("ids").forEach(id -> ids.add(id.asText()));
                return ok().set("result", array(ids.stream().map(invoices::get).filter(i -> i != null).collect(Collectors.toList())));
            }
            case "/listByCondition":
                return ok().set("result", array(byCondition(body)));
            default:
                return null;
        }
    }

    private List<ObjectNode> byCondition(JsonNode condition) {
        List<ObjectNode> found = invoices.values().stream()
                .filter(i -> within(condition.path("invoiceIds"), i.path("invoiceId")) && within(condition.path("allElectricInvoiceNos"), i.path("allElectricInvoiceNo")))
                .filter(i -> CONDITION_FIELDS.stream().allMatch(field -> !condition.hasNonNull(field) || condition.get(field).asText().equals(i.path(field).asText())))
                .sorted((a, b) -> a.path("invoiceId").asText().compareTo(b.path("invoiceId").asText())).collect(Collectors.toList());
        int pageSize = condition.path("pageSize").asInt(0);
        if (pageSize <= 0) {
            return found;
        }
        int pageIndex = Math.max(1, condition.path("pageIndex").asInt(1));
        return found.stream().skip((long) (pageIndex - 1) * pageSize).limit(pageSize).collect(Collectors.toList());
    }

    private static List<JsonNode> listOf(JsonNode body) {
        List<JsonNode> list = new ArrayList<>();
        body.forEach(list::add);
        return list;
    }

    /** Keeps the invoices as sent; false where one has no invoiceId. */
    private boolean keep(List<JsonNode> sent) {
        if (sent.isEmpty() || sent.stream().anyMatch(i -> !i.isObject() || !i.hasNonNull("invoiceId"))) {
            return false;
        }
        sent.forEach(i -> invoices.put(i.get("invoiceId").asText(), ((ObjectNode) i).deepCopy()));
        return true;
    }

    /** Sets the sent fields of the invoices held; false where one is not held. */
    private boolean update(List<JsonNode> sent) {
        if (sent.isEmpty() || sent.stream().anyMatch(i -> !invoices.containsKey(i.path("invoiceId").asText()))) {
            return false;
        }
        sent.forEach(i -> invoices.get(i.get("invoiceId").asText()).setAll((ObjectNode) i));
        return true;
    }

    /** Marks the invoices held deleted; false where one is not held. */
    private boolean delete(List<String> ids) {
        if (ids.isEmpty() || !invoices.keySet().containsAll(ids)) {
            return false;
        }
        ids.forEach(id -> invoices.get(id).put("deleteFlag", "true"));
        return true;
    }

    private ObjectNode done(boolean done) {
        return ok().put("result", done);
    }

    private ObjectNode ok() {
        return reply(1, "成功");
    }
}
