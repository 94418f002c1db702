/*
 * Carries the parameters passed when jumping to an external system: an external id, a user code, a
 * type id and a key. It is a plain mutable holder with one getter and setter per field and no
 * defaults, so every field stays null until set.
 */
package com.calnelor.seller.invoice.models;

/**
 * 跳转外部系统传递参数
 */
public class ApplyAuditSkipVo {
    private String bsId;//外部id
    private String userCode;//用户编号
    private String boId;//类型
    private String key;

    public String getBsId() {
        return bsId;
    }

    public void setBsId(String bsId) {
        this.bsId = bsId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getBoId() {
        return boId;
    }

    public void setBoId(String boId) {
        this.boId = boId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
