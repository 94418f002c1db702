/*
 * Maps logistics file kinds (cover, invoice, PDF attachment, sales list and business bill) to
 * integer codes 1 to 5 and to a service name string.
 */
package com.calnelor.seller.enums;

import java.util.stream.Stream;

public enum LogisticsFileTypeEnum {
    /**
     * 封面
     */
    COVER(1, "coverLogisticsService"),
    /**
     * 发票
     */
    INVOICE(2, "invoiceLogisticsService"),
    /**
     * 附件PDF
     */
    ATTACHMENT(3, "attachmentLogisticsService"),
    /**
     * 销货清单
     */
    SALES_LIST(4, "salesBillLogisticsService"),

    /**
     * 业务单
     */
    BUSINESS(5,"");

    /**
     * 枚举值
     */
    private final Integer value;

    /**
     * 物流服务名称
     */
    private final String serviceName;

    LogisticsFileTypeEnum(Integer value, String serviceName){
        this.value = value;
        this.serviceName = serviceName;
    }

    public Integer value() {
        return value;
    }

    /**
     * BUSINESS returns an empty string here rather than a service name.
     */
    public String getServiceName() {
        return serviceName;
    }

    /**
     * Compares with Integer.equals, so fromValue(3) gives ATTACHMENT; a null or unknown code
     * returns null rather than throwing.
     */
    public static LogisticsFileTypeEnum fromValue(Integer value) {
        LogisticsFileTypeEnum logisticsFileTypeEnum = Stream.of(LogisticsFileTypeEnum.values())
                .filter(p -> p.value.equals(value))
                .findFirst().orElse(null);

        return logisticsFileTypeEnum;
    }
}
