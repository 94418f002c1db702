/*
 * Enumerates how an invoice split was triggered, each with an integer code, a label and a mode
 * string; only AUTO, AUTO_ISSUE and AUTO_PRINT carry modes, "1", "2" and "3".
 */
package com.calnelor.seller.invoice.constant.enums;

import org.apache.commons.lang3.StringUtils;

public enum SplitType implements ValueEnum<Integer> {

    MANUAL(0, "手动拆票", ""),
    AUTO(1, "自动拆票", "1"),
    VIR_AUTO(2, "job虚拟开票自动拆票、自动开票", ""),
    AUTO_SPLIT(3, "上传单据自动拆票", ""),
    AUTO_ISSUE(4, "上传单据自动拆并自动开票", "2"),
    RENEW(5, "修改拆票规则重拆", ""),
    AUTO_PRINT(7, "上传单据自动拆并自动开票打印，只适用单盘", "3"),
    AUTO_APPLY_RED_LETTER(8, "自动拆票无预览并自动申请红字确认单", "")
    ;


    /**
     * Collapses the split type to a MakeTypeEnum value: AUTO, AUTO_ISSUE, VIR_AUTO and AUTO_PRINT
     * count as automatic, and every other type, including AUTO_SPLIT and RENEW, does not. A null
     * type throws from the switch.
     */
    public  static  int autoType(SplitType type){
        switch (type) {
            case AUTO:
            case AUTO_ISSUE:
            case VIR_AUTO:
            case AUTO_PRINT:
                return MakeTypeEnum.AUTO.getValue();
            default:
                return MakeTypeEnum.NOAUTO.getValue();
        }
    }

    /**
     * Only modes "2" and "3" resolve, to AUTO_ISSUE and AUTO_PRINT; "1", null and any other mode
     * return null, so AUTO is never returned here.
     */
    public static  SplitType splitTypeByMode(String mode){
        if(StringUtils.equals(AUTO_ISSUE.mode,mode)){
            return AUTO_ISSUE;
        }
        if(StringUtils.equals(AUTO_PRINT.mode,mode)){
            return AUTO_PRINT;
        }
        return null;
    }

    private final Integer value;
    private final String description;
    private final String mode;


    SplitType(final Integer value, final String description, final String mode) {
        this.value = value;
        this.description = description;
        this.mode = mode;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String getMode() {
        return mode;
    }
}
