/*
 * Operations recorded on an issuer, coded 1 for add, 2 for update and 3 for delete as primitive
 * ints; the enum provides no reverse lookup.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 数电开票人操作类型
 */
public enum CfgAllElectricIssuerOperateTypeEnum {

    ADD(1, "新增"),
    UPDATE(2, "修改"),
    DELETE(3, "删除");

    private final int type;
    private final String description;

    CfgAllElectricIssuerOperateTypeEnum(final int type, final String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
