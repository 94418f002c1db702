/*
 * Pages through the original-sales-bill relation rows of one pre-invoice and swaps each page for
 * the matching bill headers or bill lines fetched from the bill query API. Both public queries
 * first call getOriginalSalesbillDetail, which returns a map holding "total" and "list", or null
 * when the request has no pre-invoice id. They then replace "list" with records copied from the
 * remote results and wrap the map in a Response. The seller group used for the query comes from
 * the current user in UserInfoHolder.
 */
package com.calnelor.seller.invoice.service.bill.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.UploadBillItems;
import com.calnelor.phoenix.bill.client.model.UploadBillMain;
import com.calnelor.seller.invoice.client.BillQueryApiClient;
import com.calnelor.seller.invoice.client.model.BillOfPreInvoiceItem;
import com.calnelor.seller.invoice.client.model.BillOfPreInvoiceMain;
import com.calnelor.seller.invoice.client.model.BillOfPreInvoiceRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.bill.BillOfPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BillOfPreInvoiceServiceImpl implements BillOfPreInvoiceService {

    @Autowired
    private BillQueryApiClient queryApiClient;

    @Autowired
    private PreInvoiceRelationDataService preInvoiceRelationDataService;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Override
    public Response queryBillOfPreInvoiceMain(BillOfPreInvoiceRequest billOfPreInvoiceRequest) {
        // A null map means the request carried no pre-invoice id, which is reported as a Fail
        // response.
        Map map = getOriginalSalesbillDetail(billOfPreInvoiceRequest);
        if (map == null) {
            return Response.from(Response.Fail, "查询失败");
        }
        List<InvSellerPreOriginalSalesDetailEntity> originalSalesbillDetail = (List<InvSellerPreOriginalSalesDetailEntity>) map.get("list");

        // An empty page also fails here, so the remote call below is not made with an empty id
        // list.
        if (CommonTools.isEmpty(originalSalesbillDetail)) {
            return Response.from(Response.Fail, "查询失败");
        }
        // noToId maps each original bill number to its bill id, and if one number appears on
        // several rows the last row's id wins. The set removes duplicate ids, e.g. rows on bills
        // 7, 7 and 9 give {7, 9}.
        Map noToId = Maps.newHashMap();
        Set<Long> salesbillIds = originalSalesbillDetail.stream()
                .map(m -> {
                    noToId.put(m.getOriginalSalesbillNo(), m.getOriginalSalesbillId());
                    return m.getOriginalSalesbillId();
                })
                .collect(Collectors.toSet());

        List<UploadBillMain> uploadBillMains = queryApiClient.querySalesbillMainByIds(new ArrayList<>(salesbillIds));
        List<BillOfPreInvoiceMain> mains = Lists.newArrayList();
        uploadBillMains.stream().forEach(t -> {
            BillOfPreInvoiceMain main = new BillOfPreInvoiceMain();
            BeanUtils.copyProperties(t, main);
            // The header's id is looked up in noToId by its bill number and stored as a string.
            main.setSalesbillId(String.valueOf(noToId.get(main.getSalesbillNo())));
            mains.add(main);
        });
        // "total" still holds the relation-row count from the page query, so it counts relation
        // rows rather than the headers now in "list".
        map.put("list",mains);
        return Response.from(Response.OK, "查询成功",map);
    }

    @Override
    public Response querySalesbillItemByIds(BillOfPreInvoiceRequest billOfPreInvoiceRequest) {
        Map map = getOriginalSalesbillDetail(billOfPreInvoiceRequest);
        if (map == null) {
            return Response.from(Response.Fail, "查询失败");
        }
        List<InvSellerPreOriginalSalesDetailEntity> originalSalesbillDetail = (List<InvSellerPreOriginalSalesDetailEntity>) map.get("list");

        // Line ids are deduplicated, so the list returned can be shorter than the page of relation
        // rows it came from.
        Set<Long> salesbillItemIds = originalSalesbillDetail.stream()
                .map(InvSellerPreOriginalSalesDetailEntity::getOriginalSalesbillItemId).collect(Collectors.toSet());

        List<UploadBillItems> uploadBillItems = queryApiClient.querySalesbillItemByIds(new ArrayList<>(salesbillItemIds));
        List<BillOfPreInvoiceItem> items = Lists.newArrayList();
        uploadBillItems.stream().forEach(t -> {
            BillOfPreInvoiceItem item = new BillOfPreInvoiceItem();
            BeanUtils.copyProperties(t, item);
            items.add(item);
        });
        map.put("list", items);
        return Response.from(Response.OK, "查询成功", map);
    }

    private Map getOriginalSalesbillDetail(BillOfPreInvoiceRequest billOfPreInvoiceRequest) {
        Long preInvoiceId = billOfPreInvoiceRequest.getPreInvoiceId();
        Long salesbillId = billOfPreInvoiceRequest.getSalesbillId();
        // Missing paging values default to page 1 with 10 rows.
        int page = billOfPreInvoiceRequest.getPageNo() == null ? 1 : billOfPreInvoiceRequest.getPageNo();
        int row = billOfPreInvoiceRequest.getPageSize() == null ? 10 : billOfPreInvoiceRequest.getPageSize();

        if (preInvoiceId != null) {
            // With no current user the seller group is null and handed to the data service as is.
            Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(user -> user.getGroupId()).orElse(null);

            Tuple2<Long, List<InvSellerPreOriginalSalesDetailEntity>> tupleResult = preInvoiceRelationDataService.selectOriginalRelationPage(criteria -> {
                criteria.andPreInvoiceIdEqualTo(preInvoiceId);
                // A zero bill id is treated like a missing one, so the criteria then filter by
                // pre-invoice alone.
                if (salesbillId != null && salesbillId != 0) {
                    criteria.andOriginalSalesbillIdEqualTo(salesbillId);
                }
            }, sellerGroupId, page, row);
            // The tuple holds the total matching row count first and the current page of rows
            // second.
            long count = tupleResult._1();
            List<InvSellerPreOriginalSalesDetailEntity> originalSalesbillDetailById = tupleResult._2();
            Map map = Maps.newHashMap();
            map.put("total", count);
            map.put("list", originalSalesbillDetailById);
            return map;
        }
        return null;
    }
}
