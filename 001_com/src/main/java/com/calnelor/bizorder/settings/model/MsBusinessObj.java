/*
 * Lombok data holder for a business object; items starts as an empty ArrayList, so a fresh
 * instance returns a list, not null.
 */
package com.calnelor.bizorder.settings.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class MsBusinessObj {
    private Long businessObjId;
    private String objCode;
    private String objName;
    private String objDesc;
    private String objType;
    private Long groupId;
    private List<MsBusinessObjMetadata> items = new ArrayList<>();
    private Integer objFlag;
    private String channel;
}
