/*
 * Splits the amounts of sales bill items across pre-invoice items and returns one relation record
 * per pairing. Work is done per key: the bill items and pre-invoice items under a key are sorted
 * by amount with tax, and pairs with equal amounts are linked one-to-one first. What is left goes
 * to one of three routines: all bills onto one pre-invoice, one bill onto all pre-invoices, or a
 * two-pointer walk that consumes running remainders. The private AmountModel holds those mutable
 * remainders, and every record is built by one shared builder.
 */
package com.calnelor.seller.invoice.helper.distribution.strategy;

import com.calnelor.seller.invoice.client.model.PriceMethod;
import com.calnelor.seller.invoice.models.BillItemRelationModel;
import com.calnelor.seller.invoice.models.PreInvoiceAndAutoBillItemRelationModel;
import com.calnelor.seller.invoice.models.PreInvoiceAndBillItemRelationModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 业务明细与预开票明细的多到多金额分配策略
 *
 * 分配前明细按含税金额排序: 正向时金额大的在前，金额小的在后; 冲红时反之
 */
public class DistributeStrategy {

    private static final Logger logger = LoggerFactory.getLogger(DistributeStrategy.class);

    /**
     * 多到多的金额拆分
     *
     * @param billItemRelationMap 业务明细
     * @param preInvoiceAndAutoBillItemRelationMap 发票明细
     * @param priceMethod 计价方式
     * @return 预开票和业务明细关联关系
     */
    public static List<PreInvoiceAndBillItemRelationModel> multipleToMultipleAmountDistribute(
            Map<Long, List<BillItemRelationModel>> billItemRelationMap,
            Map<Long, List<PreInvoiceAndAutoBillItemRelationModel>> preInvoiceAndAutoBillItemRelationMap, PriceMethod priceMethod) {
        // Collects the relations for every key. Each key is processed on its own, so nothing
        // carries over from one key to the next.
        List<PreInvoiceAndBillItemRelationModel> relationModels = new ArrayList<>();

        for (Map.Entry<Long, List<PreInvoiceAndAutoBillItemRelationModel>> entry : preInvoiceAndAutoBillItemRelationMap.entrySet()) {
            Long autoSalesBillItemId = entry.getKey();
            // Expects a bill list for every pre-invoice key, because the list is streamed below
            // without a check.
            List<BillItemRelationModel> billItemRelationModels = billItemRelationMap.get(autoSalesBillItemId);
            List<PreInvoiceAndAutoBillItemRelationModel> preInvoiceAndAutoBillItemRelationModelList = entry.getValue();
            // The direction is taken from the first pre-invoice item in input order. A zero amount
            // counts as a reversal, just like a negative one, so it selects the ascending sort.
            boolean amountSymbol = preInvoiceAndAutoBillItemRelationModelList.get(0).getAmountWithTax().doubleValue() > 0d;

            // 对业务明细信息进行排序，再进行一对一进行保存
            List<BillItemRelationModel> billItemRelationSortedModels = billItemRelationModels.stream().sorted((e1, e2) -> {
                // 判断业务和发票是正向还是冲红
                return amountSymbol ? e2.getAmountWithTax().compareTo(e1.getAmountWithTax()) : e1.getAmountWithTax().compareTo(e2.getAmountWithTax());
            }).collect(Collectors.toList());
            // 对预开票明细信息进行排序，再进行一对一进行保存
            List<PreInvoiceAndAutoBillItemRelationModel> preInvoiceAndAutoBillItemRelationSortedModels =
                    preInvoiceAndAutoBillItemRelationModelList.stream().sorted((e1, e2) -> {
                        // 判断业务和发票是正向还是冲红
                        return amountSymbol ? e2.getAmountWithTax().compareTo(e1.getAmountWithTax()) : e1.getAmountWithTax().compareTo(e2.getAmountWithTax());
                    }).collect(Collectors.toList());

            // Taken before equal-amount matching removes items, so it still points to the item at
            // the head of the sorted list even if that item is matched and removed.
            PreInvoiceAndAutoBillItemRelationModel first = preInvoiceAndAutoBillItemRelationSortedModels.get(0);

            // 先进行相同金额尽可能多的进行一对一
            relationModels.addAll(equalAmountDistribute(billItemRelationSortedModels,
                    preInvoiceAndAutoBillItemRelationSortedModels, priceMethod));

            // If every bill was matched one-to-one, nothing more happens for this key, and any
            // pre-invoices still unmatched get no relation.
            if (billItemRelationSortedModels.size() > 0) {
                // Equal-amount matching used up all pre-invoices but bills remain, so the
                // remaining bills are all linked to the head pre-invoice.
                if (preInvoiceAndAutoBillItemRelationSortedModels.size() == 0) {
                    relationModels.addAll(multipleToOneAmountDistribute(first, billItemRelationSortedModels));
                } else {
                    // 再进行一对多或多对一或多对多的拆分
                    relationModels.addAll(
                            multipleToMultipleAmountDistribute(billItemRelationSortedModels,
                                    preInvoiceAndAutoBillItemRelationSortedModels, priceMethod, amountSymbol));
                }
            }

        }
        return relationModels;
    }

    /**
     * 多到一的金额拆分
     */
    private static List<PreInvoiceAndBillItemRelationModel> multipleToOneAmountDistribute(PreInvoiceAndAutoBillItemRelationModel
                                                                                                  preInvoiceAndAutoBillItemRelationModel, List<BillItemRelationModel> billItemRelationModels) {
        // Every bill but the last gets its own three amounts. The last gets the list total minus
        // what was already assigned. For bills 100, 60 and 40, the first two get 100 and 60, and
        // the last gets 200 - 160 = 40. The list must be non-empty, because the last element is
        // read after the loop.
        List<PreInvoiceAndBillItemRelationModel> relationModels = new ArrayList<>(billItemRelationModels.size());
        int i = 0;

        BigDecimal amountWithTax = new BigDecimal("0");
        BigDecimal amountWithoutTax = new BigDecimal("0");
        BigDecimal taxAmount = new BigDecimal("0");

        // The totals are summed up front, so the remainder step below needs no second pass.
        BigDecimal totalAmountWithTax
                = billItemRelationModels.stream().map(BillItemRelationModel::getAmountWithTax).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal totalAmountWithoutTax
                = billItemRelationModels.stream().map(BillItemRelationModel::getAmountWithoutTax).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal totalTaxAmount
                = billItemRelationModels.stream().map(BillItemRelationModel::getTaxAmount).reduce(BigDecimal.ZERO, BigDecimal::add);

        BillItemRelationModel model;

        // Stops one short of the end so that index i is left on the last bill.
        while (i < billItemRelationModels.size() - 1) {
            model = billItemRelationModels.get(i++);
            relationModels.add(buildPreInvoiceAndBillItemRelationModel(model, preInvoiceAndAutoBillItemRelationModel,
                    model.getAmountWithTax(), model.getAmountWithoutTax(), model.getTaxAmount()));
            amountWithTax = amountWithTax.add(model.getAmountWithTax());
            amountWithoutTax = amountWithoutTax.add(model.getAmountWithoutTax());
            taxAmount = taxAmount.add(model.getTaxAmount());
        }

        // 最后一个明细的金额 = 业务明细合计金额 - 其他业务明细的金额
        relationModels.add(
                buildPreInvoiceAndBillItemRelationModel(billItemRelationModels.get(i), preInvoiceAndAutoBillItemRelationModel,
                        totalAmountWithTax.subtract(amountWithTax),
                        totalAmountWithoutTax.subtract(amountWithoutTax),
                        totalTaxAmount.subtract(taxAmount)));

        return relationModels;
    }

    /**
     * 一到多的金额拆分
     */
    private static List<PreInvoiceAndBillItemRelationModel> oneToMultipleAmountDistribute(List<PreInvoiceAndAutoBillItemRelationModel>
                                                                                                  preInvoiceAndAutoBillItemRelationModels, BillItemRelationModel billItemRelationModel) {
        // Links the single bill to each pre-invoice item, using that pre-invoice item's own
        // amounts.
        List<PreInvoiceAndBillItemRelationModel> relationModels = new ArrayList<>(preInvoiceAndAutoBillItemRelationModels.size());
        preInvoiceAndAutoBillItemRelationModels.forEach(e -> {
            relationModels.add(buildPreInvoiceAndBillItemRelationModel(billItemRelationModel, e,
                    e.getAmountWithTax(), e.getAmountWithoutTax(), e.getTaxAmount()));
        });

        return relationModels;
    }

    /**
     * 尽可能把相同的金额找出来, 然后一对一, 剩下的不相同金额进行拆分
     */
    private static List<PreInvoiceAndBillItemRelationModel> equalAmountDistribute(
            List<BillItemRelationModel> billItemRelationSortedModels,
            List<PreInvoiceAndAutoBillItemRelationModel> preInvoiceAndAutoBillItemRelationSortedModels, PriceMethod priceMethod) {
        // Both lists are changed in place. Each matched bill and its pre-invoice item are removed
        // through their iterators, so the caller sees only the unmatched items afterwards.
        List<PreInvoiceAndBillItemRelationModel> results = new ArrayList<>();
        Iterator<BillItemRelationModel> iter1 = billItemRelationSortedModels.iterator();

        while (iter1.hasNext()) {
            BillItemRelationModel model1 = iter1.next();
            Iterator<PreInvoiceAndAutoBillItemRelationModel> iter2 = preInvoiceAndAutoBillItemRelationSortedModels.iterator();

            while (iter2.hasNext()) {
                PreInvoiceAndAutoBillItemRelationModel mode2 = iter2.next();

                boolean isMatch;

                // The comparison uses compareTo, so scale is ignored and 100.0 matches 100.00. Any
                // other price method never matches, so all items stay in the lists.
                switch (priceMethod) {
                    case WITHOUT_TAX:
                        isMatch = model1.getAmountWithoutTax().compareTo(mode2.getAmountWithoutTax()) == 0; break;
                    case WITH_TAX:
                        isMatch = model1.getAmountWithTax().compareTo(mode2.getAmountWithTax()) == 0; break;
                    default:
                        isMatch = false;
                }

                // The record takes the pre-invoice item's amounts. The inner loop then breaks, so
                // each bill is matched to at most the first equal pre-invoice item in sorted
                // order.
                if (isMatch) {
                    results.add(buildPreInvoiceAndBillItemRelationModel(model1, mode2,
                            mode2.getAmountWithTax(), mode2.getAmountWithoutTax(), mode2.getTaxAmount()));

                    iter1.remove();
                    iter2.remove();

                    break;
                }
            }
        }

        return results;
    }

    /**
     * 多到多的金额拆分
     *
     * @param amountSymbol 是否为正向, false为冲红
     */
    private static List<PreInvoiceAndBillItemRelationModel> multipleToMultipleAmountDistribute(
            List<BillItemRelationModel> billList, List<PreInvoiceAndAutoBillItemRelationModel> preInvoiceList, PriceMethod priceMethod, boolean amountSymbol) {
        // Holds reversal relations first, followed by the two-pointer pairings.
        List<PreInvoiceAndBillItemRelationModel> results = new ArrayList<>();
        // 处理单个情况: 一对多或多对一
        if (billList.size() == 1) {
            // A single bill or a single pre-invoice needs no walk, so the simpler split is
            // returned directly.
            return oneToMultipleAmountDistribute(preInvoiceList, billList.get(0));
        } else if (preInvoiceList.size() == 1) {
            return multipleToOneAmountDistribute(preInvoiceList.get(0), billList);
        }
        // 记录每条业务明细的剩余金额
        Map<Integer, AmountModel> billAmountMap = new HashMap<>();
        // 记录每条预开票明细的剩余金额
        Map<Integer, AmountModel> preInvoiceAmountMap = new HashMap<>();
        // 冲红的业务先分配到第一条预开票明细
        PreInvoiceAndAutoBillItemRelationModel firstItem = preInvoiceList.get(0);
        // The remainder of pre-invoice 0 is seeded here. The walk below then reuses this adjusted
        // object and does not rebuild it from the item's original amounts.
        AmountModel firstModel = new AmountModel(firstItem.getAmountWithTax(), firstItem.getAmountWithoutTax(), firstItem.getTaxAmount());
        preInvoiceAmountMap.put(0, firstModel);

        // 优先分配冲红的业务(冲红的业务排在最后面)
        int k = billList.size() - 1;
        // Walks back from the end of the bill list. Because of the sort, bills whose sign is
        // opposite to the direction sit at the end. After the loop, k is the last bill that
        // follows the direction, or -1 if none does.
        for (; k >= 0; k--) {
            BillItemRelationModel e = billList.get(k);
            // In forward mode, a bill with zero amount fails the positive test, so it is treated
            // as opposite and linked here with zero amounts.
            if (amountSymbol == (e.getAmountWithTax().doubleValue() > 0d)) {
                break;
            }

            // Subtracting an opposite-signed bill enlarges the head pre-invoice's remainder. For
            // example, 100 minus -20 leaves 120 for the forward bills to fill.
            firstModel.setAmountWithTax(firstModel.getAmountWithTax().subtract(e.getAmountWithTax()));
            firstModel.setAmountWithoutTax(firstModel.getAmountWithoutTax().subtract(e.getAmountWithoutTax()));
            firstModel.setTaxAmount(firstModel.getTaxAmount().subtract(e.getTaxAmount()));

            results.add(buildPreInvoiceAndBillItemRelationModel(e, firstItem,
                    e.getAmountWithTax(), e.getAmountWithoutTax(), e.getTaxAmount()));
        }

        // i walks the forward bills from 0 to k and j walks the pre-invoices. Each pass advances
        // at least one of them. The loop stops as soon as either side runs out, and any remainder
        // left on the other side gets no relation.
        for (int i = 0, j = 0; i <= k && j < preInvoiceList.size(); ) {
            // 获取业务明细金额信息
            AmountModel billRemaining = billAmountMap.get(i);
            BillItemRelationModel billItemModel = billList.get(i);

            // Remainders are created lazily, on first visit to each index, from the item's own
            // amounts.
            if (billRemaining == null) {
                billRemaining = new AmountModel(billItemModel.getAmountWithTax(), billItemModel.getAmountWithoutTax(), billItemModel.getTaxAmount());
                billAmountMap.put(i, billRemaining);
            }

            AmountModel preInvoiceRemaining = preInvoiceAmountMap.get(j);
            PreInvoiceAndAutoBillItemRelationModel preInvoiceItemModel = preInvoiceList.get(j);

            if (preInvoiceRemaining == null) {
                preInvoiceRemaining = new AmountModel(preInvoiceItemModel.getAmountWithTax(), preInvoiceItemModel.getAmountWithoutTax(), preInvoiceItemModel.getTaxAmount());
                preInvoiceAmountMap.put(j, preInvoiceRemaining);
            }

            double r;

            BigDecimal amountWithTax;
            BigDecimal amountWithoutTax;
            BigDecimal taxAmount;

            // Compares absolute remainders under the chosen price method and stores the compareTo
            // result in r. For any other price method this branch is never taken, and the else
            // branch always runs.
            if ((priceMethod == PriceMethod.WITH_TAX && ((r = billRemaining.getAmountWithTax().abs().compareTo(preInvoiceRemaining.getAmountWithTax().abs())) >= 0))
                    || (priceMethod == PriceMethod.WITHOUT_TAX && ((r = billRemaining.getAmountWithoutTax().abs().compareTo(preInvoiceRemaining.getAmountWithoutTax().abs())) >= 0))) {
                amountWithTax = preInvoiceRemaining.getAmountWithTax();
                amountWithoutTax = preInvoiceRemaining.getAmountWithoutTax();
                taxAmount = preInvoiceRemaining.getTaxAmount();

                AmountModel.setAmount(billRemaining,
                        billRemaining.getAmountWithTax().subtract(amountWithTax),
                        billRemaining.getAmountWithoutTax().subtract(amountWithoutTax),
                        billRemaining.getTaxAmount().subtract(taxAmount)
                );

                // The pre-invoice item is now fully covered by this bill.
                AmountModel.setAmount(preInvoiceRemaining,
                        BigDecimal.ZERO,
                        BigDecimal.ZERO,
                        BigDecimal.ZERO
                );

                // 如果发票明细金额和该笔业务明细金额相等, 则继续匹配后一笔业务明细
                if (r == 0) {
                    // Equal remainders use up both items, so both pointers move on. For bills 100
                    // and 50 against pre-invoices 80 and 70, the walk links 80, then 20 (i moves
                    // on), then 50 with both pointers advancing.
                    i += 1;
                }

                // The pre-invoice is exhausted in this branch, so j always moves on here.
                j += 1;
            } else {
                // The bill's remainder is smaller, so the whole remainder goes to this
                // pre-invoice. The pre-invoice keeps the rest for the next bill.
                amountWithTax = billRemaining.getAmountWithTax();
                amountWithoutTax = billRemaining.getAmountWithoutTax();
                taxAmount = billRemaining.getTaxAmount();

                // 否则, 该笔业务明细的剩余金额全部分配, 清零
                AmountModel.setAmount(billRemaining,
                        BigDecimal.ZERO,
                        BigDecimal.ZERO,
                        BigDecimal.ZERO
                );

                // 采用该笔业务明细的金额, 进行扣减
                AmountModel.setAmount(preInvoiceRemaining,
                        preInvoiceRemaining.getAmountWithTax().subtract(amountWithTax),
                        preInvoiceRemaining.getAmountWithoutTax().subtract(amountWithoutTax),
                        preInvoiceRemaining.getTaxAmount().subtract(taxAmount)
                );

                // This bill is done; j stays so that the next bill keeps filling the same
                // pre-invoice.
                i += 1;
            }

            // Each pass records the amount moved in that step. The loop's pointers have already
            // been advanced, but billItemModel and preInvoiceItemModel still hold the items for
            // this step.
            results.add(buildPreInvoiceAndBillItemRelationModel(billItemModel, preInvoiceItemModel,
                    amountWithTax, amountWithoutTax, taxAmount));
        }

        return results;
    }

    /**
     * 构建预开票和业务明细关联关系
     */
    private static PreInvoiceAndBillItemRelationModel buildPreInvoiceAndBillItemRelationModel(BillItemRelationModel
                                                                                                      billItemRelationModel, PreInvoiceAndAutoBillItemRelationModel preInvoiceAndAutoBillItemRelationModel,
                                                                                              BigDecimal amountWithTax, BigDecimal amountWithoutTax, BigDecimal taxAmount) {
        // Identity, batch, type and status fields come from the pre-invoice item, and the sales
        // bill ids and numbers come from the bill item. The amounts are whatever the caller
        // passed, which may be a partial split.
        PreInvoiceAndBillItemRelationModel preInvoiceAndBillItemRelationModel = new PreInvoiceAndBillItemRelationModel();
        preInvoiceAndBillItemRelationModel.setPreInvoiceId(preInvoiceAndAutoBillItemRelationModel.getPreInvoiceId());
        preInvoiceAndBillItemRelationModel.setPreInvoiceItemId(preInvoiceAndAutoBillItemRelationModel.getPreInvoiceItemId());
        preInvoiceAndBillItemRelationModel.setSalesBillId(billItemRelationModel.getSalesBillId());
        preInvoiceAndBillItemRelationModel.setSalesBillItemId(billItemRelationModel.getSalesBillItemId());
        preInvoiceAndBillItemRelationModel.setSalesBillNo(billItemRelationModel.getSalesBillNo());
        preInvoiceAndBillItemRelationModel.setSalesBillItemNo(billItemRelationModel.getSalesBillItemNo());
        preInvoiceAndBillItemRelationModel.setAmountWithTax(amountWithTax);
        preInvoiceAndBillItemRelationModel.setAmountWithoutTax(amountWithoutTax);
        preInvoiceAndBillItemRelationModel.setTaxAmount(taxAmount);
        preInvoiceAndBillItemRelationModel.setBatchNo(preInvoiceAndAutoBillItemRelationModel.getBatchNo());
        preInvoiceAndBillItemRelationModel.setBusinessBillType(preInvoiceAndAutoBillItemRelationModel.getBusinessBillType());
        preInvoiceAndBillItemRelationModel.setStatus(preInvoiceAndAutoBillItemRelationModel.getStatus());

        return preInvoiceAndBillItemRelationModel;
    }

    /**
     * Mutable running remainder of one item's three amounts. The walk keeps it keyed by list index
     * and subtracts from it as amounts are assigned.
     */
    private static class AmountModel {
        private BigDecimal amountWithTax;
        private BigDecimal amountWithoutTax;
        private BigDecimal taxAmount;

        public AmountModel(BigDecimal amountWithTax, BigDecimal amountWithoutTax, BigDecimal taxAmount) {
            this.amountWithTax = amountWithTax;
            this.amountWithoutTax = amountWithoutTax;
            this.taxAmount = taxAmount;
        }

        /**
         * Replaces all three amounts at once, so the fields of one remainder always change
         * together.
         */
        public static void setAmount(AmountModel model, BigDecimal amountWithTax, BigDecimal amountWithoutTax, BigDecimal taxAmount) {
            model.setAmountWithTax(amountWithTax);
            model.setAmountWithoutTax(amountWithoutTax);
            model.setTaxAmount(taxAmount);
        }

        public BigDecimal getAmountWithTax() {
            return amountWithTax;
        }

        public BigDecimal getAmountWithoutTax() {
            return amountWithoutTax;
        }

        public BigDecimal getTaxAmount() {
            return taxAmount;
        }

        public void setAmountWithTax(final BigDecimal amountWithTax) {
            this.amountWithTax = amountWithTax;
        }

        public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
            this.amountWithoutTax = amountWithoutTax;
        }

        public void setTaxAmount(final BigDecimal taxAmount) {
            this.taxAmount = taxAmount;
        }
    }

 }
