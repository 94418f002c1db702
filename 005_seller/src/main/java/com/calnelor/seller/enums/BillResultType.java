/*
 * Enumerates result and operation codes reported back for invoices and business documents: the 1x
 * codes cover generation, 2x business-item actions, 3x actions on an issued invoice, 4x
 * pre-invoice issuing, and "-1" is the unrecognised case. fromCode maps a code string back to its
 * constant.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;
import java.util.Optional;

/**
 * 发票回流的状态
 */
public enum BillResultType {
    // 未识别
    BILL_UNKNOWN("-1"),
    // 预制发票生成
    BILL_PRE_MAKE_OUT("11"),
    // 发票生成
    BILL_MAKE_OUT("12"),
    // 发票生成并打印
    BILL_MAKE_OUT_PRINT("13"),
    // 客户侧发票生成并打印
    BILL_CLIENT_MAKE_OUT_PRINT("14"),
    // 虚商侧发票生成并打印
    BILL_DIRECT_MAKE_OUT_PRINT("15"),
    // 发票生成结果（成功/失败）
    BILL_MAKE_OUT_RESULT("16"),

    //业务单明细取消全部开具
    BILL_OPT_CANCEL_ALL("21"),
    //业务单明细取消未开具部分
    BILL_OPT_CANCEL_UN_MAKE_OUTED("22"),
    //业务单明细开具
    BILL_OPT_MAKE_OUT("23"),
    //业务单明细开具并打印
    BILL_OPT_MAKE_OUT_PRINT("24"),
    //业务单明细开具确认
    BILL_OPT_CONFIRM_MAKE_OUT("25"),
    //业务单明细开具取消
    BILL_OPT_CANCEL_MAKE_OUT("26"),
    //业务单明细重开具
    BILL_OPT_RE_GENERATE("27"),
    //业务单明细客户侧开具
    BILL_OPT_CLIENT_MAKE_OUT_ONLY("28"),
    //业务单明细直接开具并打印
    BILL_OPT_DIRECT_MAKE_OUT_AND_PRINT("29"),
    //作废发票
    INVOICE_OPT_DISCARD("31"),
    //重复打印
    INVOICE_OPT_REPEAT_PRINT("32"),
    //打印销货清单
    INVOICE_OPT_PRINT_SALELIST("33"),
    //红字信息表编辑
    INVOICE_OPT_RED_EDIT("34"),
    //预制发票业务单明细开具
    PREINVOICE_MAKE_OUT("43"),
    //预制发票业务单明细开具并打印
    PREINVOICE_MAKE_OUT_PRINT("44");

    private final String status;

    private BillResultType(String status) {
        this.status = status;
    }

    public String value() {
        return status;
    }


    /**
     * Scans the constants for an exact string match, so fromCode("24") gives
     * BILL_OPT_MAKE_OUT_PRINT; an unmatched or null code returns null rather than BILL_UNKNOWN, so
     * callers must check for null.
     */
    public static BillResultType fromCode(String code) {
        Optional<BillResultType> result = Arrays.stream(values()).filter(e -> e.value().equals(code)).findFirst();
        return result.orElse(null);
    }
}
