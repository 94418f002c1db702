/*
 * Null-tolerant BigDecimal arithmetic and string formatting for amounts and unit prices.
 * Arithmetic treats null as zero, and formatting pads or strips decimal zeros. The unit-price
 * helpers divide or round to fewer decimals so that the plain text of the result fits a length
 * cap.
 */
package com.calnelor.seller.invoice.utils;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.stream.Stream;

/**
 * 对 BigDecimal 进一步封装的工具类
 */
public class BigDecimalUtil {

    /**
     * Nulls count as zero, and calling with no arguments gives ZERO.
     */
    public static BigDecimal add(BigDecimal... numList) {
        return Stream.of(numList).map(BigDecimalUtil::nullToZero).reduce(BigDecimal.ZERO, BigDecimal::add);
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

    public static BigDecimal nullToZero(BigDecimal bd) {
        return bd == null ? BigDecimal.ZERO : bd;
    }

    /**
     * Pads value with zeros up to scale decimals and never shortens it. With scale 2, "5" becomes
     * "5.00", "5.1" becomes "5.10" and "5.123" stays as is. A negative scale returns value
     * unchanged, and scale 0 adds no dot.
     */
    public static String getcustomScale(int scale, String value) {
        if (scale < 0) {
            return value;
        } else {
            String[] split = value.split("\\.");
            if (split.length < 2) {
                if (scale > 0) {
                    value = value + ".";
                }
                for (int i = 0; i < scale; i++) {
                    value = value + "0";
                }
            } else {
                String head = split[0];
                String tail = split[1];
                int gap = scale - tail.length();
                if (gap > 0) {
                    for (int i = 0; i < gap; i++) {
                        value = value + "0";
                    }
                }
            }
        }
        return value;
    }

    /**
     * 除去无效小数位的"0"
     */
    private static String removeLastZero(String value) {
        if ("0".equals(value)) {
            return "0.00";
        }
        // The dot must follow at least one digit. Two zeros are appended so the loop, which drops
        // the last character while the new last one is "0", always starts on padding. Example:
        // "12.500" becomes "12.50000" and then "12.5", while "3.000" ends as "3." and loses its
        // dot below.
        if (value.indexOf(".") > 0) {
            value = value + "00";
            String temp = "";
            int length = value.lastIndexOf(".");
            do {
                temp = value.substring(value.length() - 2, value.length() - 1);
                value = value.substring(0, (value.length() - 1));
            } while (value.length() != length && "0".equals(temp));

            if (value.endsWith(".")) {
                value = value.substring(0, (value.length() - 1));
            }
            return value;
        }
        return value;
    }

    /**
     * 格式化显示单价,最多显示15位小数
     */
    public static String decimalFormatUnitprice(BigDecimal decimal) {
        if (decimal == null) {
            return "";
        }
        // Zero of any scale, e.g. 0.00, returns "0" before formatting.
        if (BigDecimal.ZERO.compareTo(decimal) == 0) {
            return "0";
        }

        // The pattern pads to exactly 15 decimals, rounds longer values with DecimalFormat's
        // default half-even mode and groups thousands with commas, e.g. 1234.5 becomes
        // "1,234.500000000000000" and finally "1,234.5".
        DecimalFormat decimalFormat = new DecimalFormat("###,###.000000000000000");
        String formatted = decimalFormat.format(decimal);
        if (!CommonTools.isEmpty(formatted)) {
            // The pattern has no required integer digit, so 0.5 formats as ".500000000000000" and
            // needs the leading "0". Negative values get "-0." the same way.
            if (formatted.startsWith(".")) {
                formatted = "0" + formatted;
            } else if (formatted.startsWith("-.")) {
                formatted = "-0" + formatted.substring(1);
            }
        }
        String result = removeLastZero(formatted);
        return result;
    }

    /**
     * 去除末尾所有的0
     */
    public static String removeTrailingZeros(String value) {
        if (!value.contains(".")) {
            return value;
        }
        // For example, "12.500" gives "12.5" and "12.000" gives "12", while values without a dot,
        // such as "1200", keep their zeros.
        return value.replaceAll("0*$", "")
                .replaceAll("\\.$", "");
    }

    /**
     * 是否是全折行
     */
    public static Boolean isFullDiscountItem(InvSellerPreInvoiceItemEntity item) {

        // An item counts as fully discounted when each of the three amounts equals its discount,
        // with nulls as zero, e.g. amountWithTax 100 with discountWithTax 100, and likewise for
        // the other two pairs.
        BigDecimal trueAmountWithTax = nullToZero(item.getAmountWithTax()).subtract(nullToZero(item.getDiscountWithTax()));
        BigDecimal trueAmountWithoutTax = nullToZero(item.getAmountWithoutTax()).subtract(nullToZero(item.getDiscountWithoutTax()));
        BigDecimal trueTaxAmount = nullToZero(item.getTaxAmount()).subtract(nullToZero(item.getDiscountTax()));

        return trueAmountWithTax.compareTo(BigDecimal.ZERO) == 0
                && trueAmountWithoutTax.compareTo(BigDecimal.ZERO) == 0
                && trueTaxAmount.compareTo(BigDecimal.ZERO) == 0;
    }

    /**
     * 计算单价，长度超过16位时减少小数位
     */
    public static BigDecimal dealAllElectricUnitPrice(BigDecimal amount, BigDecimal quantity){
        // Starts at 13 decimals, and the length counts sign, digits and dot after trailing zeros
        // are stripped. For example, 1000000/3 gives 333333.3333333333333 (20 characters), which
        // is 4 over 16, so it is redone at 9 decimals as 333333.333333333. A zero quantity makes
        // divide throw ArithmeticException.
        BigDecimal unitPrice = amount.divide(quantity, 13, RoundingMode.HALF_UP);
        int unitPriceLength = unitPrice.stripTrailingZeros().toPlainString().length();
        if(unitPriceLength > 16){
            int decimalLength = 13 - (unitPriceLength - 16);
            unitPrice = amount.divide(quantity, decimalLength, RoundingMode.HALF_UP);
        }
        return unitPrice;
    }

    /**
     * 计算红字单价，长度超过20位时减少小数位，并去除末尾的0
     */
    public static BigDecimal formatRedLetterUnitPrice(BigDecimal amount, BigDecimal quantity){
        // Same scheme with 15 decimals and a 20-character cap: 1000000/3 is 22 characters, so it
        // is redone at 13 decimals, and 10/4 strips to 2.5.
        BigDecimal unitPrice = amount.divide(quantity, 15, RoundingMode.HALF_UP);
        int unitPriceLength = unitPrice.stripTrailingZeros().toPlainString().length();
        if(unitPriceLength > 20){
            int decimalLength = 15 - (unitPriceLength - 20);
            unitPrice = amount.divide(quantity, decimalLength, RoundingMode.HALF_UP);
        }
        return unitPrice.stripTrailingZeros();
    }

    /**
     * 红字单价长度超过 maxLength 时减少小数位，并去除末尾的0
     */
    public static BigDecimal dealRedLetterUnitPrice(BigDecimal amount, int maxLength){
        // The excess is taken off 15 decimals, the precision formatRedLetterUnitPrice starts from.
        // For example, maxLength 20 and 1234567.123456789012345 (23 characters) round to 12
        // decimals, and dividing by ONE only sets the scale with HALF_UP.
        int unitPriceLength = amount.stripTrailingZeros().toPlainString().length();
        if(unitPriceLength > maxLength){
            int decimalLength = 15 - (unitPriceLength - maxLength);
            amount = amount.divide(BigDecimal.ONE, decimalLength, RoundingMode.HALF_UP);
        }
        return amount.stripTrailingZeros();
    }

}
