/*
 * Fills a discount page's data with one page of config items for a group, filtered by the
 * request's seller and buyer tax numbers, status and config id, via the service's extension DAO.
 */
package com.calnelor.seller.config.services

import com.calnelor.seller.config.client.model.DiscountQueryRequest
import com.calnelor.seller.config.models.DiscountPageDate
import com.calnelor.seller.config.repository.daoext.ConfigItemExtDao

/**
 * For example, pageIndex 3 with pageSize 20 gives limit 20 and offset 40.
 */
fun DiscountPageDate.fillDiscountPageData(service:DiscountRateService, groupId: Long, request: DiscountQueryRequest) {
        // page index is 1-based; the last argument is the row offset
        this.data = service.configItemExtDao.selectCfgConfigItemModel(groupId,
            request.sellerTaxNumber,
            request.buyerTaxNumber,
            request.status,
            request.configId,
            request.pageSize.toInt(),
            (request.pageIndex.toInt() - 1) * request.pageSize.toInt()
        )
    }
