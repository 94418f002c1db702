/*
 * Handles seller-side invoice operations against the stored invoice table and the tax platform.
 * Send-back, red and abandon requests are validated, matched to one stored invoice within the
 * current user's group, and switched to a pending status; a cancel request resets a pending
 * invoice. A compensation path queries the platform's make-out result for one pre-invoice and then
 * does one of three things: it hands the converted invoices to a parse service, leaves the
 * pre-invoice locked, or unlocks it. That path writes a business log on every branch that returns
 * normally. Lock and unlock of the bill–invoice matched relation check the stored status and sales
 * bill before delegating to a transactional manager.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.collect.Lists;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.BillInvoiceLockMatchedRelationRequest;
import com.calnelor.seller.invoice.client.model.InvoiceOperationCancelRequest;
import com.calnelor.seller.invoice.client.model.InvoiceOperationCancelResponse;
import com.calnelor.seller.invoice.client.model.InvoiceOperationRequest;
import com.calnelor.seller.invoice.client.model.InvoiceOperationResponse;
import com.calnelor.seller.invoice.clientl.v2.mode.InvoiceInfo;
import com.calnelor.seller.invoice.clientl.v2.request.QueryMakeOutResultRequest;
import com.calnelor.seller.invoice.clientl.v2.response.QueryMakeOutResultResponse;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceHandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceMatchedStatusEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceOperationFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.TaxWareResponseCode;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.helper.handler.ParseMakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutResult;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.invoice.ParseMakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationService;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.seller.invoice.service.proxy.model.RestQueryMakeOutResultRequest;
import com.calnelor.seller.invoice.service.proxy.model.RestQueryMakeOutResultResponse;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPurchaserInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestRedInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestSellerInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.DiscountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceResultStatusInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.OperatorInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ProductionInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.TaxInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.VehicleInfo;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 发票退回、红冲、作废等操作
 */
@Service
public class SellerInvoiceOperationServiceImpl implements SellerInvoiceOperationService {
    private static final Logger logger = LoggerFactory.getLogger(SellerInvoiceOperationServiceImpl.class);

    /**
     * Remote client for the platform's make-out result query; it is called only from
     * queryMakeOutResult.
     */
    @Autowired
    private InvoiceApiProxy invoiceApiProxy;

    /**
     * Used only to unlock a pre-invoice when the compensation query returns a code that none of
     * the other branches handle.
     */
    @Autowired
    protected PreInvoiceManager preInvoiceManager;

    /**
     * Returns the parse service that matches the make-out operation type of the request being
     * compensated.
     */
    @Autowired
    private ParseMakeOutInvoiceServiceFactory parseMakeOutInvoiceServiceFactory;

    /**
     * Performs the actual lock or unlock of bill–invoice relations once the checks in this class
     * have passed.
     */
    @Autowired
    private InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;

    /**
     * Stores the compensation log entities that the business log service builds.
     */
    @Autowired
    private InvSellerBusinessLogDao invSellerBusinessLogDao;

    /**
     * When false, which is the default if the property is absent, a successful compensation query
     * only records a message and never saves the returned invoices.
     */
    @Value("${taxware.v2.queryMakeout.saveInvoiceWhenMakeoutSucceed:false}")
    private boolean saveInvoiceWhenMakeoutSucceed;

    /**
     * Reads stored seller invoices and applies the guarded status updates.
     */
    @Autowired
    private SellerInvoiceDataService sellerInvoiceDataService;
    /**
     * Holds the current user. Its group id scopes invoice lookups, and queryAndUnlock puts a user
     * here when none is held or its group is zero.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Builds the business log entity for the compensation record.
     */
    @Autowired
    private BusinessLogService businessLogService;

    /**
     * 发票退回、红冲、作废
     *
     * @param request
     * @return
     */
    @Override
    public InvoiceOperationResponse redOrAbandonInvoice(InvoiceOperationRequest request) {
        // Checks run in a fixed order and each returns early on failure: request fields, then the
        // source system and its allowed operation type, then the invoice lookup, then the
        // invoice's own state. A single guarded update is made only when all of them pass.
        if (request == null) {
            return InvoiceOperationResponse.fail("", "", "请输入发票信息和退回操作");
        }
        //校验
        Response resp = validateRequest(request.getInvoiceCode(), request.getInvoiceNo(),
                request.getInvoiceType(), request.getSellerTaxNo());
        // When field validation fails, control skips to the final return, which copies the
        // validation message into the response.
        if (Response.OK.equals(resp.getCode())) {
            // Requests from the business system may send back, red or abandon, and purchaser
            // requests may only send back. An unknown source gets a fixed refusal.
            InvoiceOperationFrom requestFrom = InvoiceOperationFrom.of(request.getRequestFrom());
            // If the operation type is null, String.valueOf yields the text "null", which matches
            // none of the allowed values and is refused.
            String optType = String.valueOf(request.getOperationType());
            switch (requestFrom) {
                case ERP:
                    if (!(optType.equals(InvoiceHandleStatus.ERP_RED.value()) ||
                            optType.equals(InvoiceHandleStatus.ERP_SEND_BACK.value()) ||
                            optType.equals(InvoiceHandleStatus.ERP_ABANDON.value()))) {
                        return InvoiceOperationResponse.fail(request.getInvoiceCode(), request.getInvoiceNo(),
                                "业务系统允许操作类型 2-业务系统退回 3-红冲 4-作废");
                    }
                    break;
                case NONE:
                    return InvoiceOperationResponse.fail(request.getInvoiceCode(), request.getInvoiceNo(),
                            "不支持的系统来源");
                case PURCHASER:
                    if (!optType.equals(InvoiceHandleStatus.PURCHASER_SEND_BACK.value())) {
                        return InvoiceOperationResponse.fail(request.getInvoiceCode(), request.getInvoiceNo(),
                                "进项允许操作类型 5-进项退回");
                    }
                    break;
            }
            //检索发票是否存在并校验
            resp = queryInvoice(request.getInvoiceCode(), request.getInvoiceNo(),
                    request.getInvoiceType(), request.getSellerTaxNo(), request.getPurchaserTaxNo());
            // The purchaser tax number narrows the lookup only when it is not blank. A miss falls
            // through to the final return with the message built by queryInvoice.
            if (Response.OK.equals(resp.getCode())) {
                // The cast holds because queryInvoice sets the entity as the result on every OK
                // response.
                InvSellerInvoiceEntity invoice = (InvSellerInvoiceEntity) resp.getResult();
                // Rejections from validateInvoice already carry the invoice code and number, so
                // they are returned unchanged.
                InvoiceOperationResponse res = validateInvoice(invoice, requestFrom, optType);
                if (Response.OK.equals(res.getCode())) {
                    //更新状态 handleStatus、status
                    invoice.setStatus(InvoiceStatus.PENDING.value());
                    invoice.setHandleStatus(optType);
                    // A fresh entity carries just the status, handle status and update time, so
                    // the write names only the fields this operation changes.
                    final InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
                    updateEntity.setStatus(InvoiceStatus.PENDING.value());
                    updateEntity.setHandleStatus(optType);
                    updateEntity.setUpdateTime(new Date());
                    // The row is matched by id, group id and an expected status argument of 1. A
                    // count below 1 means no row was written, and the request fails with 操作失败
                    // instead of reporting success.
                    int count = sellerInvoiceDataService.updateByIdAndStatus(updateEntity,
                            invoice.getId(), 1, invoice.getSellerGroupId());
                    if (count < 1) {
                        return InvoiceOperationResponse.fail(invoice.getInvoiceCode(), invoice.getInvoiceNo(), "操作失败");
                    }
                    return InvoiceOperationResponse.ok(invoice.getInvoiceCode(), invoice.getInvoiceNo(), "操作成功");
                } else {
                    return res;
                }
            }
        }
        // Reached when field validation or the lookup fails; resp then holds that step's message.
        return InvoiceOperationResponse.fail(request.getInvoiceCode(), request.getInvoiceNo(), resp.getMessage());
    }

    /**
     * Returns an OK response with empty code and number when the invoice may take the operation,
     * and otherwise a failure that names the invoice. Status is compared through intValue so two
     * Integer objects are compared by value, not by reference; a null status throws here.
     * Send-back operations pass as soon as the status is normal.
     */
    private InvoiceOperationResponse validateInvoice(InvSellerInvoiceEntity invoice, InvoiceOperationFrom requestFrom, String optType) {
        //校验状态是否正常invoice_status
        if (invoice.getStatus().intValue() != InvoiceStatus.NORMAL.value().intValue()) {
            return InvoiceOperationResponse.fail(invoice.getInvoiceCode(), invoice.getInvoiceNo(),
                    "发票状态不正常，不支持" + requestFrom.description() + "操作");
        }
        // Zero and positive amounts pass this check.
        if (optType.equals(InvoiceHandleStatus.ERP_RED.value())) {
            //校验是否为红票且金额小于0，红票仅支持作废
            if (invoice.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0) {
                return InvoiceOperationResponse.fail(invoice.getInvoiceCode(), invoice.getInvoiceNo(), "红票仅支持作废");
            }
        } else if (optType.equals(InvoiceHandleStatus.ERP_ABANDON.value())) {
            //作废日期校验
            Calendar c = Calendar.getInstance();
            // Year and month are folded into one month index so that dates compare across years.
            // An invoice drawn in December of year Y gives Y*12+11, and checking it in January of
            // Y+1 gives Y*12+12, so it is one month behind and is refused. An invoice drawn in the
            // current month or a later month passes, and the day of the month plays no part.
            int curMon = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
            // The same Calendar is reused, so the current month must be read before this line
            // replaces its time. A null draw date throws here.
            c.setTime(invoice.getPaperDrawDate());
            int invoiceMon = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
            if (invoiceMon < curMon) {
                return InvoiceOperationResponse.fail(invoice.getInvoiceCode(), invoice.getInvoiceNo(), "红票仅支持作废");
            }
        }
        // Empty code and number are enough here because the caller reads only the code of an OK
        // response.
        return InvoiceOperationResponse.ok("", "", "");
    }

    /**
     * 发票退回、红冲、作废的取消
     *
     * @param request
     * @return
     */
    @Override
    public InvoiceOperationCancelResponse cancelRedOrAbandonInvoice(InvoiceOperationCancelRequest request) {
        // Undoes a pending send-back, red or abandon. Unlike the forward path, it checks neither
        // the source system nor the operation type; it checks only the fields, the lookup and the
        // pending status.
        if (request == null) {
            return InvoiceOperationCancelResponse.fail("", "", "请输入发票信息和操作类型");
        }
        //校验
        Response resp = validateRequest(request.getInvoiceCode(), request.getInvoiceNo(),
                request.getInvoiceType(), request.getSellerTaxNo());
        if (Response.OK.equals(resp.getCode())) {
            //检索发票是否存在
            resp = queryInvoice(request.getInvoiceCode(), request.getInvoiceNo(),
                    request.getInvoiceType(), request.getSellerTaxNo(), request.getPurchaserTaxNo());
            if (Response.OK.equals(resp.getCode())) {
                InvSellerInvoiceEntity invoice = (InvSellerInvoiceEntity) resp.getResult();
                // Any status other than pending is refused, including one that is still normal.
                if (invoice.getStatus().intValue() != InvoiceStatus.PENDING.value().intValue()) {
                    return InvoiceOperationCancelResponse.fail(invoice.getInvoiceCode(), invoice.getInvoiceNo(),
                            "发票已经红冲或作废不支持撤回操作");
                }
                //更新状态 handleStatus、status
                final InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
                // Resets to the values 1 and "1"; the forward path passes the same 1 as its
                // expected status.
                updateEntity.setStatus(1);
                updateEntity.setHandleStatus("1");
                updateEntity.setUpdateTime(new Date());
                // The current status, known to be pending here, is passed as the expected status
                // argument together with the id and group id. A count below 1 means nothing was
                // written, and it gets the same refusal as a non-pending status.
                int count = sellerInvoiceDataService.updateByIdAndStatus(updateEntity,
                        invoice.getId(), invoice.getStatus(), invoice.getSellerGroupId());
                if (count < 1) {
                    return InvoiceOperationCancelResponse.fail(invoice.getInvoiceCode(), invoice.getInvoiceNo(),
                            "发票已经红冲或作废不支持撤回操作");
                }
                return InvoiceOperationCancelResponse.success(invoice.getInvoiceCode(), invoice.getInvoiceNo(), "撤回成功");
            }
        }
        return InvoiceOperationCancelResponse.fail(request.getInvoiceCode(), request.getInvoiceNo(), resp.getMessage());
    }

    //根据请求参数检索发票是否存在
    private Response queryInvoice(String invoiceCode, String invoiceNo, String invoiceType,
                                  String sellerTaxNo, String purchaserTaxNo) {
        // Looks up one invoice by code, number, type and seller tax number, scoped to the current
        // user's group id, or to null when no user is held.
        InvSellerInvoiceEntity invoice = sellerInvoiceDataService.queryOneByCondition(criteria -> {
            criteria.andInvoiceCodeEqualTo(invoiceCode)
                    .andInvoiceNoEqualTo(invoiceNo)
                    .andInvoiceTypeEqualTo(invoiceType)
                    .andSellerTaxNoEqualTo(sellerTaxNo);
            // A blank purchaser tax number leaves the purchaser unconstrained, so any purchaser
            // matches.
            if (StringUtils.isNotBlank(purchaserTaxNo)) {
                criteria.andPurchaserTaxNoEqualTo(purchaserTaxNo);
            }
        }, Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        // Builds the not-found message from the same keys that were searched, and adds the
        // purchaser only when it took part in the search.
        StringBuffer buf = new StringBuffer();
        if (invoice == null) {
            buf.append("根据发票代码[").append(invoiceCode).append("]");
            buf.append(",发票号码[").append(invoiceNo).append("]");
            buf.append(",发票类型[").append(invoiceType).append("]");
            buf.append(",销方税号[").append(sellerTaxNo).append("]");
            if (StringUtils.isNotBlank(purchaserTaxNo)) {
                buf.append(",购方税号[").append(purchaserTaxNo).append("]");
            }
            buf.append("未找到发票，无法操作");
            return Response.failed(buf.toString());
        }
        // Callers read the entity back through getResult and cast it.
        Response resp = Response.ok("");
        resp.setResult(invoice);
        return resp;
    }

    /**
     * Checks code, number and seller tax number for blanks in that order, so only the first
     * missing field is reported. For example, a request lacking both code and number gets only
     * 请输入发票代码. The purchaser tax number is optional and is not checked.
     */
    private Response validateRequest(String invoiceCode, String invoiceNo, String invoiceType, String sellerTaxNo) {
        if (StringUtils.isBlank(invoiceCode)) {
            return Response.failed("请输入发票代码");
        }
        if (StringUtils.isBlank(invoiceNo)) {
            return Response.failed("请输入发票号码");
        }
        if (StringUtils.isBlank(sellerTaxNo)) {
            return Response.failed("请输入销方税号");
        }
        // The type is validated by parsing it. Any exception from InvoiceType.fromValue, whatever
        // its kind, becomes the same message, and the parsed value is discarded.
        try {
            InvoiceType.fromValue(invoiceType);
        } catch (Exception e) {
            return Response.failed("请输入正确的发票类型");
        }
        return Response.ok("");
    }

    //请求税企查询开票结果接口
    @Override
    public QueryMakeOutResultResponse queryMakeOutResult(QueryMakeOutResultRequest makeOutResultRequest) throws JsonProcessingException {
        // Copies the caller's request into the proxy's request model, sends it, and copies the
        // reply into the client response model. Both payloads are logged as JSON. The declared
        // JsonProcessingException is left to the caller, and queryAndUnlock catches it along with
        // every other exception.
        RestQueryMakeOutResultRequest sendRequest = new RestQueryMakeOutResultRequest();
        BeanUtils.copyProperties(makeOutResultRequest, sendRequest);
        logger.info("queryMakeOutResult request:{}", JsonUtils.writeObjectToFastJson(sendRequest));
        RestQueryMakeOutResultResponse restQueryMakeOutResultResponse = invoiceApiProxy.queryMakeOutResult(sendRequest);
        logger.info("queryMakeOutResult restQueryMakeOutResultResponse:{}", JsonUtils.writeObjectToFastJson(restQueryMakeOutResultResponse));

        QueryMakeOutResultResponse backResponse = new QueryMakeOutResultResponse();
        BeanUtils.copyProperties(restQueryMakeOutResultResponse, backResponse);
        return backResponse;
    }

    /**
     * Compensates one pre-invoice pid under the given make-out request. It queries the platform by
     * the request's serial number and this pid alone, then picks one of four outcomes from the
     * returned code. Every outcome that returns normally records its message in the business log
     * and answers OK even when make-out failed, so callers must read the message. Only an
     * exception produces a failed response.
     */
    @Override
    public Response queryAndUnlock(InvSellerMakeOutRequestEntity makeOutRequestEntity, Long pid) {
        // Runs without a usable group need one for the later data access and log. The request's
        // seller group id is installed when no user is held or the held group is zero.
        if (userInfoHolder.get() == null || userInfoHolder.get().getGroupId() == 0l) {
            Long sellerGroupId = makeOutRequestEntity.getSellerGroupId();
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(sellerGroupId);
            userInfoHolder.put(userInfo);
        }
        String message = null;
        try {
            //query taxware by one preInvoiceId;
            QueryMakeOutResultRequest makeOutResultRequest = new QueryMakeOutResultRequest(String.valueOf(makeOutRequestEntity.getSerialNo()), Collections.singletonList(String.valueOf(pid)));
            QueryMakeOutResultResponse queryMakeOutResultResponse = queryMakeOutResult(makeOutResultRequest);
            String code = queryMakeOutResultResponse.getCode();
            // Saving depends on the flag; with the flag off, the success is only recorded as a
            // message.
            if (TaxWareResponseCode.SUCCESS.getValue().equals(code)) {
                //保存发票
                if (saveInvoiceWhenMakeoutSucceed) {
                    // The make-out type selects the parse service, and the result below carries
                    // the request serial number, operation type and request entity for it.
                    OperationType operationType = OperationType.fromValue(makeOutRequestEntity.getMakeOutType());
                    ParseMakeOutInvoiceService makeOutInvoiceService = parseMakeOutInvoiceServiceFactory.getServiceBy(operationType);
                    MakeOutResult makeOutResult = new MakeOutResult();
                    makeOutResult.setRequestSerialNo(String.valueOf(makeOutRequestEntity.getSerialNo()));
                    makeOutResult.setOperationType(operationType);
                    List<InvoiceInfo> invoices = queryMakeOutResultResponse.getResult().getInvoices();
                    // The conversion runs only after the emptiness check below. A detail without a
                    // pid therefore surfaces as an exception caught by the outer handler rather
                    // than as a message here, and no business log entry is written for that run.
                    makeOutResult.setRequestEntity(makeOutRequestEntity);
                    // An empty list or a null first entry records a message asking for operations
                    // staff instead of processing; only the first entry is checked for null.
                    if(CollectionUtils.isEmpty(invoices) || null == invoices.get(0)){
                        message = "预制发票id:" + pid + ",补偿机制报文异常,请联系运维相关人员！";

                    }else {
                        // The parse service receives every returned invoice in the older
                        // structure, in the order the platform returned them.
                        makeOutResult.setInvoiceInfoList(transfer2OldVersion(invoices, makeOutRequestEntity.getSerialNo(), pid));
                        makeOutInvoiceService.processMakeOutResult(makeOutResult);
                        message = "预制发票id:" + pid + " 开票成功，正在保存查询的发票信息";
                    }

                } else {
                    message = "预制发票id:" + pid + " 开票成功，未保存查询的发票信息，请联系管理员";
                }
            } else if ("TXWRCT000003".equals(code)) {
                logger.info("Code TXWRCT000003, cannot release preInvoice, preInvoiceId:{}", pid);
                message = "税件返回码TXWRCT000003，建议等待一小时再试";
            } else if ("TXWRCT100138".equals(code)) {
                logger.info("Code TXWRCT100138, pending..., preInvoiceId:{}", pid);
                message = "TXWRCT100138，未保存查询的发票信息，请联系管理员";
            } else {
                logger.info("Code:{} , unlock the preInvoiceId:{}", code, pid);
                // Any other code, whatever its value, is treated as a make-out failure, and the
                // pre-invoice is unlocked so make-out can be started again.
                preInvoiceManager.unLockPreInvoice(Collections.singletonList(pid));
                message = "税件返回开票失败，已解锁预制发票可以重新发起开票";
            }
            // Written for every branch above, including the empty-result branch. An exception from
            // any earlier step skips it.
            recordCompensateToBusinessLog(pid, message);
            return Response.ok(message);
        } catch (Exception e) {
            // The exception's message becomes the failure text, and no business log is written on
            // this path.
            logger.error("queryAndUnlock, exception occurred, message:{}, stackTrace:{}", e.getMessage(), e.getStackTrace());
            return Response.failed(e.getMessage());
        }
    }

    /**
     * Records the compensation under a system user with id 0 and an empty name, using the held
     * group id, or 0 when no user is held. The same message fills both message arguments of the
     * log entity.
     */
    private void recordCompensateToBusinessLog(Long pid, String message) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(0L);
        userInfo.setUserName("");
        userInfo.setGroupId(Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(0L));
        InvSellerBusinessLogEntity entity = businessLogService.buildInvSellerBusinessLogEntity(pid, LogBusinessType.PRE_INVOICE, Integer.valueOf(BusinessOperationType.GET_INVOICE_BY_COMPENSATE.getType()),
                message, message, "", userInfo);
        invSellerBusinessLogDao.insert(entity);
    }

    /***
     * 将查询到的开票结果转换为旧版发票结构
     * @param invoices
     * @param serialNo
     * @param pid
     * @return List<RestInvoiceInfo>
     */
    private List<RestInvoiceInfo> transfer2OldVersion(List<InvoiceInfo> invoices, Long serialNo, Long pid) {
        // Maps each new-format make-out invoice to the older RestInvoiceInfo and keeps the input
        // order. A property copy that skips the control property fills the matching fields first.
        // The blocks below then set the nested parts whose names or types differ, copying each
        // field only when it is non-null. serialNo becomes the request serial number on every
        // invoice, and pid appears only in the error thrown for a detail without its own pid.
        List<RestInvoiceInfo> oldInvoices = Lists.newArrayList();
        for (InvoiceInfo invoice : invoices) {
            RestInvoiceInfo old = new RestInvoiceInfo();
            // Spring's BeanUtils is written out in full because the imported BeanUtils is a
            // different class. Spring's copy matches properties by name and assignable type.
            org.springframework.beans.BeanUtils.copyProperties(invoice, old, new String[]{"control"});
            old.setRequestSerialNo(String.valueOf(serialNo));
            //是否区块链 控制位处理
            if(null != invoice.getBlockChain() && "true".equals(invoice.getBlockChain())){
                old.setIsBlockChain(true);
            }
            if(null != invoice.getBlockChain() && "false".equals(invoice.getBlockChain())){
                old.setIsBlockChain(false);
            }
            //开票信息
            if(null != invoice.getOperator()){
                // The new drawer name becomes the older invoicer name, while the cashier and
                // checker names keep their names.
                old.setOperator(new OperatorInfo());
                if(null != invoice.getOperator().getDrawerName()){
                    old.getOperator().setInvoicerName(invoice.getOperator().getDrawerName());
                }
                if(null != invoice.getOperator().getCashierName()){
                    old.getOperator().setCashierName(invoice.getOperator().getCashierName());
                }
                if(null != invoice.getOperator().getCheckerName()){
                    old.getOperator().setCheckerName(invoice.getOperator().getCheckerName());
                }
            }
            //购方
            if(null != invoice.getPurchaser()){
                // The purchaser's tax code, phone and bank map to tax number, tel and bank name.
                // Name, address and bank account keep their names.
                old.setPurchaser(new RestPurchaserInfo());
                if(null != invoice.getPurchaser().getPurchaserTaxCode()){
                    old.getPurchaser().setPurchaserTaxNo(invoice.getPurchaser().getPurchaserTaxCode());
                }
                if(null != invoice.getPurchaser().getPurchaserTelNo()){
                    old.getPurchaser().setPurchaserTel(invoice.getPurchaser().getPurchaserTelNo());
                }
                if(null != invoice.getPurchaser().getPurchaserBank()){
                    old.getPurchaser().setPurchaserBankName(invoice.getPurchaser().getPurchaserBank());
                }
                if(null != invoice.getPurchaser().getPurchaserName()){
                    old.getPurchaser().setPurchaserName(invoice.getPurchaser().getPurchaserName());
                }
                if(null != invoice.getPurchaser().getPurchaserAddress()){
                    old.getPurchaser().setPurchaserAddress(invoice.getPurchaser().getPurchaserAddress());
                }
                if(null != invoice.getPurchaser().getPurchaserBankAccount()){
                    old.getPurchaser().setPurchaserBankAccount(invoice.getPurchaser().getPurchaserBankAccount());
                }
            }
            //销方
            if(null != invoice.getSeller()){
                // The seller block follows the same renaming as the purchaser: tax code, phone and
                // bank become tax number, tel and bank name.
                old.setSeller(new RestSellerInfo());
                if(null != invoice.getSeller().getSellerTaxCode()){
                    old.getSeller().setSellerTaxNo(invoice.getSeller().getSellerTaxCode());
                }
                if(null != invoice.getSeller().getSellerTelNo()){
                    old.getSeller().setSellerTel(invoice.getSeller().getSellerTelNo());
                }
                if(null != invoice.getSeller().getSellerBank()){
                    old.getSeller().setSellerBankName(invoice.getSeller().getSellerBank());
                }
                if(null != invoice.getSeller().getSellerName()){
                    old.getSeller().setSellerName(invoice.getSeller().getSellerName());
                }
                if(null != invoice.getSeller().getSellerAddress()){
                    old.getSeller().setSellerAddress(invoice.getSeller().getSellerAddress());
                }
                if(null != invoice.getSeller().getSellerBankAccount()){
                    old.getSeller().setSellerBankAccount(invoice.getSeller().getSellerBankAccount());
                }
            }
            //红冲信息
            if(null != invoice.getRedInfo()){
                // Original invoice code, original invoice number and red notification number copy
                // across under the same names.
                old.setRedInfo(new RestRedInfo());
                if(null != invoice.getRedInfo().getOriginalInvoiceCode()){
                    old.getRedInfo().setOriginalInvoiceCode(invoice.getRedInfo().getOriginalInvoiceCode());
                }
                if(null != invoice.getRedInfo().getOriginalInvoiceNo()){
                    old.getRedInfo().setOriginalInvoiceNo(invoice.getRedInfo().getOriginalInvoiceNo());
                }
                if(null != invoice.getRedInfo().getRedNotificationNo()){
                    old.getRedInfo().setRedNotificationNo(invoice.getRedInfo().getRedNotificationNo());
                }
            }
            //机动车销货清单信息
            if(null != invoice.getVehicle()){
                // Most vehicle fields keep their names. Import certification, tax paid proof and
                // the two tax authority fields are renamed, the last two to the older names ending
                // in Na and Co.
                old.setVehicleInfo(new VehicleInfo());
                if(null != invoice.getVehicle().getPurchaserId()){
                    old.getVehicleInfo().setPurchaserId(invoice.getVehicle().getPurchaserId());
                }
                if(null != invoice.getVehicle().getSellerNo()){
                    old.getVehicleInfo().setSellerNo(invoice.getVehicle().getSellerNo());
                }
                if(null != invoice.getVehicle().getManufacturerName()){
                    old.getVehicleInfo().setManufacturerName(invoice.getVehicle().getManufacturerName());
                }
                if(null != invoice.getVehicle().getVehicleType()){
                    old.getVehicleInfo().setVehicleType(invoice.getVehicle().getVehicleType());
                }
                if(null != invoice.getVehicle().getVehicleBrand()){
                    old.getVehicleInfo().setVehicleBrand(invoice.getVehicle().getVehicleBrand());
                }
                if(null != invoice.getVehicle().getProductionArea()){
                    old.getVehicleInfo().setProductionArea(invoice.getVehicle().getProductionArea());
                }
                if(null != invoice.getVehicle().getCertificationNo()){
                    old.getVehicleInfo().setCertificationNo(invoice.getVehicle().getCertificationNo());
                }
                if(null != invoice.getVehicle().getImportCertificationNo()){
                    old.getVehicleInfo().setImportCertificateNo(invoice.getVehicle().getImportCertificationNo());
                }
                if(null != invoice.getVehicle().getCommodityInspectionNo()){
                    old.getVehicleInfo().setCommodityInspectionNo(invoice.getVehicle().getCommodityInspectionNo());
                }
                if(null != invoice.getVehicle().getEngineNo()){
                    old.getVehicleInfo().setEngineNo(invoice.getVehicle().getEngineNo());
                }
                if(null != invoice.getVehicle().getVehicleNo()){
                    old.getVehicleInfo().setVehicleNo(invoice.getVehicle().getVehicleNo());
                }
                if(null != invoice.getVehicle().getTonnage()){
                    old.getVehicleInfo().setTonnage(invoice.getVehicle().getTonnage());
                }
                if(null != invoice.getVehicle().getMaxCapacity()){
                    old.getVehicleInfo().setMaxCapacity(invoice.getVehicle().getMaxCapacity());
                }
                if(null != invoice.getVehicle().getTaxPaidProofNo()){
                    old.getVehicleInfo().setTaxPaidProof(invoice.getVehicle().getTaxPaidProofNo());
                }
                if(null != invoice.getVehicle().getChargeTaxAuthorityName()){
                    old.getVehicleInfo().setChargeTaxAuthorityNa(invoice.getVehicle().getChargeTaxAuthorityName());
                }
                if(null != invoice.getVehicle().getChargeTaxAuthorityCode()){
                    old.getVehicleInfo().setChargeTaxAuthorityCo(invoice.getVehicle().getChargeTaxAuthorityCode());
                }
                //明细级别税收信息
                if(null != invoice.getVehicle().getTaxInfo()){
                    // Tax code and tax code version map to the older goods tax number and goods
                    // number version.
                    old.getVehicleInfo().setTaxInfo(new TaxInfo());
                    if(null != invoice.getVehicle().getTaxInfo().getTaxCode()){
                        old.getVehicleInfo().getTaxInfo().setGoodsTaxNo(invoice.getVehicle().getTaxInfo().getTaxCode());
                    }
                    if(null != invoice.getVehicle().getTaxInfo().getTaxCodeVersion()){
                        old.getVehicleInfo().getTaxInfo().setGoodsNoVer(invoice.getVehicle().getTaxInfo().getTaxCodeVersion());
                    }
                    if(null != invoice.getVehicle().getTaxInfo().getTaxRate()){
                        old.getVehicleInfo().getTaxInfo().setTaxRate(invoice.getVehicle().getTaxInfo().getTaxRate());
                    }
                    //是否享受优惠政策  零税率标识 优惠政策 处理
                    if(null != invoice.getVehicle().getTaxInfo() && "false".equals(invoice.getVehicle().getTaxInfo().getPreferentialTax())){
                        // For vehicle tax info, a preferential flag of "false" becomes "0" and
                        // "true" becomes "1". Any other non-null text passes through unchanged, so
                        // "2" stays "2", and null leaves the flag unset.
                        old.getVehicleInfo().getTaxInfo().setTaxPre("0");
                    }
                    if(null != invoice.getVehicle().getTaxInfo() && "true".equals(invoice.getVehicle().getTaxInfo().getPreferentialTax())){
                        old.getVehicleInfo().getTaxInfo().setTaxPre("1");
                    }
                    if(null != invoice.getVehicle().getTaxInfo().getPreferentialTax()
                            && !"true".equals(invoice.getVehicle().getTaxInfo().getPreferentialTax())
                            && !"false".equals(invoice.getVehicle().getTaxInfo().getPreferentialTax())){
                        old.getVehicleInfo().getTaxInfo().setTaxPre(invoice.getVehicle().getTaxInfo().getPreferentialTax());
                    }
                    if(null != invoice.getVehicle().getTaxInfo().getTaxPolicy()){
                        old.getVehicleInfo().getTaxInfo().setTaxPreCon(invoice.getVehicle().getTaxInfo().getTaxPolicy());
                    }
                    if(null != invoice.getVehicle().getTaxInfo().getZeroTax()){
                        old.getVehicleInfo().getTaxInfo().setZeroTax(invoice.getVehicle().getTaxInfo().getZeroTax());
                    }
                }
            }
            //金额信息块
            if(null != invoice.getInvoiceAmount()){
                // The three invoice totals copy across unchanged.
                old.setAmountInfo(new RestInvoiceAmountInfo());
                if(null != invoice.getInvoiceAmount().getAmountWithTax()){
                    old.getAmountInfo().setAmountWithTax(invoice.getInvoiceAmount().getAmountWithTax());
                }
                if(null != invoice.getInvoiceAmount().getAmountWithoutTax()){
                    old.getAmountInfo().setAmountWithoutTax(invoice.getInvoiceAmount().getAmountWithoutTax());
                }
                if(null != invoice.getInvoiceAmount().getTaxAmount()){
                    old.getAmountInfo().setTaxAmount(invoice.getInvoiceAmount().getTaxAmount());
                }
            }
            //全局状态信息块
            if(null != invoice.getStatusInfo()){
                // Process flag, process code, print flag and process remark copy across unchanged.
                old.setStatusInfo(new InvoiceResultStatusInfo());
                if(null != invoice.getStatusInfo().getProcessFlag()){
                    old.getStatusInfo().setProcessFlag(invoice.getStatusInfo().getProcessFlag());
                }
                if(null != invoice.getStatusInfo().getProcessCode()){
                    old.getStatusInfo().setProcessCode(invoice.getStatusInfo().getProcessCode());
                }
                if(null != invoice.getStatusInfo().getPrintFlag()){
                    old.getStatusInfo().setPrintFlag(invoice.getStatusInfo().getPrintFlag());
                }
                if(null != invoice.getStatusInfo().getProcessRemark()){
                    old.getStatusInfo().setProcessRemark(invoice.getStatusInfo().getProcessRemark());
                }
            }
            //增加终端唯一标识
            if(null != invoice.getTerminalUn()){
                old.setTerminalUn(invoice.getTerminalUn());
            }
            //是否区块链存证 --new  boolean 类型
            if(null != invoice.getBlockChain()){
                // For any non-null value this assignment decides the flag and overrides the
                // earlier exact-string checks. Boolean.parseBoolean ignores case, so "TRUE" gives
                // true, and any other text such as "yes" gives false.
                old.setIsBlockChain(Boolean.parseBoolean(invoice.getBlockChain()));
            }
            //明细数据
            if(null != invoice.getDetails() && invoice.getDetails().size()>0){
                // Details are rebuilt only for a non-empty list; with none, the older invoice
                // keeps whatever the property copy set.
                List<InvoiceDetailInfo> oldDetails = Lists.newArrayList();
                for(com.calnelor.seller.invoice.clientl.v2.mode.InvoiceDetailInfo detail :invoice.getDetails()){
                    InvoiceDetailInfo oldDetail = new InvoiceDetailInfo();
                    // Each detail must carry a pid. The first detail without one aborts the whole
                    // conversion and discards invoices already converted.
                    if(null != detail.getPid()){
                        oldDetail.setPid(detail.getPid());
                    }else{
                        throw new TipsException("补偿接口无明细pid,请联系后台人员确定发票真实状态，预制发票id为：" + pid);
                    }
                    //商品信息块
                    if(null != detail.getProduction()){
                        oldDetail.setProductionInfo(new ProductionInfo());
                        if(null != detail.getProduction().getProductionCode()){
                            // Production code, name, unit name and specification map to cargo
                            // code, cargo name, quantity unit and item spec.
                            oldDetail.getProductionInfo().setCargoCode(detail.getProduction().getProductionCode());
                        }
                        if(null != detail.getProduction().getProductionName()){
                            oldDetail.getProductionInfo().setCargoName(detail.getProduction().getProductionName());
                        }
                        if(null != detail.getProduction().getUnitName()){
                            oldDetail.getProductionInfo().setQuantityUnit(detail.getProduction().getUnitName());
                        }
                        if(null != detail.getProduction().getSpecification()){
                            oldDetail.getProductionInfo().setItemSpec(detail.getProduction().getSpecification());
                        }
                    }
                    //金额填充
                    if(null != detail.getDetailAmount()){
                        oldDetail.setAmountInfo(new InvoiceDetailAmountInfo());
                        if(null != detail.getDetailAmount().getUnitPrice()){
                            // Detail amounts are stored as strings through String.valueOf.
                            oldDetail.getAmountInfo().setUnitPrice(String.valueOf(detail.getDetailAmount().getUnitPrice()));
                        }
                        if(null != detail.getDetailAmount().getQuantity()){
                            oldDetail.getAmountInfo().setQuantity(String.valueOf(detail.getDetailAmount().getQuantity()));
                        }
                        // The amount with tax is derived as amount without tax, taken as zero when
                        // absent, plus tax amount minus tax deduction, each applied only if
                        // present. For example, 100.00 + 13.00 − 5.00 gives "108.00", and a detail
                        // with only a tax amount of 13.00 gives "13.00".
                        BigDecimal amountWithTaxCal = null == detail.getDetailAmount().getAmountWithoutTax() ? BigDecimal.ZERO : detail.getDetailAmount().getAmountWithoutTax();
                        if(null != detail.getDetailAmount().getTaxAmount()){
                            amountWithTaxCal = amountWithTaxCal.add(detail.getDetailAmount().getTaxAmount());

                        }
                        if(null != detail.getDetailAmount().getTaxDedunction()){
                            amountWithTaxCal = amountWithTaxCal.subtract(detail.getDetailAmount().getTaxDedunction());
                        }
                        if(null != amountWithTaxCal){
                            oldDetail.getAmountInfo().setAmountWithTax(String.valueOf(amountWithTaxCal));
                        }
                        if(null != detail.getDetailAmount().getAmountWithoutTax()){
                            oldDetail.getAmountInfo().setAmountWithoutTax(String.valueOf(detail.getDetailAmount().getAmountWithoutTax()));
                        }
                        if(null != detail.getDetailAmount().getTaxAmount()){
                            oldDetail.getAmountInfo().setTaxAmount(String.valueOf(detail.getDetailAmount().getTaxAmount()));
                        }
                        if(null != detail.getDetailAmount().getTaxDedunction()){
                            oldDetail.getAmountInfo().setTaxDedunction(String.valueOf(detail.getDetailAmount().getTaxDedunction()));
                        }
                    }
                    //折扣信息 处理
                    if(null != detail.getDiscountAmount() && null != detail.getDiscountAmount().getDiscountWithoutTax()
                            && BigDecimal.ZERO.compareTo(detail.getDiscountAmount().getDiscountWithoutTax()) !=0){
                        // The discount block is filled only when the discount without tax is
                        // present and non-zero by compareTo, so 0.00 counts as no discount and
                        // gets type "0".
                        oldDetail.setDiscountType("1");//折扣类型：0-无折扣、1-折扣
                        oldDetail.setDiscountInfo(new DiscountInfo());
                        BigDecimal discountRateCalc = null == detail.getDiscountAmount().getDiscountTax()? BigDecimal.ZERO : detail.getDiscountAmount().getDiscountTax() ;
                        if(null != detail.getDiscountAmount().getDiscountWithoutTax() && 0 != detail.getDiscountAmount().getDiscountWithoutTax().compareTo(BigDecimal.ZERO)){
                            // The discount rate is the discount tax divided by the discount
                            // without tax, rounded half up to two places, with a missing tax taken
                            // as zero. For example, 1.30 / 10.00 gives 0.13, and no tax gives
                            // 0.00.
                            discountRateCalc = discountRateCalc.divide(detail.getDiscountAmount().getDiscountWithoutTax(),2,BigDecimal.ROUND_HALF_UP);
                        }else{
                            discountRateCalc = null;
                        }
                        if(null != discountRateCalc){
                            oldDetail.getDiscountInfo().setDiscountRate(String.valueOf(discountRateCalc));
                        }
                        if(null !=detail.getDiscountAmount().getDiscountWithoutTax()){
                            oldDetail.getDiscountInfo().setDiscountWithoutTax(String.valueOf(detail.getDiscountAmount().getDiscountWithoutTax()));
                        }
                        // The discount with tax adds the discount tax, when present, to the
                        // discount without tax. For example, 10.00 + 1.30 gives "11.30"; with no
                        // tax it equals the discount without tax.
                        BigDecimal discountWithTaxCalc = detail.getDiscountAmount().getDiscountWithoutTax();
                        if(null != discountWithTaxCalc && null != detail.getDiscountAmount().getDiscountTax()){
                            discountWithTaxCalc = discountWithTaxCalc.add(detail.getDiscountAmount().getDiscountTax());
                        }
                        if(null != discountWithTaxCalc){
                            oldDetail.getDiscountInfo().setDiscountWithTax(String.valueOf(discountWithTaxCalc));
                        }
                        if(null != detail.getDiscountAmount().getDiscountTax()){
                            oldDetail.getDiscountInfo().setDiscountTax(String.valueOf(detail.getDiscountAmount().getDiscountTax()));
                        }

                    }else{
                        //折扣类型：0-无折扣、1-折扣
                        oldDetail.setDiscountType("0");
                    }
                    //明细级别税率信息 处理
                    if(null != detail.getTax()){
                        // Detail tax info maps tax code to goods tax number, while goods number
                        // version, tax rate, policy and zero tax keep their meaning.
                        oldDetail.setTaxInfo(new TaxInfo());
                        if(null != detail.getTax().getTaxCode()){
                            oldDetail.getTaxInfo().setGoodsTaxNo(detail.getTax().getTaxCode());
                        }
                        if(null != detail.getTax().getGoodsNoVer()){
                            oldDetail.getTaxInfo().setGoodsNoVer(detail.getTax().getGoodsNoVer());
                        }
                        if(null != detail.getTax().getTaxRate()){
                            oldDetail.getTaxInfo().setTaxRate(detail.getTax().getTaxRate());
                        }
                        // Unlike the vehicle tax info, only "true" and "false" are mapped here, to
                        // "1" and "0"; any other preferential value leaves the flag unset.
                        if(null != detail.getTax() && "false".equals(detail.getTax().getPreferentialTax())){
                            oldDetail.getTaxInfo().setTaxPre("0");
                        }
                        if(null != detail.getTax() && "true".equals(detail.getTax().getPreferentialTax())){
                            oldDetail.getTaxInfo().setTaxPre("1");
                        }
                        if(null != detail.getTax().getTaxPolicy()){
                            oldDetail.getTaxInfo().setTaxPreCon(detail.getTax().getTaxPolicy());
                        }
                        if(null != detail.getTax().getZeroTax()){
                            oldDetail.getTaxInfo().setZeroTax(detail.getTax().getZeroTax());
                        }
                    }
                    oldDetails.add(oldDetail);
                }
                old.setDetails(oldDetails);
            }
            oldInvoices.add(old);
        }
        // Logs the whole converted list as JSON before returning it.
        logger.info("Get oldInvoices: {}", JsonUtils.writeObjectToFastJson(oldInvoices));
        return oldInvoices;
    }

    /**
     * 验证并锁定账单和发票的关联关系
     * @param billInvoiceLockMatchedRelationRequest
     * @return
     */
    @Override
    public Response lockBillInvoiceMatchedRelation(BillInvoiceLockMatchedRelationRequest billInvoiceLockMatchedRelationRequest) {
        // Locks only after three checks, each of which returns a failure: the invoice exists in
        // the current group, its matched status equals the unlock value, and its sales bill id
        // equals the one in the request.
        Long invoiceId = billInvoiceLockMatchedRelationRequest.getBillInvoiceMatchedRelationInfo().getInvoiceId();
        InvSellerInvoiceEntity invSellerInvoiceEntity = sellerInvoiceDataService.queryInvoiceById(invoiceId,
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if (Objects.isNull(invSellerInvoiceEntity)) return Response.failed("发票信息未找到,锁定失败.");

        Integer matchedStatus = invSellerInvoiceEntity.getMatchedStatus();
        // A null matched status does not equal the unlock value and is refused.
        if (!InvoiceMatchedStatusEnum.UNLOCK.value().equals(matchedStatus)) return Response.failed("发票已处于解锁状态,不需锁定操作.");

        String salesbillId = invSellerInvoiceEntity.getSalesbillId();
        // The comparison is exact and case-sensitive, so a request naming any other sales bill is
        // refused.
        if (!salesbillId.equals(billInvoiceLockMatchedRelationRequest.getBillInvoiceMatchedRelationInfo().getSalesbillId()))
            return Response.failed("发票关联的业务单不匹配，无法执行锁定操作.");

        try {
            // The manager receives a one-element list and the invoice's own seller group id rather
            // than the current user's. Any exception is logged with its message and turned into a
            // generic failure.
            invoiceAndPreByTransactionalManager.lockBillInvoiceMatchedRelation(Lists.newArrayList(invoiceId), invSellerInvoiceEntity.getSellerGroupId());
            return Response.ok("锁定成功.");
        } catch (Exception e) {
            logger.error("锁定单据与发票之间的关系失败! {}", e.getMessage());
            return Response.failed("锁定失败.");
        }
    }

    /**
     * 验证并解锁账单和发票的关联关系
     * @param billInvoiceUnLockMatchedRelationRequest
     * @return
     */
    @Override
    public Response unLockBillInvoiceMatchedRelation(BillInvoiceLockMatchedRelationRequest billInvoiceUnLockMatchedRelationRequest) {
        // Mirrors the lock path with the status check reversed: the invoice must currently hold
        // the lock value, and the stored and requested sales bill ids must match before the
        // manager unlocks it.
        Long invoiceId = billInvoiceUnLockMatchedRelationRequest.getBillInvoiceMatchedRelationInfo().getInvoiceId();

        InvSellerInvoiceEntity invSellerInvoiceEntity = sellerInvoiceDataService.queryInvoiceById(invoiceId,
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        if (Objects.isNull(invSellerInvoiceEntity)) return Response.failed("发票信息未找到,解锁失败.");

        Integer matchedStatus = invSellerInvoiceEntity.getMatchedStatus();
        // A null matched status does not equal the lock value and is refused.
        if (!InvoiceMatchedStatusEnum.LOCK.value().equals(matchedStatus)) return Response.failed("发票已处于非解锁状态,不需解锁操作.");

        String salesbillId = invSellerInvoiceEntity.getSalesbillId();
        if (!salesbillId.equals(billInvoiceUnLockMatchedRelationRequest.getBillInvoiceMatchedRelationInfo().getSalesbillId()))
            return Response.failed("发票关联的业务单不匹配，无法执行解锁操作.");

        try {
            // As with locking, the invoice's own seller group id is passed, and any exception
            // becomes a logged generic failure.
            invoiceAndPreByTransactionalManager.unLockBillInvoiceMatchedRelation(Lists.newArrayList(invoiceId), invSellerInvoiceEntity.getSellerGroupId());
            return Response.ok("解锁成功.");
        } catch (Exception e) {
            logger.error("解锁单据与发票之间的关系失败! {}", e.getMessage());
            return Response.failed("解锁失败.");
        }
    }
}
