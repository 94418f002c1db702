/*
 * Maps the numeric string code of a configuration change operation to a constant, and getEnum
 * turns a code back into its constant.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum ConfigurationChangeOperationEnum {
    /**
     * 1: 新增, 2: 修改, 3: 删除
     */
    CREATE("1"),
    UPDATE("2"),
    DELETE("3");

    private String operation;

    ConfigurationChangeOperationEnum(String operation) {
        this.operation = operation;
    }

    /**
     * Matches by equals on the stored code, so a null or unknown code such as "4" gives null
     * rather than an error.
     */
    public static ConfigurationChangeOperationEnum getEnum(String operation){
        return Arrays.stream(ConfigurationChangeOperationEnum.values())
                .filter(audit -> audit.operation.equals(operation))
                .findFirst()
                .orElse(null);
    }
}
