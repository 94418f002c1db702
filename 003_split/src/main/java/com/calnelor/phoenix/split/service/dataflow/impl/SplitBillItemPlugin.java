/*
 * Breaks any bill item whose net amount exceeds the invoice limit into several items. For each
 * item it checks that price and quantity are both zero or both non-zero, then decides whether to
 * split it. A split copies the item's amounts into an ItemAmountInfo, lets the service picked by
 * the split rule cut them, and rebuilds one BillItem per piece. Groups are updated in place and
 * the same list is returned.
 */
package com.calnelor.phoenix.split.service.dataflow.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Stopwatch;
import com.calnelor.phoenix.split.domain.ItemAmountInfo;
import com.calnelor.phoenix.split.domain.ItemGroup;
import com.calnelor.phoenix.split.domain.RuleInfo;
import com.calnelor.phoenix.split.exception.SplitRuleParamException;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.BillItem;
import com.calnelor.phoenix.split.model.SplitRule;
import com.calnelor.phoenix.split.service.SplitBillItemAmountServiceFactory;
import com.calnelor.phoenix.split.service.dataflow.DataProcessPlugin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class SplitBillItemPlugin implements DataProcessPlugin {
    private final Logger logger = LoggerFactory.getLogger(SplitBillItemPlugin.class);

    /**
     * 原始发票代码
     */
    public static final String ORIGIN_INVOICE_CODE = "originInvoiceCode";

    /**
     * 原始发票号码
     */
    public static final String ORIGIN_INVOICE_NO = "originInvoiceNo";

    /**
     * 红字信息表编号
     */
    public static final String RED_NOTIFICATION_NO = "redNotificationNo";


    @Autowired
    private SplitBillItemAmountServiceFactory splitBillItemAmountServiceFactory;

    @Override
    public List<ItemGroup> processData(List<ItemGroup> itemGroups, BillInfo billInfo, RuleInfo ruleInfo) {

        Stopwatch stopwatch = Stopwatch.createStarted();

        // A split item's pieces take the original's position in the group's new list.
        itemGroups.forEach(x -> {
            List<BillItem> billItemList = new LinkedList<>();
            for (BillItem billItem : x.getBillItems()) {
                checkPriceAndQuantity(billItem);

                SplitRule rule = ruleInfo.getSplitRule();
                if (split(ruleInfo.getExtRule(), billItem, rule)) {
                    billItemList.addAll(splitBillItemByLimitAmount(billItem, rule));
                } else {
                    billItemList.add(billItem);
                }

            }
            x.setBillItems(billItemList);
        });

        logger.info("process bill items elapsed time = {} ms", stopwatch.elapsed().toMillis());

        return itemGroups;
    }

    private void checkPriceAndQuantity(BillItem billItem) {
        BigDecimal price = billItem.getUnitPrice();
        BigDecimal quantity = billItem.getQuantity();

        // Throws for price 5 with quantity 0, or price 0 with quantity 3.
        if (price.compareTo(BigDecimal.ZERO) != 0 && quantity.compareTo(BigDecimal.ZERO) == 0 || (price.compareTo(BigDecimal.ZERO) == 0 && quantity.compareTo(BigDecimal.ZERO) != 0)) {
            throw new SplitRuleParamException(String.format("salesbillItemId = [%s] 单价跟数量必须同时为零或者同时不为零!", billItem.getSalesbillItemId()));
        }
    }

    private boolean split(Map<String, Object> extRule, BillItem billItem, SplitRule rule) {
        if (gtLimitAmount(billItem, rule)) {
            // Blue items above the limit are always split. Red items are split only when extRule
            // has no original invoice code, no invoice number and no red notification number.
            return billItem.isRedItem() == false || splitRed(extRule, billItem);
        } else {
            return false;
        }
    }


    private boolean splitRed(Map<String, Object> extRule, BillItem billItem) {
        // 红字明细只有在没有原蓝票信息时才拆分
        boolean needSplitRedItem = billItem.isRedItem() &&
                StringUtils.isEmpty(extRule.get(ORIGIN_INVOICE_CODE)) &&
                        StringUtils.isEmpty(extRule.get(ORIGIN_INVOICE_NO)) &&
                        StringUtils.isEmpty(extRule.get(RED_NOTIFICATION_NO));

        return needSplitRedItem;
    }

    /**
     * 按限额拆分明细金额，并根据拆分结果重新生成明细
     *
     * @param billItem  销方明细
     * @param rule      拆票规则
     */
    private List<BillItem> splitBillItemByLimitAmount(BillItem billItem, SplitRule rule) {
        ItemAmountInfo itemAmountInfo = copyBillItemAmountInfo(billItem, rule);

        List<ItemAmountInfo> itemAmountInfoList = splitBillItemAmountServiceFactory
                .getByRule(rule)
                .splitAmount(itemAmountInfo, rule);


        logger.debug("split id = {} itemAmount, result = {}", billItem.getSalesbillItemId(), itemAmountInfoList);

        return reCreateBillItem(itemAmountInfoList, billItem);
    }

    /**
     * Pieces keep the order the service returned. InvoiceLimitProcessPlugin relies on that order
     * when it packs only the last piece of each salesbillItemId.
     */
    private List<BillItem> reCreateBillItem(List<ItemAmountInfo> itemAmountInfoList, BillItem billItem) {
        List<BillItem> result = new ArrayList<>(itemAmountInfoList.size());

        for (ItemAmountInfo itemAmountInfo : itemAmountInfoList) {
            BillItem newBillItem = createNewBillItem(itemAmountInfo, billItem);

            result.add(newBillItem);
        }

        return result;
    }


    private BillItem createNewBillItem(ItemAmountInfo itemAmountInfo, BillItem billItem) {
        // The JSON round trip gives every piece its own copy. Fields not set below, such as
        // salesbillItemId, keep the original's values, and the pre-split amount goes to
        // originalAmountWithoutTax.
        BillItem result = JSON.parseObject(JSON.toJSONString(billItem), BillItem.class);
        result.setOriginalAmountWithoutTax(billItem.getAmountWithoutTax());
        result.setAmountWithoutTax(itemAmountInfo.getAmountWithoutTax());
        result.setAmountWithTax(itemAmountInfo.getAmountWithTax());
        result.setTaxAmount(itemAmountInfo.getTaxAmount());
        result.setDeductions(itemAmountInfo.getDeductions());

        result.setDiscountTax(itemAmountInfo.getDiscountTax());
        result.setDiscountWithoutTax(itemAmountInfo.getDiscountWithoutTax());
        result.setDiscountWithTax(itemAmountInfo.getDiscountWithTax());
        result.setUnitPrice(itemAmountInfo.getUnitPrice());
        result.setQuantity(itemAmountInfo.getQuantity());
        // The split flag makes InvoiceLimitProcessPlugin skip discount folding for this piece and
        // group it by salesbillItemId.
        result.setSplitItem(true);

        return result;
    }


    private ItemAmountInfo copyBillItemAmountInfo(BillItem billItem, SplitRule rule) {
        ItemAmountInfo itemAmountInfo = JSON.parseObject(JSON.toJSONString(billItem), ItemAmountInfo.class);
        itemAmountInfo.setPriceMethod(rule.getPriceMethod());

        return itemAmountInfo;
    }


    /**
     * All four inner and outer discount and prepayment parts are taken off on the chosen basis,
     * and the comparison is strict. With a limit of 10000, an amount of 10500 and an outer
     * discount of 600, the net is 9900, so the item stays whole; a net of exactly 10000 also stays
     * whole.
     */
    private boolean gtLimitAmount(BillItem billItem, SplitRule rule) {
        boolean limitIsAmountWithTax = rule.isLimitIsAmountWithTax();
        BigDecimal limitAmount = rule.getInvoiceLimit();

        boolean gtLimitAmount;
        if (limitIsAmountWithTax) {
            BigDecimal amountWithTax = billItem.getAmountWithTax();

            // subtract discount
            BigDecimal discount = billItem.getInnerDiscountWithTax()
                    .add(billItem.getInnerPrepayAmountWithTax())
                    .add(billItem.getOutterDiscountWithTax())
                    .add(billItem.getOutterPrepayAmountWithTax());
            gtLimitAmount = amountWithTax.subtract(discount).compareTo(limitAmount) > 0;
        } else {
            BigDecimal amountWithoutTax = billItem.getAmountWithoutTax();

            // subtract discount
            BigDecimal discount = billItem.getInnerDiscountWithoutTax()
                    .add(billItem.getInnerPrepayAmountWithoutTax())
                    .add(billItem.getOutterDiscountWithoutTax())
                    .add(billItem.getOutterPrepayAmountWithoutTax());
            gtLimitAmount = amountWithoutTax.subtract(discount).compareTo(limitAmount) > 0;
        }
        return gtLimitAmount;
    }

}
