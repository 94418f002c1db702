/*
 * Builds a fresh PageInfo set to page 1 with 9999 rows, so one request can fetch a whole list at
 * once.
 */
package com.calnelor.seller.config.common;

import com.calnelor.micro.tax.device.contract.model.PageInfo;

import org.springframework.stereotype.Component;

@Component
public class PageInfoFactory {

    private final Integer pageNo = 1;
    private final Integer pageSize = 9999;

    public PageInfo createPageInfo() {
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNo(pageNo);
        pageInfo.setPageSize(pageSize);
        return pageInfo;
    }


}
