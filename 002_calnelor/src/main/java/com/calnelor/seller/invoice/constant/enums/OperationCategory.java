/*
 * Operation categories with string codes "1" to "5"; code() and getCode() both return the same
 * field.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

public enum OperationCategory {

    BILL_MAKE_OUT("1"),//运单开具
    BILL_OPERATION("2"),//账单操作
    INVOICE_OPERATION("3"),//销项发票操作
    PREINVOICE_OPERATION("4"),//预制发票操作
    BILL_SPLIT("5");//运单拆分

    private String code;

    OperationCategory(String code) {
        this.code = code;
    }

    /**
     * Case-insensitive scan: fromCode("4") gives PREINVOICE_OPERATION, and an unknown or null code
     * returns null instead of throwing.
     */
    public static OperationCategory fromCode(String code) {
        Optional<OperationCategory> result = Arrays.stream(OperationCategory.values())
                .filter(e -> StringUtils.equalsIgnoreCase(e.getCode(), code)).findFirst();

        return result.orElse(null);
    }

    public String code(){
        return code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns the code, so concatenation and logging print "2" rather than BILL_OPERATION; valueOf
     * still expects the constant name.
     */
    @Override
    public String toString() {
        return code;
    }
}
