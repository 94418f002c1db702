/*
 * Declares two deletion entry points: one takes sales bill ids with pre-invoice ids, the other
 * takes a RestInvoiceInfo with user and group ids.
 */
package com.calnelor.seller.invoice.service.split;

import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;

import java.util.List;

/**
 * 删除拆票产生的预制发票及相关数据
 */
public interface SplitPreInvoiceRelatedService {

    public void deletePreInvoiceAndRelated(List<Long> basSalesbillIdList, List<Long> preInvoiceIdList) ;



    public void deletePreInvoiceAndRelatedByOriginInvoiceNo(RestInvoiceInfo restInvoiceInfo, Long userId, Long groupId) ;


}
