/*
 * Stand-in for Page of the open API common query models; only the members that the seller services use.
 */
package com.calnelor.openapi.domain.entity.common;

import lombok.Data;

@Data
public class Page {
    private Integer pageNo;
    private Integer pageSize;
}
