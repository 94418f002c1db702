/*
 * Holds the amounts of one detail line that is being cut to fit an invoice limit. A caller cuts a
 * piece with one of the create methods, which work on a JSON copy. It then passes that piece to
 * deductNewItemAmount, so this object keeps what is left for the next cut. Discount and deductions
 * are shared in proportion, and each piece's price or quantity is refitted by the split rule.
 */
package com.calnelor.phoenix.split.domain;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.split.exception.SplitRuleParamException;
import com.calnelor.phoenix.split.model.PriceMethod;
import com.calnelor.phoenix.split.model.SplitRule;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lombok.Data;

/**
 * 一行明细按限额拆分时的金额信息。拆分前由单据明细按同名字段复制；discount* 为价外折扣合计，
 * inner* / outter* 保留原明细的值。
 */
@Data
public class ItemAmountInfo {
    /**
     * Equals 0.000001, the smallest quantity at six decimal places. It is used when a rounded
     * quantity comes out as zero.
     */
    private static final BigDecimal MIN_QUANTITY = BigDecimal.ONE.movePointLeft(6);

    private PriceMethod priceMethod;
    private BigDecimal unitPrice;
    private BigDecimal quantity;
    private BigDecimal taxRate;

    private BigDecimal amountWithoutTax;
    private BigDecimal taxAmount;
    private BigDecimal amountWithTax;
    private BigDecimal deductions;

    private BigDecimal discountWithoutTax;
    private BigDecimal discountTax;
    private BigDecimal discountWithTax;

    /**
     * The create methods copy the inner* and outter* values into every piece unchanged, and
     * deductNewItemAmount never reduces them.
     */
    private BigDecimal innerDiscountWithoutTax;
    private BigDecimal innerDiscountTax;
    private BigDecimal innerDiscountWithTax;
    private BigDecimal innerPrepayAmountWithoutTax;
    private BigDecimal innerPrepayAmountTax;
    private BigDecimal innerPrepayAmountWithTax;
    private BigDecimal outterDiscountWithoutTax;
    private BigDecimal outterDiscountTax;
    private BigDecimal outterDiscountWithTax;
    private BigDecimal outterPrepayAmountWithoutTax;
    private BigDecimal outterPrepayAmountTax;
    private BigDecimal outterPrepayAmountWithTax;

    /**
     * 按不含税限额切出一行：折扣按剩余折扣占净额的比例分到这一行，使这一行的净额（不含税金额减折扣）
     * 等于限额。金额和税额向下取整，尾差留在最后一行。
     */
    public ItemAmountInfo createItemAmountByAmountWithoutTax(SplitRule rule, BigDecimal limitAmount) {
        checkLimit(limitAmount);
        ItemAmountInfo result = copy();
        // The whole used here is the net remainder. For example, with amount 1000, discount 100
        // and limit 300, share(100, 300, 900) gives 33.33, amount becomes 333.33, and the net is
        // exactly 300.00.
        BigDecimal discount = share(discountWithoutTax, limitAmount, amountWithoutTax.subtract(discountWithoutTax));
        BigDecimal amount = limitAmount.add(discount).setScale(2, RoundingMode.DOWN);
        result.setDeductions(share(deductions, amount, amountWithoutTax));
        result.setAmountWithoutTax(amount);
        // Tax is charged on the amount minus deductions. At rate 0.13, 333.33 gives 43.3329, which
        // rounds down to 43.33, and the discount tax of 33.33 gives 4.33.
        result.setTaxAmount(amount.subtract(result.getDeductions()).multiply(taxRate).setScale(2, RoundingMode.DOWN));
        result.setAmountWithTax(amount.add(result.getTaxAmount()));
        result.setDiscountWithoutTax(discount);
        result.setDiscountTax(discount.multiply(taxRate).setScale(2, RoundingMode.DOWN));
        result.setDiscountWithTax(discount.add(result.getDiscountTax()));
        // Refits the piece's own price or quantity from its new amount without tax.
        result.fitPriceOrQuantity(rule);
        return result;
    }

    /**
     * 按含税限额切出一行：含税净额等于限额，不含税金额由含税金额倒算，税额为两者之差。
     */
    public ItemAmountInfo createItemAmountByAmountWithTax(SplitRule rule, BigDecimal limitAmount) {
        checkLimit(limitAmount);
        ItemAmountInfo result = copy();
        // For example, with amount 1130 including tax, discount 113 and limit 339, share(113, 339,
        // 1017) gives 37.66 and amount becomes 376.66. At rate 0.13 that splits into 333.33 plus
        // 43.33 tax, and the discount into 33.33 plus 4.33.
        BigDecimal discount = share(discountWithTax, limitAmount, amountWithTax.subtract(discountWithTax));
        BigDecimal amount = limitAmount.add(discount).setScale(2, RoundingMode.HALF_UP);
        result.setDeductions(share(deductions, amount, amountWithTax));
        result.setAmountWithTax(amount);
        result.setAmountWithoutTax(withoutTax(amount, result.getDeductions()));
        result.setTaxAmount(amount.subtract(result.getAmountWithoutTax()));
        result.setDiscountWithTax(discount);
        result.setDiscountWithoutTax(withoutTax(discount, BigDecimal.ZERO));
        result.setDiscountTax(discount.subtract(result.getDiscountWithoutTax()));
        result.fitPriceOrQuantity(rule);
        return result;
    }

    /**
     * 从剩余金额中扣除切出的一行
     */
    public void deductNewItemAmount(ItemAmountInfo item) {
        // Only the fields set by the create methods are reduced. unitPrice, quantity, inner* and
        // outter* keep their values.
        amountWithoutTax = amountWithoutTax.subtract(item.getAmountWithoutTax());
        taxAmount = taxAmount.subtract(item.getTaxAmount());
        amountWithTax = amountWithTax.subtract(item.getAmountWithTax());
        deductions = deductions.subtract(item.getDeductions());
        discountWithoutTax = discountWithoutTax.subtract(item.getDiscountWithoutTax());
        discountTax = discountTax.subtract(item.getDiscountTax());
        discountWithTax = discountWithTax.subtract(item.getDiscountWithTax());
    }

    private void checkLimit(BigDecimal limitAmount) {
        // A null, zero or negative limit is rejected before any copy is made.
        if (limitAmount == null || limitAmount.signum() <= 0) {
            throw new SplitRuleParamException("发票限额必须大于0");
        }
    }

    private ItemAmountInfo copy() {
        // The fastjson round trip gives a deep copy that starts with every current value, so the
        // piece can be changed without touching this object.
        return JSON.parseObject(JSON.toJSONString(this), ItemAmountInfo.class);
    }

    /**
     * total × part / whole，向下取两位
     */
    private static BigDecimal share(BigDecimal total, BigDecimal part, BigDecimal whole) {
        // Returns zero when there is nothing to share or when the whole is zero, which also avoids
        // dividing by zero.
        if (total.signum() == 0 || whole.signum() == 0) {
            return BigDecimal.ZERO;
        }
        return total.multiply(part).divide(whole, 2, RoundingMode.DOWN);
    }

    /**
     * 不含税金额 = (含税金额 + 扣除额 × 税率) / (1 + 税率)
     */
    private BigDecimal withoutTax(BigDecimal amountWithTax, BigDecimal deductions) {
        return amountWithTax.add(deductions.multiply(taxRate))
                .divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP);
    }

    /**
     * 按金额拆分规则重算单价或数量：1-数量不变算单价，2-单价不变数量取整，3-单价不变算数量
     */
    private void fitPriceOrQuantity(SplitRule rule) {
        // A null rule or any value other than 1, 2 or 3 ends in the exception below.
        String splitRule = rule.getAmountSplitRule();
        if ("1".equals(splitRule)) {
            if (quantity != null && quantity.signum() > 0) {
                // For example, an amount of 333.33 and a quantity of 3 give a unit price of
                // 111.11, computed to 15 places.
                unitPrice = amountWithoutTax.divide(quantity, 15, RoundingMode.HALF_UP);
            }
        } else if ("2".equals(splitRule) || "3".equals(splitRule)) {
            if (unitPrice != null && unitPrice.signum() > 0) {
                // With an amount of 333.33 and a unit price of 100, rule 2 gives 3 and rule 3
                // gives 3.333300.
                quantity = amountWithoutTax.divide(unitPrice, "2".equals(splitRule) ? 0 : 6, RoundingMode.HALF_UP);
                if ("2".equals(splitRule) && quantity.signum() == 0) {
                    // 不足半个单位时数量不取整，单价不变，数量保留6位
                    quantity = amountWithoutTax.divide(unitPrice, 6, RoundingMode.HALF_UP);
                }
                // For example, an amount of 0.01 and a unit price of 100000 still round to zero at
                // six places. The quantity then becomes 0.000001 and the price is recomputed as
                // 10000.
                if (quantity.signum() == 0) {
                    quantity = MIN_QUANTITY;
                    unitPrice = amountWithoutTax.divide(quantity, 15, RoundingMode.HALF_UP);
                }
            }
        } else {
            throw new SplitRuleParamException("金额拆分规则有误");
        }
    }
}
