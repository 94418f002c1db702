/*
 * Enumerates the error outcomes of seller invoice operations, each pairing a numeric code with a
 * user-facing Chinese message that validators can report. Codes fall roughly into groups: 10xx for
 * lookup, red-flush and abandon checks, 20xx for refund requests, and 30xx for printing and batch
 * operations.
 */
package com.calnelor.seller.invoice.helper.validator.error;

/**
 * 销方Seller API类型错误信息，requires [code,message]
 */
public enum SellerInvoiceOperationError {
    SELLER_INVOICE_NOT_FOUND_ERROR(1001, "找不到发票信息."),
    SELLER_INVOICE_NOT_FOUND_ALL_ERROR(1002, "发票信息不能全部找到,存在非正常发票."),
    SELLER_INVOICE_REFLASHED_ERROR(1020, "存在已被红冲发票，不能重复红冲."),
    REDNUM_NULL_ERROR(1021, "红冲增值税专票,您输入的红字信息为空。"),
    REDNUM_LENTH_ERROR(1022, "红冲增值税专票,您输入的红字信息不是16位."),
    REDNUM_NOT_NEED_ERROR(1022, "红冲增值税非专票,您不需要输入红字信息."),
    REDNUM_AMOUNTWITHTAX_ERROR(1023, "业务单下的发票红冲后已开金额必须大于等于0."),

    SELLER_INVOICE_NOT_NORMAL_ERROR(1003, "存在非正常状态发票."),
    SELLER_INVOICE_NOT_BLUE_ERROR(1004, "发票非蓝票，不能作废"),
    SELLER_INVOICE_ABANDONED_ERROR(1005, "发票已被作废，不能重复作废"),
    SELLER_INVOICE_IS_REDFLASH_ERROR(1006, "发票已被红冲，不能作废"),
    SELLER_INVOICE_CROSS_MONTH_ERROR(1007, "发票隔月不可作废，请进行红冲"),

    SELLER_INVOICE_DETACHED_STATUS_ERROR( 1008, "发票处于游离状态不能红冲."),

    SELLER_INVOICE_STATUS_ABNORMAL_ERROR(2001, "发票不是正常状态或者被锁定,无法申请退票"),
    SELLER_INVOICE_STATUS_PENDING_ERROR(2002, "发票不是待处理状态,无法驳回退票申请"),
    SELLER_INVOICE_BATCH_PRINT_ERROR(3001, "你所打印的发票中，含有发票号、发票代码为空的发票"),
    SELLER_INVOICE_PRINT_ERROR_DIFF_INVCODE(3002, "打印的发票，发票代码必须相同"),
    SELLER_INVOICE_PRINT_ERROR_DIFF_INVTAXCODE(3003, "打印的发票，销方税号必须一致"),
    SELLER_INVOICE_PRINT_ERROR_DIFF_INVTYPE(3004, "打印的发票，发票类型必须一致"),
    SELLER_INVOICE_PRINT_ERROR_NOT_SEQ(3005, "打印的发票，必须连号"),
    SELLER_INVOICE_BATCH_STATUS_ABNORMAL_ERROR(3101, "批量锁定发票失败，含有不是正常状态的发票"),
    SELLER_INVOICE_BATCH_STATUS_UNLOCK_ERROR(3101, "批量解锁锁定发票失败，含有不是正常状态的发票"),
    SELLER_INVOICE_BATCH_ABANDON_ERROR(3102, "批量作废发票失败，数量超过系统设置上限"),
    SELLER_INVOICE_BATCH_REDFLUSH_ERROR(3103, "批量红冲发票失败，数量超过系统设置上限"),
    /**
     * The message holds a %s placeholder, so it has to be run through String.format with the
     * operation name before display; shown raw it keeps the literal %s.
     */
    SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR(3104, "非平台发票,不能再平台上【%s】操作."),
    /**
     * Also a format template: String.format with a limit of 50 yields a message saying no more
     * than [50] invoices may be printed at once.
     */
    SELLER_INVOICE_PRINT_LIMIT_ERROR(3105, "一次打印不能超过[%s]张."),
    SELLER_INVOICE_PRINT_ERROR_INVTYPE(3006, "电子发票不能打印"),
    SELLER_INVOICE_PRINT_DEVICE_ERROR(3007, "打印的发票中存在开票设备与所选的打印设备不一致的发票");

    private int code;
    private String message;

    /**
     * Each constant's code and message are set once here from its declaration arguments.
     */
    SellerInvoiceOperationError(int code, String msg) {
        this.code = code;
        message = msg;
    }


    public int getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so this setter and setMessage change the value
     * seen by every caller in the JVM, not just the current use.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
