/*
 * Result codes for bill, operation and invoice actions, grouped by leading digit: 1x make-out, 2x
 * bill operations, 3x invoice operations, 4x pre-invoice, and "-1" for unknown.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

public enum BillResultType {

    /**
     * BILL_UNKNOWN is a real constant, separate from the null that fromCode returns when no code
     * matches.
     */
    BILL_UNKNOWN("-1"),

    BILL_PRE_MAKE_OUT("11"),//预开票
    BILL_MAKE_OUT("12"),//开票
    BILL_MAKE_OUT_PRINT("13"),//开具并打印
    BILL_CLIENT_MAKE_OUT_PRINT("14"),//客户端打印
    BILL_DIRECT_MAKE_OUT_PRINT("15"),//直接开票打印
    BILL_MAKE_OUT_RESULT("16"),//开票结果

    BILL_OPT_CANCEL_ALL("21"),//取消开票
    BILL_OPT_CANCEL_UN_MAKE_OUTED("22"),//取消未开具
    BILL_OPT_MAKE_OUT("23"),//按条件开票
    BILL_OPT_MAKE_OUT_PRINT("24"),//按条件开票并打印
    BILL_OPT_CONFIRM_MAKE_OUT("25"),//确认开票
    BILL_OPT_CANCEL_MAKE_OUT("26"),//取消开票
    BILL_OPT_RE_GENERATE("27"),//重新生成
    BILL_OPT_CLIENT_MAKE_OUT_ONLY("28"),//客户端开票
    BILL_OPT_DIRECT_MAKE_OUT_AND_PRINT("29"),//直接开票并打印


    INVOICE_OPT_DISCARD("31"),//销项发票作废
    INVOICE_OPT_REPEAT_PRINT("32"),//销项发票重印
    INVOICE_OPT_PRINT_SALELIST("33"),//销货清单打印
    INVOICE_OPT_RED_EDIT("34"),//红字信息表编辑

    PREINVOICE_MAKE_OUT("43"),//按条件开商品税明细
    PREINVOICE_MAKE_OUT_PRINT("44");//按条件开商品税明细并打印

    private final String status;

    BillResultType(String status){
        this.status = status;
    }

    public String value(){ return status;}

    /**
     * Scans the constants with a case-insensitive comparison. fromCode("12") gives BILL_MAKE_OUT,
     * but an unknown code or null gives null rather than BILL_UNKNOWN, so callers must null-check
     * the result.
     */
    public static BillResultType fromCode(String code){
        Optional<BillResultType> result = Arrays.stream(BillResultType.values())
                .filter(e -> StringUtils.equalsIgnoreCase(e.value(), code)).findFirst();

        return result.orElse(null);
    }

}
