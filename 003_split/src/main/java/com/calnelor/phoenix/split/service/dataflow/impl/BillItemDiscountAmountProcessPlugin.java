/*
 * Spreads discount and prepayment amounts back over the pieces that an invoice split made from one
 * sales bill line. processData walks each item group, gathers the split pieces by sales bill item
 * id, and hands each set to processDiscountAmount. That method treats the discount fields each
 * piece carries on entry as the whole line's figures. It gives every piece except the last a share
 * in proportion to its amount, and processItemDiscountAmount writes that piece's tax and with-tax
 * values and adds them to a DiscountAmountInfo tally. The last piece then keeps its starting
 * figures minus the tally, so it absorbs the rounding leftovers.
 */
package com.calnelor.phoenix.split.service.dataflow.impl;

import com.calnelor.phoenix.split.domain.ItemGroup;
import com.calnelor.phoenix.split.domain.RuleInfo;
import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.BillItem;
import com.calnelor.phoenix.split.service.dataflow.DataProcessPlugin;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Holds no fields; all working totals live in a DiscountAmountInfo created for each sales bill
 * line.
 */
@Service
public class BillItemDiscountAmountProcessPlugin implements DataProcessPlugin {

    /**
     * 将拆分后同一销货单明细的折扣金额重新分摊到各个拆分明细上，最后一行承接剩余金额
     */
    @Override
    public List<ItemGroup> processData(List<ItemGroup> itemGroups, BillInfo billInfo, RuleInfo ruleInfo) {
        // Updates BillItem objects in place and returns the same list. Items whose isSplitItem is
        // false are not touched.
        itemGroups.forEach(itemGroup -> {
            List<BillItem> billItems = itemGroup.getBillItems();
            // 按销货单明细id对拆分出的明细分组

            Map<String, List<BillItem>> groupIdBillItems = billItems.stream().filter(BillItem::isSplitItem).collect(Collectors.groupingBy(BillItem::getSalesbillItemId));
            groupIdBillItems.forEach((salesbillItemId, sameIdBillItems) -> {
                processDiscountAmount(sameIdBillItems);

            });
        });
        return itemGroups;
    }

    /**
     * A line with a single piece skips the loop and keeps its values, since every later
     * subtraction is by zero.
     */
    private void processDiscountAmount(List<BillItem> billItems) {
        BillItem lastBillItem = billItems.get(billItems.size() - 1);
        //最后一行明细承接分摊剩余的折扣金额，保证折扣金额都能分摊完
        BigDecimal amountWithoutTaxAndDiscount = lastBillItem.getOriginalAmountWithoutTax()
                .subtract(lastBillItem.getInnerDiscountWithoutTax())
                .subtract(lastBillItem.getInnerPrepayAmountWithoutTax());
        // Outer discount plus outer prepayment of the line. When this is zero or less, no piece
        // gets an outer share and the last piece keeps both amounts whole.
        BigDecimal outterDiscountAmount = lastBillItem.getOutterDiscountWithoutTax().add(lastBillItem.getOutterPrepayAmountWithoutTax());

        //计算折扣分摊，排除最后一行剩余的，前边尽量分摊
        DiscountAmountInfo discountAmountInfo = new DiscountAmountInfo();
        // Declared outside the loop. Because outterDiscountAmount is the same for every piece,
        // these are either recomputed for each piece or stay zero for all of them.
        BigDecimal outterDiscountWithoutTax = BigDecimal.ZERO;
        BigDecimal outterPrepayAmountWithoutTax = BigDecimal.ZERO;
        for (int i = 0; i < billItems.size() - 1; i++) {
            BillItem billItem = billItems.get(i);
            BigDecimal innerDiscountWithoutTax = BigDecimal.ZERO;
            BigDecimal innerPrepayAmountWithoutTax = BigDecimal.ZERO;
            //金额占比
            BigDecimal rate = billItem.getAmountWithoutTax().divide(amountWithoutTaxAndDiscount, 10, BigDecimal.ROUND_DOWN);

            // Only a positive inner discount is shared out; zero or negative leaves this piece's
            // share at zero.
            if (billItem.getInnerDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
                innerDiscountWithoutTax = calculateAmountWithoutTax(rate, billItem.getInnerDiscountWithoutTax());
            }
            //预收款
            if (billItem.getInnerPrepayAmountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
                innerPrepayAmountWithoutTax = calculateAmountWithoutTax(rate, billItem.getInnerPrepayAmountWithoutTax());
            }

            if (outterDiscountAmount.compareTo(BigDecimal.ZERO) > 0) {
                // Splits the piece's own discount between outer discount and outer prepayment, by
                // the outer discount's part of the outer total. Example: outer discount 60 and
                // prepayment 40 give a rate of 0.6; a piece discount of 50 then yields 30.00
                // discount and 20.00 prepayment.
                rate = billItem.getOutterDiscountWithoutTax().divide(outterDiscountAmount, 10, BigDecimal.ROUND_DOWN);

                //外部折扣按比例从折扣金额中分摊，剩余部分为外部预收款
                outterDiscountWithoutTax = calculateAmountWithoutTax(rate, billItem.getDiscountWithoutTax());
                outterPrepayAmountWithoutTax = billItem.getDiscountWithoutTax().subtract(outterDiscountWithoutTax);
            }

            // Must run after the shares above are computed, because it overwrites the fields the
            // rates were read from.
            processItemDiscountAmount(discountAmountInfo, billItem, innerDiscountWithoutTax, innerPrepayAmountWithoutTax, outterDiscountWithoutTax, outterPrepayAmountWithoutTax);
        }

        //最后一行扣减前面各行已分摊的金额
        lastBillItem.setInnerDiscountWithoutTax(lastBillItem.getInnerDiscountWithoutTax().subtract(discountAmountInfo.getInnerDiscountWithoutTax()));
        lastBillItem.setInnerDiscountTax(lastBillItem.getInnerDiscountTax().subtract(discountAmountInfo.getInnerDiscountTax()));
        lastBillItem.setInnerDiscountWithTax(lastBillItem.getInnerDiscountWithTax().subtract(discountAmountInfo.getInnerDiscountWithTax()));

        lastBillItem.setInnerPrepayAmountWithoutTax(lastBillItem.getInnerPrepayAmountWithoutTax().subtract(discountAmountInfo.getInnerPrepayAmountWithoutTax()));
        lastBillItem.setInnerPrepayAmountTax(lastBillItem.getInnerPrepayAmountTax().subtract(discountAmountInfo.getInnerPrepayAmountTax()));
        lastBillItem.setInnerPrepayAmountWithTax(lastBillItem.getInnerPrepayAmountWithTax().subtract(discountAmountInfo.getInnerPrepayAmountWithTax()));

        lastBillItem.setOutterDiscountWithoutTax(lastBillItem.getOutterDiscountWithoutTax().subtract(discountAmountInfo.getOutterDiscountWithoutTax()));
        lastBillItem.setOutterDiscountTax(lastBillItem.getOutterDiscountTax().subtract(discountAmountInfo.getOutterDiscountTax()));
        lastBillItem.setOutterDiscountWithTax(lastBillItem.getOutterDiscountWithTax().subtract(discountAmountInfo.getOutterDiscountWithTax()));

        lastBillItem.setOutterPrepayAmountWithoutTax(lastBillItem.getOutterPrepayAmountWithoutTax().subtract(discountAmountInfo.getOutterPrepayAmountWithoutTax()));
        lastBillItem.setOutterPrepayAmountTax(lastBillItem.getOutterPrepayAmountTax().subtract(discountAmountInfo.getOutterPrepayAmountTax()));
        lastBillItem.setOutterPrepayAmountWithTax(lastBillItem.getOutterPrepayAmountWithTax().subtract(discountAmountInfo.getOutterPrepayAmountWithTax()));

    }

    /**
     * Writes the four given without-tax shares onto the piece and adds them to the tally. For each
     * share it derives the tax from the piece's tax rate and the with-tax amount as share plus
     * tax.
     */
    private void processItemDiscountAmount(DiscountAmountInfo discountAmountInfo, BillItem billItem, BigDecimal innerDiscountWithoutTax,
                                           BigDecimal innerPrepayAmountWithoutTax, BigDecimal outterDiscountWithoutTax, BigDecimal outterPrepayAmountWithoutTax) {
        BigDecimal rateTax = billItem.getTaxRate();

        //根据税率算出各种折扣的税额和含税金额
        //内部折扣含税
        BigDecimal innerDiscountTax = calculateTaxAmount(innerDiscountWithoutTax, rateTax);
        BigDecimal innerDiscountWithTax = calculateAmountWithTax(innerDiscountWithoutTax, innerDiscountTax);

        billItem.setInnerDiscountWithoutTax(innerDiscountWithoutTax);
        billItem.setInnerDiscountTax(innerDiscountTax);
        billItem.setInnerDiscountWithTax(innerDiscountWithTax);

        discountAmountInfo.setInnerDiscountWithoutTax(discountAmountInfo.getInnerDiscountWithoutTax().add(innerDiscountWithoutTax));
        discountAmountInfo.setInnerDiscountTax(discountAmountInfo.getInnerDiscountTax().add(innerDiscountTax));
        discountAmountInfo.setInnerDiscountWithTax(discountAmountInfo.getInnerDiscountWithTax().add(innerDiscountWithTax));

        //预收款
        BigDecimal innerPrepayAmountTax = calculateTaxAmount(innerPrepayAmountWithoutTax, rateTax);
        BigDecimal innerPrepayAmountWithTax = calculateAmountWithTax(innerPrepayAmountWithoutTax, innerPrepayAmountTax);

        billItem.setInnerPrepayAmountWithoutTax(innerPrepayAmountWithoutTax);
        billItem.setInnerPrepayAmountTax(innerPrepayAmountTax);
        billItem.setInnerPrepayAmountWithTax(innerPrepayAmountWithTax);

        discountAmountInfo.setInnerPrepayAmountWithoutTax(discountAmountInfo.getInnerPrepayAmountWithoutTax().add(innerPrepayAmountWithoutTax));
        discountAmountInfo.setInnerPrepayAmountTax(discountAmountInfo.getInnerPrepayAmountTax().add(innerPrepayAmountTax));
        discountAmountInfo.setInnerPrepayAmountWithTax(discountAmountInfo.getInnerPrepayAmountWithTax().add(innerPrepayAmountWithTax));

        //外部折扣含税
        BigDecimal outterDiscountTax = calculateTaxAmount(outterDiscountWithoutTax, rateTax);
        BigDecimal outterDiscountWithTax = calculateAmountWithTax(outterDiscountWithoutTax, outterDiscountTax);

        //外部预收款
        BigDecimal outterPrepayAmountTax = calculateTaxAmount(outterPrepayAmountWithoutTax, rateTax);
        BigDecimal outterPrepayAmountWithTax = calculateAmountWithTax(outterPrepayAmountWithoutTax, outterPrepayAmountTax);

        billItem.setOutterDiscountWithoutTax(outterDiscountWithoutTax);
        billItem.setOutterDiscountTax(outterDiscountTax);
        billItem.setOutterDiscountWithTax(outterDiscountWithTax);

        discountAmountInfo.setOutterDiscountWithoutTax(discountAmountInfo.getOutterDiscountWithoutTax().add(outterDiscountWithoutTax));
        discountAmountInfo.setOutterDiscountTax(discountAmountInfo.getOutterDiscountTax().add(outterDiscountTax));
        discountAmountInfo.setOutterDiscountWithTax(discountAmountInfo.getOutterDiscountWithTax().add(outterDiscountWithTax));

        //外部预收款
        billItem.setOutterPrepayAmountWithoutTax(outterPrepayAmountWithoutTax);
        billItem.setOutterPrepayAmountTax(outterPrepayAmountTax);
        billItem.setOutterPrepayAmountWithTax(outterPrepayAmountWithTax);

        discountAmountInfo.setOutterPrepayAmountWithoutTax(discountAmountInfo.getOutterPrepayAmountWithoutTax().add(outterPrepayAmountWithoutTax));
        discountAmountInfo.setOutterPrepayAmountTax(discountAmountInfo.getOutterPrepayAmountTax().add(outterPrepayAmountTax));
        discountAmountInfo.setOutterPrepayAmountWithTax(discountAmountInfo.getOutterPrepayAmountWithTax().add(outterPrepayAmountWithTax));

    }

    private BigDecimal calculateAmountWithTax(BigDecimal amountWithoutTax, BigDecimal amountTax) {
        return amountWithoutTax.add(amountTax);
    }

    private BigDecimal calculateTaxAmount(BigDecimal amountWithoutTax, BigDecimal rateTax) {
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 4.335 becomes 4.34.
        return amountWithoutTax.multiply(rateTax).setScale(2, 4);
    }


    /**
     * Uses the same half-up rounding to 2 places, so 0.3333333333 × 100 = 33.33333333 becomes
     * 33.33.
     */
    private BigDecimal calculateAmountWithoutTax(BigDecimal rate, BigDecimal totalAmountWithoutTax) {
        return rate.multiply(totalAmountWithoutTax).setScale(2, 4);
    }


    /**
     * Running sums of the twelve amounts handed to a line's earlier pieces, all starting at zero.
     * processDiscountAmount subtracts each sum from the matching field of the last piece.
     */
    private class DiscountAmountInfo {
        private BigDecimal outterDiscountWithTax = BigDecimal.ZERO;
        private BigDecimal outterDiscountWithoutTax = BigDecimal.ZERO;
        private BigDecimal outterDiscountTax = BigDecimal.ZERO;
        private BigDecimal innerDiscountWithTax = BigDecimal.ZERO;
        private BigDecimal innerDiscountWithoutTax = BigDecimal.ZERO;
        private BigDecimal innerDiscountTax = BigDecimal.ZERO;

        private BigDecimal outterPrepayAmountWithTax = BigDecimal.ZERO;
        private BigDecimal outterPrepayAmountWithoutTax = BigDecimal.ZERO;
        private BigDecimal outterPrepayAmountTax = BigDecimal.ZERO;
        private BigDecimal innerPrepayAmountWithTax = BigDecimal.ZERO;
        private BigDecimal innerPrepayAmountWithoutTax = BigDecimal.ZERO;
        private BigDecimal innerPrepayAmountTax = BigDecimal.ZERO;

        public BigDecimal getOutterDiscountWithTax() {
            return outterDiscountWithTax;
        }

        public BigDecimal getOutterDiscountWithoutTax() {
            return outterDiscountWithoutTax;
        }

        public BigDecimal getOutterDiscountTax() {
            return outterDiscountTax;
        }

        public BigDecimal getInnerDiscountWithTax() {
            return innerDiscountWithTax;
        }

        public BigDecimal getInnerDiscountWithoutTax() {
            return innerDiscountWithoutTax;
        }

        public BigDecimal getInnerDiscountTax() {
            return innerDiscountTax;
        }

        public BigDecimal getOutterPrepayAmountWithTax() {
            return outterPrepayAmountWithTax;
        }

        public BigDecimal getOutterPrepayAmountWithoutTax() {
            return outterPrepayAmountWithoutTax;
        }

        public BigDecimal getOutterPrepayAmountTax() {
            return outterPrepayAmountTax;
        }

        public BigDecimal getInnerPrepayAmountWithTax() {
            return innerPrepayAmountWithTax;
        }

        public BigDecimal getInnerPrepayAmountWithoutTax() {
            return innerPrepayAmountWithoutTax;
        }

        public BigDecimal getInnerPrepayAmountTax() {
            return innerPrepayAmountTax;
        }

        public void setOutterDiscountWithTax(BigDecimal outterDiscountWithTax) {
            this.outterDiscountWithTax = outterDiscountWithTax;
        }

        public void setOutterDiscountWithoutTax(BigDecimal outterDiscountWithoutTax) {
            this.outterDiscountWithoutTax = outterDiscountWithoutTax;
        }

        public void setOutterDiscountTax(BigDecimal outterDiscountTax) {
            this.outterDiscountTax = outterDiscountTax;
        }

        public void setInnerDiscountWithTax(BigDecimal innerDiscountWithTax) {
            this.innerDiscountWithTax = innerDiscountWithTax;
        }

        public void setInnerDiscountWithoutTax(BigDecimal innerDiscountWithoutTax) {
            this.innerDiscountWithoutTax = innerDiscountWithoutTax;
        }

        public void setInnerDiscountTax(BigDecimal innerDiscountTax) {
            this.innerDiscountTax = innerDiscountTax;
        }

        public void setOutterPrepayAmountWithTax(BigDecimal outterPrepayAmountWithTax) {
            this.outterPrepayAmountWithTax = outterPrepayAmountWithTax;
        }

        public void setOutterPrepayAmountWithoutTax(BigDecimal outterPrepayAmountWithoutTax) {
            this.outterPrepayAmountWithoutTax = outterPrepayAmountWithoutTax;
        }

        public void setOutterPrepayAmountTax(BigDecimal outterPrepayAmountTax) {
            this.outterPrepayAmountTax = outterPrepayAmountTax;
        }

        public void setInnerPrepayAmountWithTax(BigDecimal innerPrepayAmountWithTax) {
            this.innerPrepayAmountWithTax = innerPrepayAmountWithTax;
        }

        public void setInnerPrepayAmountWithoutTax(BigDecimal innerPrepayAmountWithoutTax) {
            this.innerPrepayAmountWithoutTax = innerPrepayAmountWithoutTax;
        }

        public void setInnerPrepayAmountTax(BigDecimal innerPrepayAmountTax) {
            this.innerPrepayAmountTax = innerPrepayAmountTax;
        }
    }

}
