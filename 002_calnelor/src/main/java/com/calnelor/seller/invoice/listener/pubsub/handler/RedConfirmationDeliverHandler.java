/*
 * Takes red-confirmation delivery callbacks from the message bus, applies them to pre-invoices and
 * then forwards the parsed payload onward. handle puts a user context built from the sellerGroupId
 * header, runs dealWithRedConfirmation, and clears that context in finally. Any exception makes
 * handle return false. Only messages whose headers mark pre-invoice origin and platform-4 source
 * change pre-invoice data. An apply action closes the processing operation record, stores the red
 * letter number, and then resumes auto-issuing or writes back a failure reason. Any other action
 * clears the stored number, but only once the apply status is voided.
 */
package com.calnelor.seller.invoice.listener.pubsub.handler;

import com.google.common.collect.Lists;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.phoenix.redletter.enums.RedConfirmationActionDeliveryType;
import com.calnelor.phoenix.redletter.enums.RedConfirmationApplyStatus;
import com.calnelor.phoenix.redletter.enums.RedLetterFrom;
import com.calnelor.phoenix.redletter.enums.RedLetterOrigin;
import com.calnelor.phoenix.redletter.models.ActionDeliveryData;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.SplitService;
import com.calnelor.seller.invoice.utils.AssertUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.geewit.web.utils.JsonUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RedConfirmationDeliverHandler implements ResultHandler {

    private static final Logger log = LoggerFactory.getLogger(RedConfirmationDeliverHandler.class);
    /**
     * Topic code this handler reports through pubCode().
     */
    public static final String PUB_CODE = "all_electric_sales_op_red_confirm";

    @Autowired
    private MessageBusHelper messageBusHelper;
    @Autowired
    private PreInvoiceDataService preInvoiceDataService;
    @Autowired
    private SplitService splitService;
    @Autowired
    private SellerInvoiceOperationDataService sellerInvoiceOperationDataService;
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;
    @Autowired
    private InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;

    @Override
    public boolean handle(ResponseMessage responseMessage) {
        try {
            log.info("redConfirmation dilever call back confirm message:{}", JsonUtils.toJson(responseMessage));

            // A missing header becomes the string "null", which isParsable rejects, so no user
            // context is put for such a message.
            String sellerGroupIdStr = String.valueOf(responseMessage.getProperties().get("sellerGroupId"));
            if (NumberUtils.isParsable(sellerGroupIdStr)) {
                UserInfo userInfo = new UserInfo();
                userInfo.setGroupId(Long.parseLong(sellerGroupIdStr));
                userInfoHolder.put(userInfo);
            }
            dealWithRedConfirmation(responseMessage.getContent(), responseMessage.getProperties());
            return true;
        } catch (Exception ex) {
            log.error("RedConfirmationDeliverHandler handle error: {}", ex.getMessage(), ex);
            // Failures are reported only through this false return and the error log; nothing is
            // rethrown.
            return false;
        } finally {
            // Removes the group id put above, so it does not stay in the holder for later work
            // once this message is done.
            if(userInfoHolder.available()) {
                userInfoHolder.clearContext();
            }
        }
    }

    @Override
    public String pubCode() {
        return PUB_CODE;
    }

    private void dealWithRedConfirmation(String messageBody, Map<String, String> header) {
        ActionDeliveryData actionDeliveryData = JsonUtils.fromJson(messageBody, ActionDeliveryData.class);

        // Both sides are compared as strings, so numeric or string header values match alike. A
        // missing header becomes "null" and fails the check, which skips all pre-invoice updates.
        if(String.valueOf(RedLetterOrigin.PRE_INVOICE.getValue()).equals(String.valueOf(header.get("redLetterOrigin")))
                && String.valueOf(RedLetterFrom.PLATFORM_4.getValue()).equals(String.valueOf(header.get("redLetterFrom")))) {
            // The customer serial number must be a numeric pre-invoice id. Otherwise
            // NumberFormatException reaches handle, which returns false, and the forwarding below
            // is skipped.
            Long preInvoiceId = Long.parseLong(actionDeliveryData.getResult().getCustomerSerialNo());
            // Unlike handle, this parse has no isParsable guard, so a missing or non-numeric
            // sellerGroupId throws here.
            Long sellerGroupId = Long.parseLong(String.valueOf(header.get("sellerGroupId")));
            // Every action type other than CONFIRMATION_APPLY takes the clearing path.
            if(RedConfirmationActionDeliveryType.CONFIRMATION_APPLY.getValue().equals(actionDeliveryData.getResult().getActionType())) {
                updateAndIssuePreInvoice(actionDeliveryData, preInvoiceId, sellerGroupId);
            } else {
                clearPreInvoiceRedConfirmationNo(actionDeliveryData, preInvoiceId, sellerGroupId);
            }
        }

        // Runs for every message that parses and reaches this point, including those that failed
        // the header check above.
        messageBusHelper.collaborationRedConfirmationData(actionDeliveryData);
    }

    /**
     * 更新预制发票状态并重新开具
     * @param actionDeliveryData
     * @param preInvoiceId
     * @param sellerGroupId
     */
    private void updateAndIssuePreInvoice(ActionDeliveryData actionDeliveryData, Long preInvoiceId, Long sellerGroupId) {
        // Finds operation records for this pre-invoice that are still PROCESSING, of either the
        // automatic or the manual red-confirmation apply type.
        List<InvSellerOperationEntity> operationEntities = sellerInvoiceOperationDataService.queryOperationByCondition(criteria ->
                criteria.andBusinessIdEqualTo(preInvoiceId)
                        .andOperationTypeIn(Lists.newArrayList(OperationType.AUTO_APPLY_RED_CONFIRMATION.getValue(),
                                OperationType.HANDLE_APPLY_RED_CONFIRMATION.getValue()))
                        .andProcessStatusEqualTo(RequestLogStatus.PROCESSING.getValue())
        );

        if(CollectionUtils.isNotEmpty(operationEntities)) {
            InvSellerOperationEntity updateOperationEntity = new InvSellerOperationEntity();
            // Only the first matching record is updated, even if several are still processing.
            updateOperationEntity.setId(operationEntities.get(0).getId());
            // The result code succeeds only when it equals the string form of Response.OK. Any
            // other code marks the record failed, with the SALEIV0046 text formatted with the
            // delivery message.
            if(String.valueOf(Response.OK).equals(actionDeliveryData.getCode())) {
                updateOperationEntity.setProcessStatus(RequestLogStatus.PROCESS_SUCCESS.getValue());
                updateOperationEntity.setProcessRemark(actionDeliveryData.getMessage());
            } else {
                updateOperationEntity.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
                updateOperationEntity.setProcessRemark(AssertUtil.formatMsg(ErrorCodeEnum.SALEIV0046.getDescription(), actionDeliveryData.getMessage()));
            }

            updateOperationEntity.setUpdateTime(new Date());
            sellerInvoiceOperationDataService.update(updateOperationEntity);
        }

        // 更新预制发票红字信息确认
        String redLetterNumber = actionDeliveryData.getResult().getRedLetterNumber();
        // A blank red letter number skips the write, so any number already stored stays in place.
        if(StringUtils.isNotBlank(redLetterNumber)) {
            InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
            updateEntity.setRedNotificationNo(redLetterNumber);
            updateEntity.setUpdateTime(new Date());
            preInvoiceDataService.updateById(updateEntity, preInvoiceId, sellerGroupId);
        }

        // 自动开票完成，重新自动开票
        if(CollectionUtils.isNotEmpty(operationEntities)) {
            // Uses the list fetched before the update, so the first record's original operation
            // type decides between the automatic and manual follow-up.
            if(OperationType.AUTO_APPLY_RED_CONFIRMATION.getValue() == (operationEntities.get(0).getOperationType())) {
                InvSellerPreInvoiceEntity preInvoice = preInvoiceDataService.queryPreInvoiceById(preInvoiceId, sellerGroupId);
                // Passes an empty reason on success, or the same formatted SALEIV0046 text that
                // was written to the operation record on failure.
                splitService.continueAutoIssueInvoice(preInvoice, String.valueOf(Response.OK).equals(actionDeliveryData.getCode()) ? "" : AssertUtil.formatMsg(ErrorCodeEnum.SALEIV0046.getDescription(), actionDeliveryData.getMessage()));
            } else if(OperationType.HANDLE_APPLY_RED_CONFIRMATION.getValue() == (operationEntities.get(0).getOperationType())) {
                // 红字申请状态为待购方确认时不能开票，回写失败原因
                if(StringUtils.equalsAny(actionDeliveryData.getResult().getApplyStatus(),
                        RedConfirmationApplyStatus.WAIT_FOR_BUYER_CONFIRM.getValue())) {
                    // Writes the failure reason only for the wait-for-buyer-confirm status. Any
                    // other status on a manual apply produces no write-back.
                    invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(preInvoiceId), Lists.newArrayList(), Lists.newArrayList(), sellerGroupId,
                            ErrorCodeEnum.SALEIV0046.getValue(), "红字确认单需要购方审批通过后才可以开具红票");
                }
            }
        }
    }

    /**
     * 协同红字信息表已删除（红字申请已被撤销），把预制发票红字信息注销
     * @param actionDeliveryData
     * @param preInvoiceId
     * @param sellerGroupId
     */
    private void clearPreInvoiceRedConfirmationNo(ActionDeliveryData actionDeliveryData, Long preInvoiceId, Long sellerGroupId) {
        // Any status that is not voided leaves the pre-invoice unchanged.
        if(!RedConfirmationApplyStatus.isVoided(actionDeliveryData.getResult().getApplyStatus())) {
            return;
        }

        String redLetterNumber = actionDeliveryData.getResult().getRedLetterNumber();
        InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
        updateEntity.setRedNotificationNo("");
        updateEntity.setUpdateTime(new Date());
        // The condition also matches on the red letter number from the message. A pre-invoice that
        // now holds a different number is left untouched. The number is cleared to an empty
        // string, not null.
        preInvoiceDataService.updateByCondition(updateEntity, criteria -> criteria.andIdEqualTo(preInvoiceId).andRedNotificationNoEqualTo(redLetterNumber), sellerGroupId);
    }
}
