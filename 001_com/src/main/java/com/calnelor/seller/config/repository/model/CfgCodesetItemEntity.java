/*
 * Holds one cfg_codeset_item row: an item code and an itemCname string belonging to the codeset
 * given by codesetId.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table cfg_codeset_item.
 */
@Data
public class CfgCodesetItemEntity {
    private Long codesetItemId;

    private String itemCname;

    private String itemCode;

    private Long codesetId;
}
