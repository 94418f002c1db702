/*
 * Provides BigDecimal arithmetic that treats a null operand as zero before adding, subtracting,
 * multiplying or negating. compareAndSubtract splits two amounts into a shared part and their
 * remainders, and returns all three in an AmountDto.
 */
package com.calnelor.seller.invoice.common.util;

import com.calnelor.seller.invoice.dto.AmountDto;

import java.math.BigDecimal;

public class BigDecimalUtil {

    public static BigDecimal add(BigDecimal num1, BigDecimal num2) {
        num1 = nullToZero(num1);
        num2 = nullToZero(num2);
        return num1.add(num2);
    }

    public static BigDecimal subtract(BigDecimal num1, BigDecimal num2) {
        num1 = nullToZero(num1);
        num2 = nullToZero(num2);
        return num1.subtract(num2);
    }

    public static BigDecimal multiply(BigDecimal num1, BigDecimal num2) {
        return nullToZero(num1).multiply(nullToZero(num2));
    }

    public static BigDecimal negate(BigDecimal num) {
        return nullToZero(num).negate();
    }

    /**
     * Returns the argument unchanged when it is non-null, and the shared BigDecimal.ZERO constant
     * otherwise.
     */
    public static BigDecimal nullToZero(BigDecimal bd) {
        return bd == null ? BigDecimal.ZERO : bd;
    }

    /**
     * 通过比较金额计算source和item的差
     */
    public static AmountDto compareAndSubtract(BigDecimal source, BigDecimal detail) {
        if (null == source) {
            source = BigDecimal.ZERO;
        }
        if (null == detail) {
            detail = BigDecimal.ZERO;
        }
        //正数规则 大数减小数
        BigDecimal amount;
        //负数规则 小数减大数
        if (source.compareTo(BigDecimal.ZERO) > 0) {
            // For a positive source the smaller value is taken: source 100 and detail 30 give
            // amount 30, leaving source 70 and detail 0.
            amount = source.compareTo(detail) > 0 ? detail : source;
        } else {
            // For a zero or negative source the larger value, the one nearer zero, is taken:
            // source -100 and detail -30 give amount -30, leaving -70 and 0.
            amount = source.compareTo(detail) > 0 ? source : detail;
        }
        // The amount always equals one of the two inputs, so at least one side ends at zero after
        // both are reduced by it.
        source = source.subtract(amount);
        detail = detail.subtract(amount);
        AmountDto amountDto = new AmountDto();
        amountDto.setSourceAmount(source);
        amountDto.setItemAmount(detail);
        amountDto.setEntityAmount(amount);
        return amountDto;
    }


}
