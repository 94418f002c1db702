/*
 * Classifies an organization as group (0), company (1) or other (2), with value() giving the code
 * and desc() its label.
 */
package com.calnelor.seller.enums;

public enum OrgType {
    Group(0,"集团"),
    Company(1, "公司"),
    OtherOrg(2,"其他组织");


    private Integer type;

    public String desc() {
        return desc;
    }

    private String desc;
    OrgType(Integer type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    public Integer value() {
        return type;
    }



}
