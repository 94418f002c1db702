package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * A goods query of the middle platform for one tenant, page by page.
 */
@Data
public class MidGoodsQueryRequest {
    private Long tenantId;
    private Integer pageNo;
    private Integer pageSize;
}
