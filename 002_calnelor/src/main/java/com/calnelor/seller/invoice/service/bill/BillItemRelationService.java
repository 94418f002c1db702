/*
 * Contract for finding the detail records linked to sales bill items in a seller group, either for
 * one item or for many, grouped by item id.
 */
package com.calnelor.seller.invoice.service.bill;

import com.calnelor.seller.invoice.client.model.DetailInfo;

import java.util.List;
import java.util.Map;

public interface BillItemRelationService {

    List<DetailInfo> queryBillItemRelationList(final Long salesBillItemId, final Long sellerGroupId);

    /**
     * 关联销售单明细查询
     *
     * @param salesBillItemIds
     * @return
     */
    Map<Long, List<DetailInfo>> queryBillItemRelationList(final List<Long> salesBillItemIds, final Long sellerGroupId);
}
