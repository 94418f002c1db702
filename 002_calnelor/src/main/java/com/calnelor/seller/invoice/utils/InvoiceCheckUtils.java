/*
 * Invoice buyer-field validators that return "" when a value passes and a message wrapped in "---"
 * when it fails. Blank values always pass. Name, address, phone, bank and account share one rule:
 * at most 100 GBK bytes and only allowed characters. Tax numbers must be alphanumeric and at most
 * 20 GBK bytes.
 */
package com.calnelor.seller.invoice.utils;

import java.nio.charset.Charset;

/**
 * 发票校验工具类
 *
 */
public class InvoiceCheckUtils {

    /**
     * 校验购方名称
     *
     * @param purchaserName 购方名称
     * @return 校验结果，若为空字符串，则校验通过，否则校验不通过，提示内容为返回值
     */
    public static String checkPurchaserName(String purchaserName) {
        return checkCommonField("购方名称", purchaserName);
    }

    /**
     * 校验购方税号
     *
     * @param purchaserTaxNo 购方税号
     * @return 校验结果，若为空字符串，则校验通过，否则校验不通过，提示内容为返回值
     */
    public static String checkPurchaserTaxNo(String purchaserTaxNo) {
        return checkTaxNo("购方", purchaserTaxNo);
    }

    /**
     * 校验购方地址
     *
     * @param purchaserAddress 购方地址
     * @return 校验结果，若为空字符串，则校验通过，否则校验不通过，提示内容为返回值
     */
    public static String checkPurchaserAddress(String purchaserAddress) {
        return checkCommonField("购方地址", purchaserAddress);
    }

    /**
     * 校验购方电话
     *
     * @param purchaserTelNo 购方电话
     * @return 校验结果，若为空字符串，则校验通过，否则校验不通过，提示内容为返回值
     */
    public static String checkPurchaserTelNo(String purchaserTelNo) {
        // The phone number uses the general character rule, so digits and hyphens pass but ASCII
        // parentheses and spaces are rejected.
        return checkCommonField("购方电话", purchaserTelNo);
    }

    /**
     * 校验购方银行名称
     *
     * @param purchaserBankName 购方银行名称
     * @return 校验结果，若为空字符串，则校验通过，否则校验不通过，提示内容为返回值
     */
    public static String checkPurchaserBankName(String purchaserBankName) {
        return checkCommonField("购方银行", purchaserBankName);
    }

    /**
     * 校验购方银行账号
     *
     * @param purchaserBankAccount 购方银行账号
     * @return 校验结果，若为空字符串，则校验通过，否则校验不通过，提示内容为返回值
     */
    public static String checkPurchaserBankAccount(String purchaserBankAccount) {
        // The shared rule rejects spaces, so a spaced account number fails here.
        return checkCommonField("购方银行账号", purchaserBankAccount);
    }

    /**
     * 校验通用字段
     *
     * @return 校验结果，若为空字符串，则校验通过，否则校验不通过，提示内容为返回值
     */
    private static String checkCommonField(String name, String value) {
        StringBuilder result = new StringBuilder();

        if (org.apache.commons.lang3.StringUtils.isNotBlank(value)) {

            // 100 GBK bytes is about 50 Chinese characters. Only this length message is produced,
            // so character errors show up only once the value is short enough.
            if (value.getBytes(Charset.forName("GBK")).length > 100) {
                result.append("---")
                        .append(name)
                        .append("在GBK编码下不能超过100个字节---");
            } else {
                // A union character class: digits, ASCII letters, CJK U+4E00 to U+9FA5 and the
                // listed symbols. ASCII commas, spaces and parentheses are not allowed, though
                // full-width parentheses are.
                String regex = "[0-9a-zA-Z\u4e00-\u9fa5[~！@#￥%…\\&\\*（）\\-—\\+]]+";
                if (!value.matches(regex)) {
                    result.append("---")
                            .append(name)
                            .append("包含非法字符: ");
                    // Each char is re-tested on its own to list the offenders, e.g. "A,B" gives
                    // "---购方名称包含非法字符: , ---".
                    for (int i = 0; i < value.length(); i++) {
                        char c = value.charAt(i);
                        if (!String.valueOf(c).matches(regex)) {
                            result.append(c).append(" ");
                        }
                    }
                    result.append("---");
                }
            }
        }

        return result.toString();
    }

    /**
     * 校验纳税人识别号
     */
    private static String checkTaxNo(String name, String taxNo) {
        StringBuilder result = new StringBuilder();

        if (org.apache.commons.lang3.StringUtils.isNotBlank(taxNo)) {
            // Checked for length first. Only a value within 20 bytes is then checked for letters
            // and digits.
            if (taxNo.getBytes(Charset.forName("GBK")).length > 20) {
                result.append("---")
                        .append(name)
                        .append("纳税人识别号在GBK编码下不能超过20个字节---");
            } else {
                String regex = "[0-9a-zA-Z]+";
                if (!taxNo.matches(regex)) {
                    result.append("---")
                            .append(name)
                            .append("纳税人识别号只能是数字和字母组合---");
                }
            }
        }

        return result.toString();
    }

}
