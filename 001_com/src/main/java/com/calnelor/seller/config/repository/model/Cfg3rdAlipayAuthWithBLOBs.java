package com.calnelor.seller.config.repository.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Row of table cfg_3rd_alipay_auth with its large columns.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Cfg3rdAlipayAuthWithBLOBs extends Cfg3rdAlipayAuthEntity {
    private String funcInfo;

    private String baseInfo;

    private String templates;
}
