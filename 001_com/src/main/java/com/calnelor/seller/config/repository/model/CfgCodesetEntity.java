package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table cfg_codeset.
 */
@Data
public class CfgCodesetEntity {
    private Long codesetId;

    private String codesetCode;
}
