/*
 * Business bill directions, sale "AR" and purchase "AP", each with a description; checkIsExist
 * validates a raw code string against them.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 业务单据类型
 */
public enum BusinessSalesBillTypeEnum {

    AR("AR", "销售单"),
    AP("AP", "采购单");

    private final String value;
    private final String description;

    BusinessSalesBillTypeEnum(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    public String getBusinessSalesBillType() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    /**
     * 业务单据类型是否存在
     */
    public static boolean checkIsExist(final String businessSalesBillType) {
        for (BusinessSalesBillTypeEnum type : values()) {
            // The comparison is exact and case-sensitive: "AR" is found, "ar" is not, and a null
            // argument makes equals false, so null returns false.
            if (type.value.equals(businessSalesBillType)) {
                return true;
            }
        }
        return false;
    }
}
