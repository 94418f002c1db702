/*
 * Names where an invoice request came from, keyed by an integer code, with a strict lookup and a
 * test that groups five of the origins together.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.stream.Stream;

public enum SystemOrigTypeEnum{

    BILL_IMPORT(0, "业务单导入"), BILL_UPLOAD(1, "业务单上传"), ORDER_MAKE(2, "手工开票"),
    ORDER_QUERY(3, "订单开票"), ORDER_UPLOAD(4, "申请开票"),DRAW_INVOICE(5, "抽取发票"), COLLECTION_INVOICE(6, "归集发票"),
    COOP_ORDER_MAKE(15, "协同手工开票"),CHANNEL_ORDER_MAKE(17, "渠道开票"),
    ;

    private final Integer type;
    private final String desc;

    SystemOrigTypeEnum(Integer status , String desc){
        this.type = status;
        this.desc = desc;
    }

    /**
     * Uses Integer.equals, so null or an unknown code such as 7 throws the RuntimeException rather
     * than returning null.
     */
    public static SystemOrigTypeEnum fromValue(Integer value) throws RuntimeException {
        return Stream.of(SystemOrigTypeEnum.values()).filter(t -> t.value().equals(value)).findFirst()
                .orElseThrow(() -> new RuntimeException("不存在对应动作！"));
    }
    public Integer value() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * True for codes 2, 3, 4, 15 and 17; false for 0, 1, 5, 6 and null.
     */
    public static boolean isHandleIssue(Integer value) {

        return ORDER_MAKE.value().equals(value)|| ORDER_QUERY.value().equals(value) || ORDER_UPLOAD.value().equals(value)|| CHANNEL_ORDER_MAKE.value().equals(value)
                || COOP_ORDER_MAKE.value().equals(value)
                ;
    }
}
