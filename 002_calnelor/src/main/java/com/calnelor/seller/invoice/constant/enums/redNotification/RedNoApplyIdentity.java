/*
 * Names who applies for a red notification, seller "1" or purchaser "2", and links each identity
 * to the apply types it may use: one type for the seller, two for the purchaser, with and without
 * deduction.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;

import java.util.List;

/**
 * 红字申请身份
 */
public enum RedNoApplyIdentity implements ValueEnum<String> {

    // 销方申请
    SELLER("1", "销方申请", Lists.newArrayList(RedNoApplyType.SELLER_APPLY)),
    // 购方申请
    PURCHASER("2", "购方申请", Lists.newArrayList(RedNoApplyType.PURCHASER_APPLY_WITH_DEDUCTION, RedNoApplyType.PURCHASER_APPLY_WITHOUT_DEDUCTION)),;

    private final String value;

    private final String description;

    /**
     * Built with Guava's Lists.newArrayList, so each constant holds one mutable list that
     * getApplyTypeList hands directly to every caller.
     */
    private final List<RedNoApplyType> applyTypeList;

    RedNoApplyIdentity(final String value,
                       final String description,
                       final List<RedNoApplyType> applyTypeList) {
        this.value = value;
        this.description = description;
        this.applyTypeList = applyTypeList;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public List<RedNoApplyType> getApplyTypeList() {
        return applyTypeList;
    }
}
