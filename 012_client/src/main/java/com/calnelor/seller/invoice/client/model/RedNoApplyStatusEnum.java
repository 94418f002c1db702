/*
 * Maps each red-letter application status code to its description; Lombok generates the getters
 * and a constructor taking value, then desc.
 */
package com.calnelor.seller.invoice.client.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 1、审核通过 2、审核不通过  3、已核销  4、已撤销 5、已核销，待查证
 * */
@Getter
@AllArgsConstructor
public enum RedNoApplyStatusEnum implements ValueEnum<Integer>{
    OTHERS(0,"其他状态"),
    APPROVED(1, "审核通过"),
    NOT_APPROVED(2, "审核不通过"),
    VERIFICATION(3,"已核销"),
    REVOKED(4,"已撤销"),
    VERIFICATION_AND_TO_BE_VERIFIED(5,"已核销，待查证");

    private final Integer value;
    private final String desc;
}
