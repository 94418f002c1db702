/*
 * Handles a red-letter application for one pre-invoice. It loads the pre-invoice header and its
 * items, limited to the caller's seller group ids, then routes the request by invoice source:
 * all-electric invoices go to the red-confirmation service, and every other source goes to the
 * seller red-letter service. Both services answer with a vavr Either: the left side is an error
 * tuple and the right side is the success payload, and either side is copied into an
 * ApplyRedLetterAsyncResponse. A finally block writes the failure message back against the
 * pre-invoice whenever the response did not end with the OK code.
 */
package com.calnelor.seller.invoice.facade.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.client.model.ApplyRedLetterAsyncResponse;
import com.calnelor.seller.invoice.client.model.ApplyRedLetterRequest;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.facade.RedLetterFacade1;
import com.calnelor.seller.invoice.helper.adapter.InvoiceQueryAdapter;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService;
import com.calnelor.seller.invoice.service.preinvoice.SellerPreInvoiceServiceKt;
import com.calnelor.seller.invoice.utils.AssertUtil;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class RedLetterFacadeImpl1 implements RedLetterFacade1 {

    private final InvoiceQueryAdapter invoiceQueryAdapter;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final UserInfoHelper userInfoHelper;
    private final SellerPreInvoiceServiceKt sellerPreInvoiceServiceKt;
    private final PreInvoiceRedInfoService preInvoiceRedInfoService;
    private final InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;

    public RedLetterFacadeImpl1(InvoiceQueryAdapter invoiceQueryAdapter,
                                UserInfoHolder<UserInfo> userInfoHolder,
                                UserInfoHelper userInfoHelper,
                                SellerPreInvoiceServiceKt sellerPreInvoiceServiceKt,
                                PreInvoiceRedInfoService preInvoiceRedInfoService,
                                InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService) {
        this.invoiceQueryAdapter = invoiceQueryAdapter;
        this.userInfoHolder = userInfoHolder;
        this.userInfoHelper = userInfoHelper;
        this.sellerPreInvoiceServiceKt = sellerPreInvoiceServiceKt;
        this.preInvoiceRedInfoService = preInvoiceRedInfoService;
        this.invoiceFailReasonWriteBillService = invoiceFailReasonWriteBillService;
    }

    /**
     * The lookup runs before the try block, so an exception thrown by it reaches the caller
     * without any failure record being written.
     */
    @Override
    public ApplyRedLetterAsyncResponse applyRedLetter(ApplyRedLetterRequest request) {
        // query invoice from database
        Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> redPreInfo = invoiceQueryAdapter
                .queryPreInvoiceDetailsById(request.getPreInvoiceId(), userInfoHelper.getSellerGroupIdList());

        // return response object
        ApplyRedLetterAsyncResponse response = new ApplyRedLetterAsyncResponse();
        // Every return below passes through the finally block, so each branch sets code and
        // message before returning. If a service throws instead, the code is still unset, the
        // finally block records a failure with a null message, and the exception then propagates.
        try {
            // pre-invoice or its items not found
            if (Objects.isNull(redPreInfo) || CollectionUtils.isEmpty(redPreInfo._2())) {
                // Reached when the lookup returned null or the pre-invoice has no items; both
                // cases give the same SALEIV0017 message.
                response.setCode(BaseResponse.Fail);
                response.setMessage(ErrorCodeEnum.SALEIV0017.getDescription());

                return response;
            }

            // 全电红冲
            if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(redPreInfo._1().getTaxInvoiceSource())) {
                // Called with HANDLE_APPLY_RED_CONFIRMATION as the operation type; on success the
                // right side carries the red notification number and the async model.
                Either<Tuple2<ErrorCodeEnum, String>, Tuple2<String, AsyncModel>> eitherResult =
                        preInvoiceRedInfoService.applyRedConfirmationForPreInvoice(redPreInfo._1(), redPreInfo._2(), request, OperationType.HANDLE_APPLY_RED_CONFIRMATION);
                if (eitherResult.isLeft()) {
                    Tuple2<ErrorCodeEnum, String> tuple = eitherResult.getLeft();
                    // With an error code, its description is formatted with the detail text
                    // through AssertUtil.formatMsg; with a null code the detail text alone becomes
                    // the message, e.g. (null, "no tax item") gives "no tax item".
                    String errorMsg = Optional.ofNullable(tuple._1())
                            .map(r -> AssertUtil.formatMsg(r.getDescription(), tuple._2()))
                            .orElse(tuple._2());

                    response.setCode(BaseResponse.Fail);
                    response.setMessage(errorMsg);

                    return response;
                }

                Tuple2<String, AsyncModel> tupleResult = eitherResult.get();
                response.setCode(BaseResponse.OK);
                response.setMessage("成功");
                response.setResult(tupleResult._2());
                // Only this all-electric success path returns both the async model and the red
                // notification number.
                response.setRedNotificationNo(tupleResult._1());

                return response;
            } else {
                // 非全电发票红字申请表
                Either<Tuple3<ErrorCodeEnum, String, String>, AsyncModel> eitherResult =
                        sellerPreInvoiceServiceKt.applyRedLetterForSeller(request, redPreInfo);
                // Here the error side is a triple whose third element is a red notification
                // number, and the success side is the async model alone.
                if (eitherResult.isLeft()) {
                    Tuple3<ErrorCodeEnum, String, String> tuple = eitherResult.getLeft();
                    String errorMsg = Optional.ofNullable(tuple._1())
                            .map(r -> AssertUtil.formatMsg(r.getDescription(), tuple._2()))
                            .orElse(tuple._2());

                    response.setCode(BaseResponse.Fail);
                    response.setMessage(errorMsg);

                    // Only SALEIV0012 failures carry the notification number back to the caller;
                    // other failures leave it unset.
                    if (Objects.nonNull(tuple._1()) && tuple._1() == ErrorCodeEnum.SALEIV0012) {
                        response.setRedNotificationNo(tuple._3());
                    }

                    return response;
                }

                response.setCode(BaseResponse.OK);
                response.setMessage("成功");
                response.setResult(eitherResult.get());

                return response;
            }
        } finally {
            // The failure write runs when the code is not equal to BaseAsyncResponse.OK and a
            // pre-invoice id was supplied, so a request without an id is never recorded.
            if (Objects.nonNull(response) &&
                    !BaseAsyncResponse.OK.equals(response.getCode()) &&
                    Objects.nonNull(request.getPreInvoiceId())) {
                // Writes the reason under "makeOutFail" for this single pre-invoice id with two
                // empty lists; the group id comes from the current user, or is null when no user
                // is held.
                invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(request.getPreInvoiceId()),
                        Lists.newArrayList(),
                        Lists.newArrayList(),
                        Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),
                        "makeOutFail", response.getMessage());
            }
        }
    }
}
