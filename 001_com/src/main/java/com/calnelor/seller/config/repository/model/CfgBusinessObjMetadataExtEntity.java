/*
 * Holds one cfg_business_obj_metadata_ext row carrying highlight and enum value strings for one
 * metadata field of one business object.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table cfg_business_obj_metadata_ext.
 */
@Data
public class CfgBusinessObjMetadataExtEntity {
    private Long businessObjMetadataId;

    private String fieldHighlightValue;

    private String fieldEnumValue;

    private Long businessObjId;
}
