/*
 * Mutable holder pairing an object type string with its list of FieldBusinessEntity items, with
 * plain accessors and no validation.
 */
package com.calnelor.seller.config.metadata.service.vo;

import java.util.List;

public class BusinessExtensionAttribute {

    /**
     * 对象名称
     */
    private String objType;


    /**
     * Stored and returned as the same reference; null until setMetaList is called.
     */
    private List<FieldBusinessEntity> metaList;

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public List<FieldBusinessEntity> getMetaList() {
        return metaList;
    }

    public void setMetaList(List<FieldBusinessEntity> metaList) {
        this.metaList = metaList;
    }
}
