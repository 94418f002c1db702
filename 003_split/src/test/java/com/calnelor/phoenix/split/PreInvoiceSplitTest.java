/*
 * Runs the split controller inside a Spring context built by scanning the split package, and
 * checks its results end to end. The checks cover amount and line limits, totals kept across
 * invoices, discount lines, zero-rate handling, rounding, rule rejection, remarks and a retried
 * callback. Each test builds bills with item(), whose amounts are price times quantity with tax at
 * the given rate. Each test also uses rule(), which sets a 1000 amount limit and a line limit
 * chosen per test.
 */
package com.calnelor.phoenix.split;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.split.controller.PreInvoiceGenerateController;
import com.calnelor.phoenix.split.model.BaseResponse;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.BillItem;
import com.calnelor.phoenix.split.model.CreatePreInvoiceParam;
import com.calnelor.phoenix.split.model.FieldOfObj;
import com.calnelor.phoenix.split.model.PreInvoiceItem;
import com.calnelor.phoenix.split.model.PreInvoiceMain;
import com.calnelor.phoenix.split.model.PriceMethod;
import com.calnelor.phoenix.split.model.RemarkFieldMetadata;
import com.calnelor.phoenix.split.model.SplitPreInvoiceInfo;
import com.calnelor.phoenix.split.model.SplitResponse;
import com.calnelor.phoenix.split.model.SplitRule;
import com.calnelor.phoenix.split.model.ZeroTaxOption;

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.test.util.ReflectionTestUtils;

@SpringJUnitConfig(PreInvoiceSplitTest.Config.class)
class PreInvoiceSplitTest {

    /**
     * OssUtil sits outside the scanned package, so it is declared here as a bean; the scan alone
     * would not create it.
     */
    @Configuration
    @ComponentScan("com.calnelor.phoenix.split")
    static class Config {
        @Bean
        OssUtil ossUtil() {
            return new OssUtil();
        }
    }

    @Autowired
    PreInvoiceGenerateController controller;

    @Test
    void splitsBillWithinLimitsAndKeepsTotals() {
        // A alone nets 2500, which is above the 1000 limit, so it must be cut into pieces.
        BillItem a = item("A", 25, "100", "0.13");
        BillItem b = item("B", 3, "200", "0.13");
        // B's outer discount is a triple that adds up: 60 + 7.8 = 67.8, where 7.8 is 13% of 60.
        b.setOutterDiscountWithoutTax(dec("60"));
        b.setOutterDiscountTax(dec("7.8"));
        b.setOutterDiscountWithTax(dec("67.8"));
        BillItem c = item("C", 1, "300", "0.13");
        // C carries an inner discount instead, 30 + 3.9 = 33.9, which lines() does not count as an
        // extra line.
        c.setInnerDiscountWithoutTax(dec("30"));
        c.setInnerDiscountTax(dec("3.9"));
        c.setInnerDiscountWithTax(dec("33.9"));
        SplitRule rule = rule(3);
        // salesbillNo is read from the bill header, and itemName is joined over the items of each
        // invoice.
        rule.setRemarkFields(Arrays.asList(field("salesbillNo", "单号", FieldOfObj.MAIN), field("itemName", "货物", FieldOfObj.ITEM)));
        CreatePreInvoiceParam param = new CreatePreInvoiceParam();
        param.setBillInfo(bill(a, b, c, item("D", 2, "150", "0.13")));
        param.getBillInfo().setRemark("R");
        param.getBillInfo().setSalesbillNo("S1");
        param.getBillInfo().setTaxInvoiceSource("qd");
        param.setRule(rule);

        // The mode decides what the result holds: here it is the invoice list, and in the callback
        // test it is a transaction id, so this cast to SplitResponse matches the "sync" mode.
        SplitResponse response = (SplitResponse) controller.sendSplitMsg(2, 200, "sync", param);

        assertEquals(BaseResponse.OK, response.getCode());
        List<SplitPreInvoiceInfo> invoices = response.getResult();
        assertEquals(5, invoices.size());
        for (SplitPreInvoiceInfo invoice : invoices) {
            // Every invoice must stay within the 1000 net limit and 3 lines, and must copy the
            // bill's tax invoice source.
            assertTrue(invoice.getPreInvoiceMain().getAmountWithoutTax().compareTo(rule.getInvoiceLimit()) <= 0);
            assertTrue(lines(invoice) <= 3);
            assertEquals("qd", invoice.getPreInvoiceMain().getTaxInvoiceSource());
            invoice.getPreInvoiceItems().forEach(i -> assertEquals("0", i.getPriceMethod()));
        }
        // Net total is 2500 + 600 + 300 + 300 = 3700, less B's 60 and C's 30, giving 3610.00. Tax
        // is 325 + 78 + 39 + 39 = 481, less 7.8 and 3.9, giving 469.30, so the with-tax total is
        // 4079.30.
        assertEquals(dec("3610.00"), sum(invoices, PreInvoiceMain::getAmountWithoutTax));
        assertEquals(dec("469.30"), sum(invoices, PreInvoiceMain::getTaxAmount));
        assertEquals(dec("4079.30"), sum(invoices, PreInvoiceMain::getAmountWithTax));
        // The fourth invoice is expected to hold B and C: B's two lines plus C make 3 lines, and
        // 540 + 270 = 810 net.
        assertEquals("R 单号:[S1] 货物:[B,C]", invoices.get(3).getPreInvoiceMain().getRemark());
    }

    @Test
    void amountLimitCutsItemsWithOrWithoutTax() {
        BillItem e = item("E", 27, "100", "0.13");
        e.setOutterDiscountWithoutTax(dec("300"));
        e.setOutterDiscountTax(dec("39"));
        e.setOutterDiscountWithTax(dec("339"));
        List<SplitPreInvoiceInfo> invoices = controller.split(bill(e), rule(8));
        // E nets 2700 - 300 = 2400, which is expected as 1000.00, 1000.00 and 400.00. The 300
        // discount must still add up in full over the pieces.
        assertEquals(Arrays.asList("1000.00", "1000.00", "400.00"), amounts(invoices, PreInvoiceMain::getAmountWithoutTax));
        assertEquals(dec("300.00"), invoices.stream().flatMap(i -> i.getPreInvoiceItems().stream())
                .map(PreInvoiceItem::getDiscountWithoutTax).reduce(BigDecimal.ZERO, BigDecimal::add));

        // With tax, F is 2000 + 260 = 2260, so a 1130 limit gives exactly two invoices of 1130.00
        // each, which is 1000.00 each without tax.
        SplitRule withTax = rule(8);
        withTax.setLimitIsAmountWithTax(true);
        withTax.setPriceMethod(PriceMethod.WITH_TAX);
        withTax.setInvoiceLimit(dec("1130"));
        invoices = controller.split(bill(item("F", 20, "100", "0.13")), withTax);
        assertEquals(Arrays.asList("1130.00", "1130.00"), amounts(invoices, PreInvoiceMain::getAmountWithTax));
        assertEquals(Arrays.asList("1000.00", "1000.00"), amounts(invoices, PreInvoiceMain::getAmountWithoutTax));
        // WITH_TAX is expected to show as price method "1" on the lines, against "0" for
        // WITHOUT_TAX in the first test.
        assertEquals("1", invoices.get(0).getPreInvoiceItems().get(0).getPriceMethod());
    }

    @Test
    void itemLimitAndDiscountLines() {
        BillItem[] items = new BillItem[5];
        for (int i = 0; i < items.length; i++) {
            items[i] = item("I" + i, 1, "100", "0.13");
        }
        // Five items of 100 under a 2-line limit are expected to group in bill order as 2, 2, 1,
        // with I0 first.
        List<SplitPreInvoiceInfo> invoices = controller.split(bill(items), rule(2));
        assertEquals(Arrays.asList(2, 2, 1), invoices.stream().map(i -> i.getPreInvoiceItems().size()).collect(Collectors.toList()));
        assertEquals("I0", invoices.get(0).getPreInvoiceItems().get(0).getCargoName());

        // a discounted item takes a second line for its discount, so it no longer shares an invoice
        BillItem discounted = item("G", 1, "100", "0.13");
        discounted.setOutterDiscountWithoutTax(dec("10"));
        discounted.setOutterDiscountTax(dec("1.3"));
        discounted.setOutterDiscountWithTax(dec("11.3"));
        invoices = controller.split(bill(discounted, item("H", 1, "100", "0.13")), rule(2));
        assertEquals(2, invoices.size());
        assertEquals(dec("10.00"), invoices.get(0).getPreInvoiceItems().get(0).getDiscountWithoutTax());
        // G nets 100 - 10 = 90 on its own invoice, and H keeps its 100.
        assertEquals(Arrays.asList("90.00", "100.00"), amounts(invoices, PreInvoiceMain::getAmountWithoutTax));
    }

    /** Of the pieces of one bill item, one without inner discount takes no share of it, and the last piece takes the rest. */
    @Test
    void splitPieceWithoutInnerDiscountTakesNoShareOfIt() {
        // These are three pieces of one cut item, each 100 of an original 300. Pieces 0 and 2
        // carry the item's whole 30 inner discount, and piece 1 carries none.
        BillItem[] pieces = new BillItem[3];
        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = item("X", 1, "100", "0.13");
            pieces[i].setSplitItem(true);
            pieces[i].setOriginalAmountWithoutTax(dec("300"));
            if (i != 1) {
                pieces[i].setInnerDiscountWithoutTax(dec("30"));
                pieces[i].setInnerDiscountTax(dec("3.9"));
                pieces[i].setInnerDiscountWithTax(dec("33.9"));
            }
        }
        List<String> discounts = controller.split(bill(pieces), rule(8)).stream().flatMap(i -> i.getPreInvoiceItems().stream())
                .map(i -> i.getInnerDiscountWithoutTax().toPlainString()).collect(Collectors.toList());
        // Piece 1 gets 0, and the last piece takes the rest, 30 - 11.11 = 18.89, so the shares add
        // back to 30. The plain "0" means the untouched zero keeps scale 0.
        assertEquals(Arrays.asList("11.11", "0", "18.89"), discounts);
    }

    @Test
    void zeroTaxOptionTurnsSpecialInvoiceIntoNormal() {
        // With PROCESS, a zero-rate item is expected to change the invoice type from the bill's
        // "s" to "c"; with NOT_PROCESS it stays "s".
        SplitRule rule = rule(8);
        rule.setZeroTaxOption(ZeroTaxOption.PROCESS);
        BillItem zero = item("Z", 1, "100", "0");
        zero.setTaxRate(BigDecimal.ZERO);
        assertEquals("c", controller.split(bill(zero), rule).get(0).getPreInvoiceMain().getInvoiceType());
        rule.setZeroTaxOption(ZeroTaxOption.NOT_PROCESS);
        assertEquals("s", controller.split(bill(zero), rule).get(0).getPreInvoiceMain().getInvoiceType());
    }

    @Test
    void zeroTaxRateWithDecimalsTurnsSpecialInvoiceIntoNormal() {
        SplitRule rule = rule(8);
        rule.setZeroTaxOption(ZeroTaxOption.PROCESS);
        // "0.00" has scale 2, so BigDecimal.equals against ZERO is false. The expectation
        // therefore needs zero to be detected by value, as compareTo does.
        assertEquals("c", controller.split(bill(item("Z", 1, "100", "0.00")), rule).get(0).getPreInvoiceMain().getInvoiceType());
    }

    @Test
    void wholeQuantityRuleKeepsEveryPieceQuantityPositive() {
        // One unit at 2500 must be cut into 3 pieces under the 1000 limit, and each piece must
        // still keep a positive quantity.
        SplitRule rule = rule(8);
        rule.setAmountSplitRule("2");
        List<PreInvoiceItem> items = controller.split(bill(item("Q", 1, "2500", "0.13")), rule).stream()
                .flatMap(i -> i.getPreInvoiceItems().stream()).collect(Collectors.toList());
        assertEquals(3, items.size());
        items.forEach(i -> assertTrue(i.getQuantity().signum() > 0));
    }

    @Test
    void taxGapAddsUpOverTheItemsOfAnInvoice() {
        // Tax is set to 13.50 instead of 100 × 0.13 = 13.00, a gap of 0.50 per item.
        BillItem[] items = new BillItem[5];
        for (int i = 0; i < items.length; i++) {
            items[i] = item("T" + i, 1, "100", "0.13");
            items[i].setTaxAmount(dec("13.50"));
            items[i].setAmountWithTax(dec("113.50"));
        }
        List<SplitPreInvoiceInfo> invoices = controller.split(bill(items), rule(8));
        // Neither the amount (200 per pair) nor the lines (2 of 8) is near its limit. The expected
        // 2, 2, 1 grouping therefore shows the gaps adding up per invoice, 1.00 after two items,
        // and ending each invoice.
        assertEquals(Arrays.asList(2, 2, 1), invoices.stream().map(i -> i.getPreInvoiceItems().size()).collect(Collectors.toList()));
    }

    @Test
    void invoiceLinesAreRoundedToCents() {
        // 100.125 → 100.13 shows half-up rounding, since half-even would give 100.12.
        BillItem a = item("A", 1, "100", "0.13");
        a.setAmountWithoutTax(dec("100.125"));
        a.setTaxAmount(dec("13.016"));
        a.setAmountWithTax(dec("113.141"));
        PreInvoiceItem line = controller.split(bill(a), rule(8)).get(0).getPreInvoiceItems().get(0);
        // Each amount is rounded on its own: 100.13 + 13.02 is 113.15, not the expected 113.14.
        assertEquals(dec("100.13"), line.getAmountWithoutTax());
        assertEquals(dec("13.02"), line.getTaxAmount());
        assertEquals(dec("113.14"), line.getAmountWithTax());
    }

    @Test
    void rejectedRuleFailsTheRequest() {
        // A rule for type "ce" with 6 rows is expected to be rejected, because the message puts
        // the row limit for that type at 5.
        SplitRule rule = rule(6);
        rule.setInvoiceType("ce");
        CreatePreInvoiceParam param = new CreatePreInvoiceParam();
        param.setBillInfo(bill(item("A", 1, "100", "0.13")));
        param.setRule(rule);
        BaseResponse response = controller.sendSplitMsg(2, 200, "sync", param);
        // The rejection comes back as a FAIL response carrying the message, not as a thrown
        // exception.
        assertEquals(BaseResponse.FAIL, response.getCode());
        assertEquals("电票明细最大行数不能超过5", response.getMessage());
    }

    /** A callback result that the caller fails to take is posted to it again. */
    @Test
    void aCallbackTheCallerFailsToTakeIsPostedAgain() throws Exception {
        // A thread-safe list, because the server handler adds to it on another thread while the
        // test thread polls it.
        List<String> callbacks = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the callback
        // URL.
        HttpServer caller = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        caller.createContext("/callback", exchange -> {
            callbacks.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The first request gets 500 and later ones get 200, so exactly one repeat post must
            // follow. A length of -1 sends no response body.
            exchange.sendResponseHeaders(callbacks.size() == 1 ? 500 : 200, -1);
            exchange.close();
        });
        caller.start();
        try {
            // These fields are set by reflection on the shared controller bean, so callbacks go to
            // the local server after a 10 ms delay.
            ReflectionTestUtils.setField(controller, "callbackUrl", "http://127.0.0.1:" + caller.getAddress().getPort() + "/callback");
            ReflectionTestUtils.setField(controller, "callbackDelayMillis", 10L);
            CreatePreInvoiceParam param = new CreatePreInvoiceParam();
            param.setBillInfo(bill(item("A", 1, "100", "0.13")));
            param.setRule(rule(8));

            // In callback mode, the immediate result is a transaction id, and the posted body must
            // contain it.
            String txId = (String) controller.sendSplitMsg(2, 200, "callback", param).getResult();

            // Polls up to 100 × 50 ms, about 5 seconds, and stops early once the second post
            // arrives.
            for (int i = 0; i < 100 && callbacks.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals(2, callbacks.size());
            assertTrue(callbacks.get(1).contains(txId));
        } finally {
            // stop(0) closes the server at once, so the port is released even when an assertion
            // fails.
            caller.stop(0);
        }
    }

    /**
     * A line with a positive discount counts as two lines, because its discount takes a line of
     * its own.
     */
    private static int lines(SplitPreInvoiceInfo invoice) {
        return invoice.getPreInvoiceItems().stream().mapToInt(i -> i.getDiscountWithoutTax().signum() > 0 ? 2 : 1).sum();
    }

    /**
     * assertEquals on BigDecimal uses equals, which also compares scale, so an expected "3610.00"
     * requires header amounts carried at two decimals.
     */
    private static BigDecimal sum(List<SplitPreInvoiceInfo> invoices, Function<PreInvoiceMain, BigDecimal> amount) {
        return invoices.stream().map(i -> amount.apply(i.getPreInvoiceMain())).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /**
     * toPlainString keeps the scale, so the expected strings fix two decimals as well.
     */
    private static List<String> amounts(List<SplitPreInvoiceInfo> invoices, Function<PreInvoiceMain, BigDecimal> amount) {
        return invoices.stream().map(i -> amount.apply(i.getPreInvoiceMain()).toPlainString()).collect(Collectors.toList());
    }

    private static RemarkFieldMetadata field(String name, String displayName, FieldOfObj group) {
        RemarkFieldMetadata field = new RemarkFieldMetadata();
        field.setFieldName(name);
        field.setFieldDisplayName(displayName);
        field.setFieldGroupIndex(group);
        return field;
    }

    private static BigDecimal dec(String value) {
        return new BigDecimal(value);
    }

    /**
     * Every test starts from type "s", a 1000 limit without tax and NOT_PROCESS. Only the line
     * limit varies, and the other string options stay fixed.
     */
    private static SplitRule rule(int maxRow) {
        SplitRule rule = new SplitRule();
        rule.setRuleId(1L);
        rule.setInvoiceType("s");
        rule.setInvoiceLimit(dec("1000"));
        rule.setPriceMethod(PriceMethod.WITHOUT_TAX);
        rule.setZeroTaxOption(ZeroTaxOption.NOT_PROCESS);
        rule.setSaleListOption("0");
        rule.setInvoiceItemMaxRow(maxRow);
        rule.setItemSort("0");
        rule.setAmountSplitRule("3");
        rule.setUnitPriceAmountOps("0");
        return rule;
    }

    /**
     * Arrays.asList keeps the given order, which the grouping and remark assertions rely on.
     */
    private static BillInfo bill(BillItem... items) {
        BillInfo bill = new BillInfo();
        bill.setInvoiceType("s");
        bill.setBillItems(Arrays.asList(items));
        return bill;
    }

    /**
     * For example, 25 × 100 gives 2500.00 net, 325.00 tax and 2825.00 with tax.
     */
    private static BillItem item(String name, int quantity, String price, String taxRate) {
        BillItem item = new BillItem();
        BigDecimal zero = BigDecimal.ZERO;
        item.setSalesbillItemId(name);
        item.setItemName(name);
        item.setQuantity(BigDecimal.valueOf(quantity));
        item.setUnitPrice(dec(price));
        item.setTaxRate(dec(taxRate));
        // setScale(2) with no rounding mode throws ArithmeticException when rounding would be
        // needed, so prices here must have at most two decimals.
        item.setAmountWithoutTax(item.getUnitPrice().multiply(item.getQuantity()).setScale(2));
        // Tax is rounded half up to cents; for example, 300 × 0.13 = 39.00.
        item.setTaxAmount(item.getAmountWithoutTax().multiply(item.getTaxRate()).setScale(2, BigDecimal.ROUND_HALF_UP));
        item.setAmountWithTax(item.getAmountWithoutTax().add(item.getTaxAmount()));
        // Every deduction, discount and prepay amount starts at zero, so none of them reaches the
        // controller as null.
        item.setDeductions(zero);
        item.setDiscountWithoutTax(zero);
        item.setDiscountTax(zero);
        item.setDiscountWithTax(zero);
        item.setInnerDiscountWithoutTax(zero);
        item.setInnerDiscountTax(zero);
        item.setInnerDiscountWithTax(zero);
        item.setInnerPrepayAmountWithoutTax(zero);
        item.setInnerPrepayAmountTax(zero);
        item.setInnerPrepayAmountWithTax(zero);
        item.setOutterDiscountWithoutTax(zero);
        item.setOutterDiscountTax(zero);
        item.setOutterDiscountWithTax(zero);
        item.setOutterPrepayAmountWithoutTax(zero);
        item.setOutterPrepayAmountTax(zero);
        item.setOutterPrepayAmountWithTax(zero);
        return item;
    }
}
