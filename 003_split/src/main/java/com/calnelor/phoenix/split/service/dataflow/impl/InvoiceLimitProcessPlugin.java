/*
 * Splits each incoming item group into invoice-sized groups. For every item not yet marked as
 * split, it first takes the inner discount and prepayment off the item's amounts and tax, and
 * adjusts its price or quantity when needed. It also moves the outer discount and prepayment into
 * the discount fields. It then builds a SplitGroupLimit from the split rule and passes the group
 * to one of two strategies: keep item order and cut chunks in sequence, or sort by net amount and
 * pack each chunk greedily. Both strategies call splitByAmountAndLineLimit repeatedly, and their
 * loops end only because it removes the items it takes from the list it is given.
 */
package com.calnelor.phoenix.split.service.dataflow.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.split.constant.InvoiceItemOrder;
import com.calnelor.phoenix.split.domain.ItemGroup;
import com.calnelor.phoenix.split.domain.RuleInfo;
import com.calnelor.phoenix.split.domain.SplitGroupLimit;
import com.calnelor.phoenix.split.exception.SplitBizException;
import com.calnelor.phoenix.split.exception.SplitRuleParamException;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.BillItem;
import com.calnelor.phoenix.split.model.SplitRule;
import com.calnelor.phoenix.split.service.PreInvoiceGenerateService;
import com.calnelor.phoenix.split.service.SplitRuleUtil;
import com.calnelor.phoenix.split.service.dataflow.DataProcessPlugin;
import com.calnelor.phoenix.split.service.impl.DefaultSplitBillItemAmountServiceImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class InvoiceLimitProcessPlugin implements DataProcessPlugin {
    private static final Logger logger = LoggerFactory.getLogger(InvoiceLimitProcessPlugin.class);

    /**
     * 扣减价内折扣金额，并按限额和限行对每个明细分组进行拆分
     */
    @Override
    public List<ItemGroup> processData(List<ItemGroup> itemGroups, BillInfo billInfo, RuleInfo ruleInfo) {
        // 验证拆票规则
        SplitRuleUtil.validateSplitRule(ruleInfo.getSplitRule());
        List<ItemGroup> allItemGroups = Lists.newLinkedList();

        for (ItemGroup itemGroup : itemGroups) {

            // 处理折扣金额
            for (BillItem billItem : itemGroup.getBillItems()) {
                // 已拆分的明细不再扣减折扣
                if (!billItem.isSplitItem()) {

                    // The without-tax amount must be reduced before processPriceOrQuantity runs,
                    // because that method derives the price or quantity from the reduced value.
                    billItem.setAmountWithoutTax(billItem.getAmountWithoutTax()
                            .subtract(billItem.getInnerDiscountWithoutTax())
                            .subtract(billItem.getInnerPrepayAmountWithoutTax()));

                    // 存在价内折扣时，根据折扣后的金额重新计算单价或数量
                    if (billItem.getInnerDiscountWithoutTax().compareTo(BigDecimal.valueOf(0)) > 0
                            || billItem.getInnerPrepayAmountWithoutTax().compareTo(BigDecimal.valueOf(0)) > 0) {
                        processPriceOrQuantity(billItem, ruleInfo);
                    }

                    billItem.setAmountWithTax(billItem.getAmountWithTax()
                            .subtract(billItem.getInnerDiscountWithTax())
                            .subtract(billItem.getInnerPrepayAmountWithTax()));

                    // After these subtractions the amount fields exclude every inner discount and
                    // prepayment, so later limit checks only need to remove the outer parts.
                    billItem.setTaxAmount(billItem.getTaxAmount()
                            .subtract(billItem.getInnerPrepayAmountTax())
                            .subtract(billItem.getInnerDiscountTax()));

                    // 外部优惠
                    billItem.setDiscountWithoutTax(
                            billItem.getOutterDiscountWithoutTax().add(billItem.getOutterPrepayAmountWithoutTax()));
                    // The discount fields are overwritten, not added to, so each holds only the
                    // outer discount plus the outer prepayment; actualAmount subtracts them and
                    // needLineNum reads them.
                    billItem.setDiscountWithTax(
                            billItem.getOutterDiscountWithTax().add(billItem.getOutterPrepayAmountWithTax()));
                    billItem.setDiscountTax(
                            billItem.getOutterDiscountTax().add(billItem.getOutterPrepayAmountTax()));
                }
            }

            // Only the first item's tax code is consulted, so an empty group throws
            // IndexOutOfBoundsException at get(0).
            boolean isCreateSalesList = true;
            // 特定商品税收编码不开具清单
            String goodsTaxNo = itemGroup.getBillItems().get(0).getGoodsTaxNo();
            if (PreInvoiceGenerateService.HBBM_SET.contains(goodsTaxNo)) {
                isCreateSalesList = false;
            }

            // 最大限制行数
            int limitLine = getLimitLine(ruleInfo.getSplitRule(), isCreateSalesList);

            SplitGroupLimit splitGroupLimit = new SplitGroupLimit();
            splitGroupLimit.setInvoiceItemMode(ruleInfo.getSplitRule().getSaleListOption());

            splitGroupLimit.setLimitAmount(ruleInfo.getSplitRule().getInvoiceLimit());
            splitGroupLimit.setLimitLine(limitLine);
            splitGroupLimit.setLimitIsAmountWithTax(ruleInfo.getSplitRule().isLimitIsAmountWithTax());
            // 按单依次生成
            if (InvoiceItemOrder.ITEM_NO_ORDER.value().equals(ruleInfo.getSplitRule().getItemSort())) {
                splitGroupLimit.setInvoiceItemOrder(InvoiceItemOrder.ITEM_NO_ORDER);
                allItemGroups.addAll(orderSplitItemGroup(itemGroup, splitGroupLimit));
                // 明细金额降低原则
            } else if (InvoiceItemOrder.MINIMUM_INVOICES.value().equals(ruleInfo.getSplitRule().getItemSort())) {
                splitGroupLimit.setInvoiceItemOrder(InvoiceItemOrder.MINIMUM_INVOICES);
                allItemGroups.addAll(leastSplitItemGroup(itemGroup, splitGroupLimit));
            } else {
                // Any other itemSort value aborts the whole call, and groups already built are
                // discarded.
                throw new SplitRuleParamException("发票明细顺序规则有误");
            }
        }
        return allItemGroups;
    }

    private boolean splitRedInvoice(Map<String, Object> extRule) {
        // 红字需要根据原蓝票进行拆票
        return !StringUtils.isEmpty(extRule.get("originInvoiceCode")) ||
                !StringUtils.isEmpty(extRule.get("originInvoiceNo")) ||
                !StringUtils.isEmpty(extRule.get("redNotificationNo"));
    }

    /**
     * Keeps price × quantity in line with the discounted without-tax amount. With a quantity-based
     * amount split rule the quantity stays and the price is recomputed to 15 places; otherwise the
     * price stays and the quantity is recomputed to 6 places. For example, 100.00 / 3 gives
     * 33.333333, whose product with 3 rounds to 100.00, so the price 3 is kept. A null or
     * non-positive divisor leaves the item unchanged.
     */
    private void processPriceOrQuantity(BillItem billItem, RuleInfo ruleInfo) {
        // 按金额拆分方式决定重新计算单价还是数量
        if (DefaultSplitBillItemAmountServiceImpl.isQuantity(ruleInfo.getSplitRule().getAmountSplitRule())) {
            // total = price * quantity
            if (billItem.getQuantity() != null && billItem.getQuantity().compareTo(BigDecimal.ZERO) > 0) {
                billItem.setUnitPrice(billItem.getAmountWithoutTax().divide(billItem.getQuantity(), 15, RoundingMode.HALF_UP));
            }
        } else {
            // total = price * quantity
            if (billItem.getUnitPrice() != null && billItem.getUnitPrice().compareTo(BigDecimal.ZERO) > 0) {
                // 数量保留6位小数
                BigDecimal quantity = billItem.getAmountWithoutTax().divide(billItem.getUnitPrice(), 6, RoundingMode.HALF_UP);
                // A quantity that rounds to zero is replaced so that the division below never
                // divides by zero.
                if (quantity.compareTo(BigDecimal.ZERO) == 0) {
                    quantity = DefaultSplitBillItemAmountServiceImpl.MIN_QUANTITY;
                }
                // 如果乘积不等于原始金额，则需要调整单价
                if (quantity.multiply(billItem.getUnitPrice())
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .compareTo(billItem.getAmountWithoutTax()) != 0) {
                    // The price is recomputed from the rounded quantity only when their 2-place
                    // product misses the amount.
                    billItem.setUnitPrice(billItem.getAmountWithoutTax().divide(quantity, 15, RoundingMode.HALF_UP));
                }
                // 重新设置数量
                billItem.setQuantity(quantity);
            }
        }
    }

    /**
     * Cuts the group's own item list into consecutive chunks without reordering; each chunk
     * becomes a new group. The loop ends only when removals made through
     * splitByAmountAndLineLimit's iterator shrink the list that getBillItems returns.
     */
    private List<ItemGroup> orderSplitItemGroup(ItemGroup itemGroup, SplitGroupLimit splitGroupLimit) {
        List<ItemGroup> processedItemGroups = Lists.newLinkedList();
        logger.debug("itemGroup.getBillItems size:{}", itemGroup.getBillItems().size());
        while (itemGroup.getBillItems().size() > 0) {
            // 按行处理
            List<BillItem> processedItemList = splitByAmountAndLineLimit(itemGroup.getBillItems(), splitGroupLimit);
            if (processedItemList.size() != 0) {
                // 拆分出的明细生成新的明细组
                ItemGroup processedItemGroup = new ItemGroup();
                processedItemGroup.setBillItems(processedItemList);
                processedItemGroups.add(processedItemGroup);
            } else {
                // An empty chunk means the first remaining item cannot be placed even alone: its
                // amount exceeds the limit, it needs more lines than allowed, or its tax gap is
                // 1.27 or more. Nothing was removed, so without this throw the loop would never
                // end.
                throw new SplitBizException("拆票请求数据异常，请检查价内外折扣以及税额是否正确");
            }
        }
        return processedItemGroups;
    }

    /**
     * Pieces cut from one original item share its salesbillItemId. Only the last piece of each id
     * joins the packing pool together with every unsplit item, and each other piece is emitted as
     * a one-item group ahead of the packed groups.
     */
    private List<ItemGroup> leastSplitItemGroup(ItemGroup itemGroup, SplitGroupLimit splitGroupLimit) {
        List<ItemGroup> allItemGroups = Lists.newLinkedList();
        List<BillItem> billItems = itemGroup.getBillItems();
        Map<Boolean, List<BillItem>> isSplitItemMap = billItems.stream()
                .collect(Collectors.groupingBy(BillItem::isSplitItem));
        List<BillItem> processItems = new LinkedList<>();
        // groupingBy creates no key for an absent value, so this is null when every item is split,
        // and the true side is null when none is.
        List<BillItem> isNotSplitBillItems = isSplitItemMap.get(false);
        if (!CollectionUtils.isEmpty(isNotSplitBillItems)) {
            processItems.addAll(isNotSplitBillItems);
        }

        // 已拆分的明细按原明细id分组，其余拆分结果各自生成一组
        List<BillItem> isSplitBillItems = isSplitItemMap.get(true);
        List<BillItem> noNeedProcessItems = Lists.newLinkedList();
        // 针对每个组的明细生成的最后一个明细（按顺序）进行拆分
        if (!CollectionUtils.isEmpty(isSplitBillItems)) {
            Map<String, List<BillItem>> billIdItemsMap = isSplitBillItems
                    .stream()
                    .collect(Collectors.groupingBy(BillItem::getSalesbillItemId));
            for (Map.Entry<String, List<BillItem>> stringListEntry : billIdItemsMap.entrySet()) {
                List<BillItem> items = stringListEntry.getValue();
                // groupingBy keeps encounter order within each list, so this is the last piece
                // produced for that original item.
                BillItem item = items.get(items.size() - 1);
                items.remove(item);
                // 一个原始明细只取最后一条用于参与金额拆分
                processItems.add(item);
                // 其他的无需参与处理
                noNeedProcessItems.addAll(items);
            }
            for (BillItem noNeedProcessItem : noNeedProcessItems) {
                ItemGroup notNeedProcessItemGroup = new ItemGroup();
                notNeedProcessItemGroup.setBillItems(Lists.newArrayList(noNeedProcessItem));
                allItemGroups.add(notNeedProcessItemGroup);
            }
        }

        if (!CollectionUtils.isEmpty(processItems)) {
            // 按照明细金额倒序排列
            processItems = processItems
                    .stream()
                    .sorted(((Comparator<BillItem>) (o1, o2) -> {
                        BigDecimal value1 = actualAmount(o1, splitGroupLimit.isLimitIsAmountWithTax());
                        BigDecimal value2 = actualAmount(o2, splitGroupLimit.isLimitIsAmountWithTax());
                        return value1.compareTo(value2);
                    }).reversed())
                    .collect(Collectors.toList());
            logger.debug("itemGroup.processItems size:{}", processItems.size());
            // Sorted by net amount, largest first. In this mode an item that would exceed the
            // amount limit is skipped instead of ending the chunk. With a limit of 1000 and items
            // 800, 500 and 300, the first chunk is {800} because 1300 and 1100 both exceed the
            // limit, and the second chunk is {500, 300}.
            while (processItems.size() > 0) {
                // 按行处理
                List<BillItem> processedItemList = splitByAmountAndLineLimit(processItems, splitGroupLimit);
                if (processedItemList.size() != 0) {
                    // 拆分出的明细生成新的明细组
                    ItemGroup processedItemGroup = new ItemGroup();
                    processedItemGroup.setBillItems(processedItemList);
                    allItemGroups.add(processedItemGroup);
                } else {
                    // An empty chunk means no remaining item fits the amount limit alone, or the
                    // largest remaining item fails the line or tax check; nothing was removed.
                    throw new SplitBizException("拆票请求数据异常，请检查价内外折扣以及税额是否正确");
                }
            }
        }

        return allItemGroups;
    }

    /**
     * Net amount on the basis the limit uses. After processData this is the amount after all inner
     * and outer discounts.
     */
    private BigDecimal actualAmount(final BillItem item,
                                    final boolean limitIsAmountWithTax) {
        if (limitIsAmountWithTax) {
            return item.getAmountWithTax().subtract(item.getDiscountWithTax());
        }

        return item.getAmountWithoutTax().subtract(item.getDiscountWithoutTax());
    }

    private double actualAmountDoubleValue(final BillItem item,
                                           final boolean limitIsAmountWithTax) {
        return actualAmount(item, limitIsAmountWithTax).doubleValue();
    }

    /**
     * 根据限额或者是限行对明细进行拆分
     *
     * @param billItems       订单明细
     * @param splitGroupLimit 拆分限制
     * @return 拆分之后规则内的明细
     */
    protected List<BillItem> splitByAmountAndLineLimit(List<BillItem> billItems, SplitGroupLimit splitGroupLimit) {
        // Taken items are removed from billItems through the iterator, which is how callers' loops
        // advance. sum1 accumulates declared tax, and sum2 accumulates tax derived from the rate.
        logger.debug("splitByAmountAndLineLimit billItems.size:{}", billItems.size());
        BigDecimal amount = BigDecimal.valueOf(0);
        int lineNum = 0;
        BigDecimal sum1 = BigDecimal.valueOf(0);
        BigDecimal sum2 = BigDecimal.valueOf(0);
        // 保存拆分之后的明细
        List<BillItem> splitGroup = Lists.newLinkedList();
        Iterator<BillItem> it = billItems.iterator();
        while (it.hasNext()) {
            BillItem item = it.next();
            // 有扣除额的明细需要单独开具
            if (item.getDeductions().compareTo(BigDecimal.ZERO) > 0) {
                // An item with deductions is always invoiced alone. If the chunk already holds
                // items it is skipped and left for a later pass; otherwise it is taken without any
                // limit check and the chunk closes.
                if (splitGroup.size() > 0) {
                    continue;
                } else {
                    splitGroup.add(item);
                    it.remove();
                    break;
                }
            }

            // 判断当前明细金额累加是否超过限额
            boolean isAmountGtLimit = amount
                    .add(actualAmount(item, splitGroupLimit.isLimitIsAmountWithTax()))
                    .compareTo(splitGroupLimit.getLimitAmount()) > 0;
            // 判断累计明细行数是否超过限制行数
            boolean isLineGtLimit = (lineNum + needLineNum(item)) > splitGroupLimit.getLimitLine();

            // 累计税额与按税率计算的税额之差必须小于1.27
            BigDecimal tempSum1 = sum1.add(item.getTaxAmount().subtract(item.getDiscountTax()));
            // For example, tax 14.30 on 100.00 at rate 0.13 against 13.00 by rate is a gap of
            // 1.30, so the item is refused. The gaps add up across the chunk, so items that pass
            // one by one can still fail together.
            BigDecimal tempSum2 = sum2.add(item.getAmountWithoutTax()
                    .subtract(item.getDiscountWithoutTax())
                    .multiply(item.getTaxRate())
                    .setScale(2, BigDecimal.ROUND_HALF_UP));
            boolean rateFor1dot27 = tempSum1.subtract(tempSum2).abs().compareTo(BigDecimal.valueOf(1.27)) < 0;

            // Line and tax failures end the chunk in both modes, but an amount overflow ends it
            // only in ITEM_NO_ORDER.
            if (isLineGtLimit || !rateFor1dot27) {
                break;
            } else if (!isAmountGtLimit) {
                amount = amount.add(actualAmount(item, splitGroupLimit.isLimitIsAmountWithTax()));
                lineNum += needLineNum(item);
                sum1 = tempSum1;
                sum2 = tempSum2;
                splitGroup.add(item);
                it.remove();
            } else {
                if (splitGroupLimit.getInvoiceItemOrder() == InvoiceItemOrder.ITEM_NO_ORDER) {
                    break;
                }
            }
        }

        return splitGroup;
    }

    /**
     * Without a sales list, or with option 0, the invoice row limit applies. Option 1 uses the
     * larger of the sales-list and invoice limits, and option 2 uses the sales-list limit.
     */
    private int getLimitLine(SplitRule splitRule, boolean isCreateSalesList) {
        if (!isCreateSalesList) {
            return splitRule.getInvoiceItemMaxRow();
        }
        if ("0".equals(splitRule.getSaleListOption())) {
            return splitRule.getInvoiceItemMaxRow();
        }

        if ("1".equals(splitRule.getSaleListOption())) {
            return Math.max(SplitRuleUtil.getSalesListMaxRow(splitRule), splitRule.getInvoiceItemMaxRow());
        }

        if ("2".equals(splitRule.getSaleListOption())) {
            return SplitRuleUtil.getSalesListMaxRow(splitRule);
        }

        // A result of 0 makes every item exceed the line limit, so the strategies throw
        // SplitBizException.
        return 0;
    }


    /**
     * 判断发票明细项占用行数
     */
    private int needLineNum(BillItem item) {
        // 有价外折扣的明细需要额外占用一行折扣行
        if (item.getDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
            // For example, an outer discount of 5 takes two lines. An item with only an inner
            // discount takes one, because processData already folded that discount into its
            // amount.
            if (item.getOutterDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0 ||
                    item.getOutterPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {

                return 2;
            }
        }

        return 1;
    }
}
