/*
 * Exposes pre-invoice delete and batch-update endpoints under /ms/api/v1/invoice/preInvoice and
 * hands each call to the pre-invoice services. The two direct delete endpoints first make sure a
 * user holder with a UserInfo exists, then delegate as seller. The bill-matched delete refuses
 * when any invoice already exists for the given batch numbers. Otherwise it collects the ids of
 * pending pre-invoices for those batches and deletes them through an id-based request built by the
 * private helper. The update endpoint copies each request onto a new entity and saves them all in
 * one batch call.
 */
package com.calnelor.seller.invoice.controller;

import com.google.common.base.Stopwatch;
import com.calnelor.seller.invoice.client.api.SellerPreInvoiceOperationApi;
import com.calnelor.seller.invoice.client.model.ConditionRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDeleteResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceUpdatesResponse;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceDeleteRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoicesRequest;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ms/api/v1/invoice/preInvoice")
public class MsSellerPreInvoiceOperationApiController implements SellerPreInvoiceOperationApi {

    private static final Logger logger = LoggerFactory.getLogger(MsSellerPreInvoiceOperationApiController.class);

    @Autowired
    private SellerPreInvoiceService sellerPreInvoiceService;

    /**
     * Holds the current request's user. The delete endpoints may reassign this field to a new
     * holder carrying an empty UserInfo, and that holder then stays on the controller instance.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    @Override
    public PreInvoiceDeleteResponse deletePreInvoice(@RequestBody PreInvoiceDeleteRequest preInvoiceDeleteRequest) {
        logger.info("ms preInvoiceDeleteRequest {} ", JsonUtils.writeObjectToFastJson(preInvoiceDeleteRequest));
        // When no user is held, a fresh holder with an empty UserInfo replaces the field, so a
        // non-null UserInfo is in place before delegating.
        if (userInfoHolder == null || userInfoHolder.get() == null) {
            userInfoHolder = new UserInfoHolder<>();
            userInfoHolder.put(new UserInfo());
        }
        // Deletes as seller with the flag true. Unlike deletePreInvoiceBy, this overload is not
        // given the holder.
        return sellerPreInvoiceService.deletePreInvoiceBy(preInvoiceDeleteRequest, UserRole.SELLER, true);
    }

    @Override
    public PreInvoiceDeleteResponse deletePreInvoiceBy(@RequestBody PreInvoiceDeleteRequest preInvoiceDeleteRequest) {
        // Same empty-user fallback as deletePreInvoice. It runs before logging, so the logged user
        // object is never null.
        if (userInfoHolder == null || userInfoHolder.get() == null) {
            userInfoHolder = new UserInfoHolder<>();
            userInfoHolder.put(new UserInfo());
        }
        logger.info("ms deletePreInvoiceBy userInfo {}  preInvoiceDeleteRequest {} ", JsonUtils.writeObjectToFastJson(userInfoHolder.get()),
                JsonUtils.writeObjectToFastJson(preInvoiceDeleteRequest));
        // Passes the holder itself plus the fixed arguments 1 and true to the service.
        return sellerPreInvoiceService.deletePreInvoiceBy(preInvoiceDeleteRequest,
                UserRole.SELLER, userInfoHolder, 1, true);
    }

    @Override
    public PreInvoiceDeleteResponse deletePreInvoiceAfterBillMatched(@RequestBody SellerPreInvoiceDeleteRequest sellerPreInvoiceDeleteRequest) {
        // The timer is logged on both the delete path and the nothing-to-delete path; the early
        // refusal below returns without logging it.
        Stopwatch stopwatch = Stopwatch.createStarted();
        PreInvoiceDeleteResponse preInvoiceDeleteResponse = new PreInvoiceDeleteResponse();
        // Seller group scoping comes from the current user. With no user the group id is null and
        // is passed on as is.
        Long sellerGroupId =  Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // Counts invoices whose batch number is in the request's list, within that seller group.
        long countInvoice = sellerInvoiceDataService.countByCondition(c -> c.andBatchNoIn(sellerPreInvoiceDeleteRequest.getBatchNoList()),sellerGroupId);
        //业务单下存在直连开出的发票，不进行预制发票的删除
        if (countInvoice > 0) {
            // The result carries the invoice count, e.g. 2 when two invoices exist for the
            // batches, so callers can see why nothing was deleted.
            preInvoiceDeleteResponse.setCode(Response.Fail);
            preInvoiceDeleteResponse.setMessage("业务单下存在直连开出的发票，不进行预制发票的删除.");
            preInvoiceDeleteResponse.setResult(countInvoice);
            return preInvoiceDeleteResponse;
        }

        // Only pre-invoices still in PENDING_INVOICE status are collected; pre-invoices in other
        // statuses for the same batches are left untouched.
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryByCondition(c -> c.andBatchNoIn(sellerPreInvoiceDeleteRequest.getBatchNoList())
                .andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()),sellerGroupId);
        if (!CollectionUtils.isEmpty(preInvoiceEntityList)) {
            List<Long> preInvoiceIdList = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
            logger.info("待删预制发票 preInvoiceIdList {}", JsonUtils.writeObjectToFastJson(preInvoiceIdList));
            if (!CollectionUtils.isEmpty(preInvoiceIdList)) {
                PreInvoiceDeleteRequest preInvoiceDeleteRequest = wrapPreInvoiceDeleteRequestBy(preInvoiceIdList);
                // The service's response replaces the local one entirely, so its code and message
                // are returned unchanged.
                preInvoiceDeleteResponse = sellerPreInvoiceService.deletePreInvoiceBy(preInvoiceDeleteRequest, UserRole.SELLER,false);
                stopwatch.stop();
                logger.info("deletePreInvoiceAfterBillMatched use time  {}",stopwatch.toString());
                return preInvoiceDeleteResponse;
            }
        }
        // Reached when no pending pre-invoice matched the batches, which is reported as Fail with
        // a no-deletable-pre-invoice message.
        preInvoiceDeleteResponse.setCode(Response.Fail);
        preInvoiceDeleteResponse.setMessage("无可删除的预制发票");
        stopwatch.stop();
        logger.info("deletePreInvoiceAfterBillMatched use time  {}",stopwatch.toString());
        return preInvoiceDeleteResponse;
    }

    @Override
    public PreInvoiceUpdatesResponse updateProInvoicesById(@RequestBody List<UpdatePreInvoicesRequest> requests) {
        // Each request becomes a new entity through BeanUtils.copyProperties, which copies
        // properties of matching name and compatible type. Entity fields with no match keep their
        // defaults.
        List<InvSellerPreInvoiceEntity> entityList = requests.stream().map(request -> {
            InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
            BeanUtils.copyProperties(request, entity);
            return entity;
        }).collect(Collectors.toList());
        PreInvoiceUpdatesResponse response = new PreInvoiceUpdatesResponse();
        // The result is whatever batchUpdatePreInvoice returns. The code is set to OK without
        // inspecting that result.
        response.setResult(preInvoiceDataService.batchUpdatePreInvoice(entityList));
        response.setCode(Response.OK);
        return response;
    }

    /**
     * Builds a delete request that selects pre-invoices by explicit id. The ids go into includes,
     * the status condition is the string pending_invoice, and isConfirm and isAllSelect are both
     * 0.
     */
    private PreInvoiceDeleteRequest wrapPreInvoiceDeleteRequestBy(List<Long> preInvoiceIdList) {
        PreInvoiceDeleteRequest preInvoiceDeleteRequest = new PreInvoiceDeleteRequest();
        ConditionRequest condition = new ConditionRequest();
        condition.setStatus("pending_invoice");
        preInvoiceDeleteRequest.setCondition(condition);
        preInvoiceDeleteRequest.setIsConfirm(0);
        preInvoiceDeleteRequest.setIncludes(preInvoiceIdList);
        preInvoiceDeleteRequest.setIsAllSelect(0);
        return preInvoiceDeleteRequest;
    }
}
