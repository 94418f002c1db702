/*
 * Stand-in for the bill service (phoenix-bill-service) as a server: it answers the routes under
 * /ms/api/v1/bill that the invoice service's make-out path calls (the bills behind pre-invoices, and
 * the preview bill items that a cancelled split gives back), from the bills and items it was told about.
 * Start it from a test on a free port (start(0)) or on localhost:8090 for a real start (main).
 */
package com.calnelor.phoenix.bill.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BillServiceStandIn {

    private static final String PREFIX = "/ms/api/v1/bill";

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    /** bills by sales bill id, as the bill service returns them (InvoiceBillMainExt) */
    private final Map<Long, ObjectNode> bills = new ConcurrentHashMap<>();
    /** status of each bill item (1 to invoice, 2 in a pre-invoice) and the split batch it is previewed in */
    private final Map<Long, Integer> itemStatus = new ConcurrentHashMap<>();
    private final Map<Long, Long> itemBatch = new ConcurrentHashMap<>();
    private final Set<Long> cancelledBatches = ConcurrentHashMap.newKeySet();

    private BillServiceStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX + "/", this::answer);
        server.start();
    }

    /** Starts the stand-in on the given port (0: a free one). */
    public static BillServiceStandIn start(int port) {
        try {
            return new BillServiceStandIn(port);
        } catch (IOException e) {
            throw new IllegalStateException("bill service stand-in could not start on port " + port, e);
        }
    }

    public static void main(String[] args) {
        BillServiceStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("bill service stand-in on " + standIn.address());
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A bill that the bill service holds: the fields of InvoiceBillMainExt, salesbillId among them. */
    public void putBill(Map<String, Object> bill) {
        ObjectNode node = mapper.valueToTree(bill);
        bills.put(node.get("salesbillId").asLong(), node);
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

    private void answer(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring(PREFIX.length());
        JsonNode body = readBody(exchange);
        ObjectNode reply = mapper.createObjectNode();
        reply.put("code", 1);
        reply.put("message", "成功");
        switch (route) {
            case "/invoice/billExtByIds": {
                ArrayNode result = reply.putArray("result");
                body.forEach(id -> {
                    ObjectNode bill = bills.get(id.asLong());
                    if (bill != null) {
                        result.add(bill);
                    }
                });
                break;
            }
            case "/update/preview/billItem": {
                int status = body.get("itemStatus").asInt();
                int updated = 0;
                for (JsonNode batch : body.path("queryDataList")) {
                    long batchNo = batch.get("batchNo").asLong();
                    for (JsonNode itemId : batch.path("salesBillItemIdList")) {
                        if (Long.valueOf(batchNo).equals(itemBatch.get(itemId.asLong()))) {
                            itemStatus.put(itemId.asLong(), status);
                            updated++;
                        }
                    }
                }
                reply.put("result", updated);
                break;
            }
            case "/invoice/afterCancelPreviewPreInvoice": {
                // the batches' items leave the preview: they keep their status and belong to no batch
                body.forEach(batchNo -> {
                    cancelledBatches.add(batchNo.asLong());
                    itemBatch.values().removeIf(b -> b == batchNo.asLong());
                });
                break;
            }
            default:
                send(exchange, 404, mapper.createObjectNode().put("code", 0).put("message", "no route " + route));
                return;
        }
        send(exchange, 200, reply);
    }

    private JsonNode readBody(HttpExchange exchange) throws IOException {
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        return bytes.length == 0 ? mapper.createObjectNode() : mapper.readTree(bytes);
    }

    private void send(HttpExchange exchange, int status, JsonNode reply) throws IOException {
        byte[] bytes = mapper.writeValueAsString(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
