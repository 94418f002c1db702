/*
 * Pairs an objType string with a list of FieldBusinessEntity; Lombok generates only getters and
 * setters, with no equals or hashCode.
 */
package com.calnelor.seller.config.models;

import com.calnelor.bizorder.data.FieldBusinessEntity;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BusinessExtensionAttribute {

    private String objType;
    private List<FieldBusinessEntity> metaList;
}
