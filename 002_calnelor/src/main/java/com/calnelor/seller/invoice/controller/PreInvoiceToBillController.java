/*
 * Serves the pre-invoice endpoints the billing side uses: abandoning pre-invoices by batch and
 * then asking the bill service to release them, summing the tax-inclusive amount of a sales bill,
 * and looking up amounts by original sales bill item ids. Each data query is scoped by the group
 * id of the current user, read from userInfoHolder on every call. Dependencies are field-injected,
 * and the endpoints share nothing else, so they can be called in any order.
 */
package com.calnelor.seller.invoice.controller;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.api.PreInvoiceToBillApi;
import com.calnelor.seller.invoice.client.model.PreInvoiceOriginalSalesDetailAmountInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceOriginalSalesDetailQueryRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceOriginalSalesDetailResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceResponse;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/preInvoiceToBill")
public class PreInvoiceToBillController extends com.calnelor.xplatframework.controller.BaseController implements PreInvoiceToBillApi {
    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;
    @Autowired
    private PreInvoiceRelationDataService preInvoiceRelationDataService;
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;
    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    /**
     * 根据批次号作废预制发票，并通知单据释放
     */
    @Override
    public Response deletePreInvoiceByBatchNo(@RequestBody List<Long> batchNos) {
        // The group id is null when there is no current user or the user has no group, and that
        // null is passed to the data service as the scope.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);

        /**
         * 存在开票中的预制发票时不能删除
         */
        long count = preInvoiceDataService.countByCondition(
                criteria -> criteria.andBatchNoIn(batchNos)
                        .andStatusEqualTo(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue())
                , sellerGroupId);
        // A single pre-invoice still in MAKE_OUT_ING anywhere in the given batches blocks the
        // whole call, and nothing is abandoned.
        if (count > 0) {
            return Response.from(Response.Fail, "存在开票中的预制发票，不能删除", null);
        }

        // Only the status and the update time are filled in; these are the values written to every
        // pre-invoice whose batch number is in the list.
        InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
        updateEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
        updateEntity.setUpdateTime(new Date());

        // The status change is made before the release call, so when the release later fails the
        // pre-invoices stay ABANDONED and only the returned response shows the failure.
        preInvoiceDataService.updateByCondition(
                updateEntity,
                criteria -> criteria.andBatchNoIn(batchNos),
               sellerGroupId
        );

        Response response = new Response();
        StringBuilder msg = new StringBuilder();
        try {
            // The release call's response is returned as it is. On an exception the method
            // returns a failure response carrying the message.
            response = billInvoiceApiClient.afterCancelPreviewPreInvoice(batchNos);

            if (response == null || !BaseResponse.OK.equals(response.getCode())) {
                msg.append("调用单据释放接口失败!");
            }
        } catch (Exception e) {
            msg.append("调用单据释放接口失败!" + e.getMessage());
            response = Response.from(Response.Fail, msg.toString(), null);
        }

        return response;
    }

    /**
     * 按业务单id计算预制发票含税总金额（排除已删除和已作废）
     */
    @Override
    public SellerPreInvoiceResponse queryAmountWithTaxTotalBySalesbillId(@RequestBody SellerPreInvoiceRequest sellerPreInvoiceRequest) {
        SellerPreInvoiceResponse response = new SellerPreInvoiceResponse();
        // A null or zero sales bill id is rejected before any query. This endpoint uses code 0 for
        // failure and 1 for success instead of the Response constants.
        if (Objects.isNull(sellerPreInvoiceRequest.getSalesbillId()) || sellerPreInvoiceRequest.getSalesbillId() == 0) {
            response.setCode(0);
            response.setMessage("业务单id不能为空");
            return response;
        }

        BigDecimal amountWithTaxTotal = BigDecimal.ZERO;

        // All pre-invoices of the sales bill in the user's group are loaded, whatever their
        // status; filtering by status happens in the loop below.
        List<InvSellerPreInvoiceEntity> ispiList = preInvoiceDataService.queryByCondition(
                criteria -> criteria.andSalesbillIdEqualTo(sellerPreInvoiceRequest.getSalesbillId()),
               Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null)
        );

        if (!CollectionUtils.isEmpty(ispiList) && ispiList.size() > 0) {

            for(InvSellerPreInvoiceEntity e : ispiList){
                // DELETE and ABANDONED rows are skipped. For example, amounts 100, 50 (ABANDONED)
                // and 30 give a total of 130.
                if(!Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(),
                                        PreInvoiceStatusEnum.ABANDONED.getValue()
                                        ).contains(e.getStatus().intValue())) {
                    amountWithTaxTotal = amountWithTaxTotal.add(e.getAmountWithTax());
                }
            }
        }

        // An empty result still counts as success, with a total of zero.
        response.setCode(1);
        response.setMessage("获取成功");
        response.setAmountWithTaxTotal(amountWithTaxTotal);

        return response;
    }

    @Override
    public PreInvoiceOriginalSalesDetailResponse queryAmountWithTaxTotalBySourceSalesbillItemIdList(@RequestBody PreInvoiceOriginalSalesDetailQueryRequest preInvoiceOriginalSalesDetailQueryRequest) {
        PreInvoiceOriginalSalesDetailResponse preInvoiceOriginalSalesDetailResponse = new PreInvoiceOriginalSalesDetailResponse();
        /**正常返回*/
        preInvoiceOriginalSalesDetailResponse.setCode(Response.OK);

        /**请求参数 判空*/
        List<Long> originalSalesbillItemIdList = preInvoiceOriginalSalesDetailQueryRequest.getOriginalSalesbillItemIdList();
        // An empty list, or one where every id is 0, returns OK with a null info list and no
        // query; for example [0, 0] stops here, while [0, 5] goes on.
        if (CollectionUtils.isEmpty(originalSalesbillItemIdList) || originalSalesbillItemIdList.stream().noneMatch(item -> item != 0)) {
            preInvoiceOriginalSalesDetailResponse.setPreInvoiceOriginalSalesDetailAmountInfoList(null);
            return preInvoiceOriginalSalesDetailResponse;
        }

        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // The list is passed on whole, so zero ids next to real ones are included in the query.
        List<PreInvoiceOriginalSalesDetailAmountInfo> preInvoiceSalesDetailAmountInfoList = preInvoiceRelationDataService.queryAmountWithTaxByOriginalItemIdList(originalSalesbillItemIdList, sellerGroupId );

        preInvoiceOriginalSalesDetailResponse.setPreInvoiceOriginalSalesDetailAmountInfoList(preInvoiceSalesDetailAmountInfoList);

        return preInvoiceOriginalSalesDetailResponse;
    }
}
