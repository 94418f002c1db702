/*
 * Answers two sales-bill queries for the current seller group. customQueryPreInvoice returns the
 * input ids that have invoiced pre-invoices and no pending ones. customQueryInvoice delegates to
 * invSellerInvoiceDaoExt.selectHCAndAbandon and scopes by group only when the sharing switch is
 * on.
 */
package com.calnelor.seller.invoice.service.split;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.QueryPreModel;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomService {

    @Autowired
    InvSellerInvoiceDaoExt invSellerInvoiceDaoExt;

    @Autowired
    private SellerInvoiceProperties sellerInvoiceProperties;

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;



    public Response<ArrayList<Long>> customQueryPreInvoice(QueryPreModel queryPreModel){


        ArrayList<Long> resultsalesBillIds = Lists.newArrayList();
        ArrayList<Long> alreadyMakeIds = Lists.newArrayList();
        ArrayList<Long> unMakeIds = Lists.newArrayList();
        List<Long> queryBillIds = queryPreModel.getSalesBillIds();
        //校验
        if(!CollectionUtils.isEmpty(queryBillIds)){
            // The group id comes from the current request user; with no user it is null and is
            // passed on as null.
            Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
            // Ids are queried in chunks of 1000 to bound the IN list; each chunk makes two
            // queries, one for INVOICED and one for PENDING_INVOICE pre-invoices, fetching only
            // salesbill_id.
            Lists.partition(queryBillIds, 1000).forEach(list ->{
                    //已经开票的单据id
                    alreadyMakeIds.addAll(
                            preInvoiceDataService.queryFieldsByCondition(criteria ->criteria.andSalesbillIdIn(list).andStatusEqualTo(PreInvoiceStatusEnum.INVOICED.getValue()), Lists.newArrayList("salesbill_id"), preInvoice -> Long.valueOf(preInvoice.getSalesbillId()), sellerGroupId));

                    //未开票的单据id
                    unMakeIds.addAll(
                            preInvoiceDataService.queryFieldsByCondition(criteria ->criteria.andSalesbillIdIn(list).andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()),Lists.newArrayList("salesbill_id"), preInvoice -> Long.valueOf(preInvoice.getSalesbillId()), sellerGroupId));

            });

        }

        // A null id list skips the queries and returns an empty success; an empty list passes
        // through the loop and gives the same result.
        if(queryBillIds == null){
            return Response.ok("查询成功", resultsalesBillIds);
        }
        // Output keeps input order and input duplicates. Example: for ids 1, 2 and 3, where 1 has
        // only an INVOICED pre-invoice, 2 has both INVOICED and PENDING_INVOICE, and 3 has
        // neither, only 1 is returned.
        for(Long billId : queryBillIds){
            //如果已经存在 已经开票的 且没有未开票的，则放入
            if(alreadyMakeIds.contains(billId) && !unMakeIds.contains(billId)){
                resultsalesBillIds.add(billId);
            }
        }

        return Response.ok("查询成功", resultsalesBillIds);

    }

    public Response<ArrayList<Long>> customQueryInvoice(QueryPreModel queryPreModel){
        List<Long> salesBillIds = queryPreModel.getSalesBillIds();
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

        // With sharing switched off, the group id is replaced by null before the DAO call.
        if(!sellerInvoiceProperties.getSharingSwitch()){
            sellerGroupId = null;
        }
        ArrayList<Long> list =  invSellerInvoiceDaoExt.selectHCAndAbandon(salesBillIds, sellerGroupId);

        // A null DAO result is returned as an empty list, so the payload is never null.
        if(list == null){
            return Response.ok("查询成功", new ArrayList<Long>());
        }

        return Response.ok("查询成功", list);
    }
}
