/*
 * Catalogues invoice operations. Each constant has an int type, a short Chinese description and a
 * message template whose %s placeholders are left for callers to fill. Three static lookups scan
 * the constants by type: getDescByType and getMsgByType return a single field or null, and
 * getEnumByType returns the constant or null.
 */
package com.calnelor.seller.invoice.constant.enums;

import org.apache.commons.lang3.EnumUtils;

public enum BusinessOperationType {
    PRINT(1, "打印", "【%s】对发票进行打印"),
    PRINT_SALE_LIST(2, "打印销货清单", "【%s】对销货清单进行打印"),
    ABANDON_INVOICE(3, "作废", "【%s】对发票进行作废操作，"),
    HC(4, "红冲", "【%s】对发票进行红冲，发票状态变为待红冲，"),
    MAKE_RED_INVOICE(5, "开具对应红票", "【%s】通过红冲操作，开具创建红冲票"),
    MAKE_OUT(6, "开具", "【%s】通过开具创建发票"),
    MAKE_AND_PRINT(7, "开具并打印", "【%s】通过开具创建并打印发票"),
    EXTRACT(8, "抽取", "系统 通过税控同步发票信息到平台"),
    APPLY_REFUND(9, "申请退票", "【%s】对发票进行申请退票操作，发票进入待处理状态"),
    REJECT(10, "驳回退票申请", "【%s】对退票申请进行驳回操作，发票进入正常状态"),
    LOCK(11, "锁定", "【%s】对发票进行锁定操作，发票不能进行任何操作"),
    UNLOCK(12, "解锁", "【%s】对发票进行解锁操作，发票恢复业务操作"),
    SEND_PDF(13, "pdf发送", "【%s】将发票pdf发送至邮箱账号 "),
    PURCHASER_BACK(14, "购方退回", "购方【%s】对发票进行退回操作，发票进入待确认状态"),
    PAYMENT_STATUS(15, "付款状态同步", "购方同步发票付款状态：未付款"),
    IDENTIFY_STATUS(16, "认证状态同步", "购方同步发票认证状态：已认证"),
    APPLY_RED_INFO(17, "申请红字信息表", "【%s】对发票申请红字信息表，信息表编号【】"),
    OUT_BATCH_STATUS(18, "批次号生成标志同步", "批次号生成标志同步状态：已同步"),
    PAPER_INVOICE_GEN_PDF(19, "生成参考PDF", ""),
    VOID_BILL_CANCEL(20, "取消", "【%s】对作废申请单进行取消操作，取消对此发票的作废申请"),
    VOID_BILL_EDIT(21, "修改", "【%s】对作废申请单进行了修改，修改此作废申请单的信息"),
    REJECT_APPLY_BILL(22, "驳回", "【%s】对退票申请进行驳回操作，请修改作废申请单信息重新发起审批，或取消申请!"),
    GET_INVOICE_BY_COMPENSATE(23, "补偿机制取回发票", ""),
    RED_FLUSH_AUDIT(24, "红冲审批申请", "【%s】对发票发起了红冲审批申请,等待审核人进行处理!"),
    ABANDON_AUDIT(25, "作废审批申请", "【%s】对发票发起了作废审批申请,等待审核人进行处理!"),
    CASM_ALTER(26, "客商级联修改", "【%s】对预制发票发起了修改!"),
    APPLY_REFUND_INVOICE(27, "发票进行申请退票", "【%s】对发票进行申请退票，发票进入待处理状态!"),
    DELETE_PRE_INVOICE(28, "删除预制发票", "【%s】对预制发票进行删除，预制发票状态变为已删除，"),
    MAKE_RED_INVOICE_BY_RED_NO(29, "开具对应红票", "【%s】通过红字信息开具创建红冲票，红字信息编号【%s】"),
    ;
    /**
     * Types run from 1 to 29 with no gaps or repeats, so each type names exactly one constant.
     */
    private int type;
    private String desc;
    /**
     * Most templates hold one %s and MAKE_RED_INVOICE_BY_RED_NO holds two. EXTRACT,
     * PAYMENT_STATUS, IDENTIFY_STATUS and OUT_BATCH_STATUS hold none, and two are empty, so any
     * formatter must pass matching arguments.
     */
    private String msg;

    BusinessOperationType(int type, String desc, String msg) {
        this.type = type;
        this.desc = desc;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String description() {
        return desc;
    }

    /**
     * Does a linear scan over all 29 constants and returns the first match; an unknown type such
     * as 0 or 30 gives null. Types 5 and 29 share the same description, so the text does not
     * identify a type.
     */
    public static String getDescByType(int type) {
        for (BusinessOperationType businessOperationType : values()) {
            if (businessOperationType.getType() == type) {
                return businessOperationType.desc;
            }
        }
        return null;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Uses the same scan as getDescByType but returns the raw template with its %s placeholders
     * still in it, or null when no type matches.
     */
    public static String getMsgByType(int type) {
        for (BusinessOperationType businessOperationType : values()) {
            if (businessOperationType.getType() == type) {
                return businessOperationType.msg;
            }
        }
        return null;
    }

    /**
     * EnumUtils.getEnumList from commons-lang3 lists the constants in declaration order, and the
     * first with a matching type is kept. For example, 29 returns MAKE_RED_INVOICE_BY_RED_NO and 0
     * returns null.
     */
    public static BusinessOperationType getEnumByType(int type) {
        return EnumUtils.getEnumList(BusinessOperationType.class).stream().filter(r -> type == r.getType()).findFirst().orElse(null);
    }
}
