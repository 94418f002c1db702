/*
 * Turns the pre-bill detail rows of pre-invoices into DetailInfo records, either for one
 * pre-invoice or for several at once grouped by pre-invoice id. Both methods load rows through
 * PreInvoiceRelationDataService, apply the same per-row mapping and keep no state between calls.
 */
package com.calnelor.seller.invoice.service.bill.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.DetailInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.service.bill.BillItemRelationService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.xplatframework.common.util.BeanUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BillItemRelationServiceImpl implements BillItemRelationService {

    @Autowired
    private PreInvoiceRelationDataService preInvoiceRelationDataService;

    @Override
    public List<DetailInfo> queryBillItemRelationList(Long preInvoiceId, Long sellerGroupId) {
        List<DetailInfo> detailInfoList = Lists.newArrayList();
        List<InvSellerPreBillDetailEntity> batchItemList = preInvoiceRelationDataService.queryPreBillDetailByPreInvoiceId(preInvoiceId, sellerGroupId);
        batchItemList.forEach(preSalesDetail -> {
            DetailInfo detailInfo = new DetailInfo();
            BeanUtils.copyProperties(preSalesDetail, detailInfo);
            // The entity getters are spelled salesbillItemId and salesbillId, differing in case
            // from the DTO's salesBillItemId and salesBillId, so these two values are set by hand
            // after the bulk copy.
            detailInfo.setSalesBillItemId(preSalesDetail.getSalesbillItemId());
            detailInfo.setSalesBillId(preSalesDetail.getSalesbillId());
            detailInfoList.add(detailInfo);
        });
        return detailInfoList;
    }

    @Override
    public Map<Long, List<DetailInfo>> queryBillItemRelationList(List<Long> preInvoiceIds, Long sellerGroupId) {
        List<DetailInfo> detailInfoList = Lists.newArrayList();
        List<InvSellerPreBillDetailEntity> batchItemList = preInvoiceRelationDataService.queryPreBillDetailByPreInvoiceIdList(preInvoiceIds,
                Optional.ofNullable(sellerGroupId).map(groupId -> Lists.newArrayList(groupId)).orElse(null));
        batchItemList.forEach(preSalesDetail -> {
            DetailInfo detailInfo = new DetailInfo();
            BeanUtils.copyProperties(preSalesDetail, detailInfo);
            detailInfo.setSalesBillItemId(preSalesDetail.getSalesbillItemId());
            detailInfo.setSalesBillId(preSalesDetail.getSalesbillId());
            detailInfoList.add(detailInfo);
        });

       // Pre-invoices with no rows get no key in the map, and groupingBy throws a
       // NullPointerException if any row has a null pre-invoice id.
       return detailInfoList.stream().collect(Collectors.groupingBy(DetailInfo::getPreInvoiceId));
    }
}
