package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.model.MsDeviceInfo;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.BillNoRequest;
import com.calnelor.seller.invoice.client.model.MakeOutStatusData;
import com.calnelor.seller.invoice.client.model.MakeOutStatusInfo;
import com.calnelor.seller.invoice.client.model.NextInvoiceRequest;
import com.calnelor.seller.invoice.client.model.NotMakeOutInvoiceResponse;
import com.calnelor.seller.invoice.client.model.PrintInvoiceInfo;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.IssueMode;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.constant.enums.TaxDeviceType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.models.CreditLimitSnapShot;
import com.calnelor.seller.invoice.models.businessdomian.AsyncModelBuild;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.taxware.contract.allelectric.message.GetNextInvoiceNoMessage;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4AttrInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4Request;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4Response;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.RequestHead;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple;
import io.vavr.Tuple3;
import io.vavr.control.Either;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RBucket;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Prepares the data around invoice issuing: it requests the next invoice number and code, builds
 * make-out status details and looks up pending pre-invoices.
 */
@Service
public class SellerPreInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    @Autowired
    private OperationLogManager operationLogManager;

    @Autowired
    InvoiceApiProxy invoiceApiProxy;

    private final RedissonClient redissonClient;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final IDGenerator idGenerator;

    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    private void setInvoiceInfo(MakeOutStatusInfo makeOutStatusInfo, List<Long> preInvoiceId, Long sellerGroupId) {
        // A null or empty id list leaves the print list on the status info as it was, rather than
        // setting it to empty.
        if (CollectionUtils.isEmpty(preInvoiceId)) {
            return;
        }
        List<InvSellerInvoiceEntity> invoiceEntities = sellerInvoiceDataService
            .queryByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceId), sellerGroupId);
        // Invoices are ordered by number so the print list follows number order. Every entity
        // needs a non-null invoice number, since Comparator.comparing throws on a null key.
        invoiceEntities.sort(Comparator.comparing(InvSellerInvoiceEntity::getInvoiceNo));
        List<PrintInvoiceInfo> printInvoiceInfoList = new ArrayList<>(invoiceEntities.size());
        invoiceEntities.forEach(invoiceEntity -> {
            PrintInvoiceInfo printInvoiceInfo = new PrintInvoiceInfo();
            printInvoiceInfo.setInvoiceId(invoiceEntity.getId());
            printInvoiceInfo.setInvoiceNo(invoiceEntity.getInvoiceNo());
            printInvoiceInfo.setInvoiceCode(invoiceEntity.getInvoiceCode());
            printInvoiceInfoList.add(printInvoiceInfo);
        });
        makeOutStatusInfo.setPrintInvoiceInfoList(printInvoiceInfoList);
    }

    private void fillMakeOutStatusInfo(InvSellerMakeOutRequestEntity makeOutRequest, MakeOutStatusData makeOutStatusData) {
        makeOutStatusData.setTerminalType(makeOutRequest.getTerminalType());
        makeOutStatusData.setOperationType(makeOutRequest.getMakeOutType());
        makeOutStatusData.setInvoiceType(makeOutRequest.getInvoiceType());
        //处理全电相关逻辑
        if (InvoiceType.fromValue(makeOutRequest.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
            makeOutStatusData.setSingleReturn(true);
            makeOutStatusData.setIssuer(makeOutRequest.getTerminalCode());
            // The credit limit is looked up only once at least one request has finished, success
            // or failure; while everything is still processing it stays unset.
            if ((makeOutStatusData.getSuccessedNum() + makeOutStatusData.getFailedNum()) > 0) {
                makeOutStatusData.setCreditLimit(queryCreditLimit(makeOutRequest.getSellerTaxNo()));
            }
        } else if (makeOutStatusData.getSingleReturn() && StringUtils.isNotBlank(makeOutRequest.getDeviceUn())) {
            MsDeviceInfo deviceInfo = localConfigMetadataCacheManager
                .getDeviceInfoByDeviceUn(makeOutRequest.getDeviceUn());
            if (Objects.nonNull(deviceInfo)) {
                makeOutStatusData.setDeviceName(deviceInfo.getDeviceName());
                makeOutStatusData.setDeviceNo(deviceInfo.getDeviceNo());
                TaxDeviceType deviceTypeEnum = (TaxDeviceType) ValueEnum.getEnumByValue(TaxDeviceType.class, deviceInfo.getTaxDeviceInfo().getTaxDeviceType()).orElse(null);
                // An unknown tax device type gives an empty type name rather than null.
                makeOutStatusData.setDeviceTypeName(null != deviceTypeEnum ? deviceTypeEnum.getDescription() : "");
                makeOutStatusData.setTaxDeviceMachineNo(deviceInfo.getTaxDeviceInfo().getTaxDeviceMachineNo());
            }
        }
    }

    private BigDecimal queryCreditLimit(String sellerTaxNo) {
        // The credit limit is cached under the bare seller tax number as key. Null is returned
        // both when the key is absent and when it holds anything other than a CreditLimitSnapShot.
        RBucket<Object> creditLimitBuket = redissonClient.getBucket(sellerTaxNo);
        if (!creditLimitBuket.isExists()) {
            return null;
        }
        if (creditLimitBuket.get() instanceof CreditLimitSnapShot) {
            return ((CreditLimitSnapShot) creditLimitBuket.get()).getCreditLimit();
        }
        return null;
    }

    /**
     * Counts requests by status and returns them as (success, failed, processing). This order
     * differs from the order the counters are declared in. Statuses other than these three are not
     * counted.
     */
    private Tuple3<Integer, Integer, Integer> parseIssueReturn(List<InvSellerMakeOutRequestEntity> operationEntities) {
        Integer successNum = 0;
        Integer failedNum = 0;
        Integer processNum = 0;
        for (InvSellerMakeOutRequestEntity operationEntity : operationEntities) {
            log.info("OperationEntity id={}, status = {}", operationEntity.getId(), operationEntity.getProcessStatus());
            if (RequestStatus.PROCESSING.value() == operationEntity.getProcessStatus()) {
                processNum++;

            } else if (RequestStatus.SUCCESS.value() == operationEntity.getProcessStatus()) {
                successNum++;
            } else if (RequestStatus.FAIL.value() == operationEntity.getProcessStatus()) {
                failedNum++;
            }
        }
        return Tuple.of(successNum, failedNum, processNum);
    }

    public BaseAsyncResponse sendQueryNextInvoiceRequest(NextInvoiceRequest nextInvoiceRequest) {
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        // One generated id serves as transaction id, serial number, all-electric task id and the
        // async id returned to the caller, so these must stay the same value.
        long serialNo = idGenerator.nextId();
        UserInfo userInfo = userInfoHolder.get();
        // All-electric requests are keyed by seller tax number and issuer, both required. Other
        // sources go through device and terminal.
        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(nextInvoiceRequest.getTaxInvoiceSource())) {
            if (StringUtils.isBlank(nextInvoiceRequest.getSellerTaxNo())) {
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage("获取下一张发票号码代码失败，原因: 销方税号不能为空");
                return baseAsyncResponse;
            }
            if (StringUtils.isBlank(nextInvoiceRequest.getIssuer())) {
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage("获取下一张发票号码代码失败，原因: 全电开票人不能为空");
                return baseAsyncResponse;
            }
            // 乐企渠道开票人,暂不支持全电特殊票种及纸票开具
            boolean isNaturalSystemFlag = Optional.ofNullable(nextInvoiceRequest.getIsNaturalSystemFlag()).orElse(Boolean.FALSE);
            // A null flag counts as false. For this channel, NORMAL and SPECIAL types stop here,
            // before any operation row is written.
            if (StringUtils.equalsAny(nextInvoiceRequest.getInvoiceType(), InvoiceType.NORMAL.value(), InvoiceType.SPECIAL.value()) && isNaturalSystemFlag) {
                baseAsyncResponse.setMessage("乐企渠道开票人,暂不支持全电特殊票种及纸票开具!");
                return baseAsyncResponse;
            }
            // The requested invoice kind is mapped to its all-electric invoice type before the
            // call.
            InvoiceType invoiceTypeEnum = InvoiceType.getByInvoiceKindAndTaxInvoiceSource(nextInvoiceRequest.getInvoiceType(), TaxInvoiceSource.ALL_ELECTRIC.getValue());
            GetNextInvoiceNoMessage.Request restRequest = new GetNextInvoiceNoMessage.Request();
            restRequest.setInvoiceType(invoiceTypeEnum.value());
            restRequest.setIssuer(nextInvoiceRequest.getIssuer());
            restRequest.setSellerTaxNo(nextInvoiceRequest.getSellerTaxNo());
            //全电异步
            restRequest.setTaskId(String.valueOf(serialNo));

            InvSellerOperationEntity operationEntity = new InvSellerOperationEntity();
            operationEntity.setTxId(serialNo);
            operationEntity.setSerialNo(serialNo);
            operationEntity.setOperationType(OperationType.REQUEST_NEXT_INVOICE.getValue());
            operationEntity.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
            // All-electric requests have no terminal, so the business id is fixed at 0.
            operationEntity.setBusinessId(0L);
            operationEntity.setCreateTime(new Date());
            operationEntity.setSellerGroupId(userInfo.getGroupId());
            operationEntity.setBusinessData(nextInvoiceRequest.getRequestSource());
            operationEntity.setUpdateTime(new Date());
            operationEntity.setOperatorId(userInfo.getUserId());
            //直接保存 不回滚
            sellerInvoiceOperationDataService.batchInsertOperationWithTransactionNew(Lists.newArrayList(operationEntity));

            // The operation row above is written through its own new transaction before the remote
            // call, so it stays stored even when the call throws or reports failure; the serial
            // number ties the later asynchronous result back to this row.
            log.info("invoker taxwareInvoice.invoiceGetNextInvoiceNo4Post, params = {}", JsonUtils.writeObjectToJson(restRequest));
            try {
                GetNextInvoiceNo4Response response = invoiceApiProxy.allElectricGetNextInvoiceNoCode(restRequest, String.valueOf(userInfo.getGroupId()));
                log.info("invoker taxwareInvoice.invoiceGetNextInvoiceNo4Post, response = {}", JSON.toJSONString(response));
                // A non-success response returns without touching the operation row; only the
                // exception path below marks it failed.
                if (!isSuccess(response)) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage(String.format("获取下一张发票号码代码失败，原因: %s", response.getHead().getMessage()));
                    return baseAsyncResponse;
                }
            } catch (Exception e) {
                operationLogManager.updateLogStatusFail(Lists.newArrayList(nextInvoiceRequest.getTenantId()), serialNo, e.getMessage());
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage(String.format("获取下一张发票号码代码失败，原因: %s", e.getMessage()));
                return baseAsyncResponse;
            }
        } else {
            GetNextInvoiceNo4AttrInfo getNextInvoiceNo4AttrInfo = new GetNextInvoiceNo4AttrInfo();
            // The tax device side receives the same serial number as a string.
            getNextInvoiceNo4AttrInfo.setSerialNo(serialNo + "");
            getNextInvoiceNo4AttrInfo.setDeviceId(nextInvoiceRequest.getDeviceId());
            getNextInvoiceNo4AttrInfo.setTerminalId(nextInvoiceRequest.getTerminalId());
            getNextInvoiceNo4AttrInfo.setInvoiceMainType(nextInvoiceRequest.getInvoiceType());
            log.info("获取下一张发票号码代码---deviceUn：{}，terminalUn：{}", nextInvoiceRequest.getDeviceUn(),
                nextInvoiceRequest.getTerminalUn());
            String deviceUn = nextInvoiceRequest.getDeviceUn();
            String terminalUn = nextInvoiceRequest.getTerminalUn();
            // The terminal is checked only when both the device number and the seller tax number
            // are given; otherwise the device and terminal from the request are sent unchanged.
            if (StringUtils.isNotBlank(deviceUn) && StringUtils.isNotBlank(nextInvoiceRequest.getSellerTaxNo())) {
                InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
                preInvoice.setSellerTaxNo(nextInvoiceRequest.getSellerTaxNo());
                preInvoice.setInvoiceType(nextInvoiceRequest.getInvoiceType());
                Either<ErrorCodeEnum, Tuple3<String, String, Integer>> eitherResult = checkTerminal(deviceUn, terminalUn,
                    preInvoice, IssueMode.ISSUE_PRINT);
                if (eitherResult.isLeft()) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage(String.format("获取下一张发票号码代码失败，原因: %s", eitherResult.getLeft().getDescription()));
                    return baseAsyncResponse;
                }
                Tuple3<String, String, Integer> terminalTuple = eitherResult.get();
                // checkTerminal can replace both values: element one is the terminal, element two
                // the device. The third element is not used here.
                terminalUn = terminalTuple._1();
                deviceUn = terminalTuple._2();
            }
            getNextInvoiceNo4AttrInfo.setDeviceUn(deviceUn);
            getNextInvoiceNo4AttrInfo.setTerminalUn(terminalUn);

            RequestHead head = new RequestHead();
            head.setTenantId(String.valueOf(userInfo.getGroupId()));
            head.setTenantName(userInfo.getGroupName());
            head.setDebug("");

            GetNextInvoiceNo4Request getNextInvoiceNo4Request = new GetNextInvoiceNo4Request();
            getNextInvoiceNo4Request.setAttr(getNextInvoiceNo4AttrInfo);
            getNextInvoiceNo4Request.setHead(head);

            InvSellerOperationEntity operationEntity = new InvSellerOperationEntity();
            operationEntity.setTxId(serialNo);
            operationEntity.setSerialNo(serialNo);
            operationEntity.setOperationType(OperationType.REQUEST_NEXT_INVOICE.getValue());
            operationEntity.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
            // A missing terminal id is stored as 0, the same as the all-electric branch.
            operationEntity
                .setBusinessId(Optional.ofNullable(nextInvoiceRequest.getTerminalId()).orElse(0L));
            operationEntity.setCreateTime(new Date());
            operationEntity.setSellerGroupId(userInfo.getGroupId());
            operationEntity.setBusinessData(nextInvoiceRequest.getRequestSource());
            operationEntity.setUpdateTime(new Date());
            operationEntity.setOperatorId(userInfo.getUserId());

            //直接保存 不回滚
            sellerInvoiceOperationDataService.batchInsertOperationWithTransactionNew(Lists.newArrayList(operationEntity));

            log.info("invoker taxwareInvoice.invoiceGetNextInvoiceNo4Post, params = {}", JSON.toJSONString(getNextInvoiceNo4Request));
            try {
                GetNextInvoiceNo4Response response = invoiceApiProxy.invoiceGetNextInvoiceNo4Post(getNextInvoiceNo4Request);
                log.info("invoker taxwareInvoice.invoiceGetNextInvoiceNo4Post, response = {}", JSON.toJSONString(response));
                if (!isSuccess(response)) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage(String.format("获取下一张发票号码代码失败，原因: %s", response.getHead().getMessage()));
                    return baseAsyncResponse;
                }
            } catch (Exception e) {
                operationLogManager.updateLogStatusFail(Lists.newArrayList(nextInvoiceRequest.getTenantId()), serialNo, e.getMessage());
                baseAsyncResponse.setCode(BaseResponse.Fail);
                baseAsyncResponse.setMessage(String.format("获取下一张发票号码代码失败，原因: %s", e.getMessage()));
                return baseAsyncResponse;
            }
        }
        //获取下一张发票号码代码成功
        baseAsyncResponse.setCode(BaseResponse.OK);
        // The async result carries the serial number, which is how the caller matches the later
        // pushed result to this request.
        baseAsyncResponse.setResult(new AsyncModelBuild().builder(String.valueOf(serialNo), true).build());
        return baseAsyncResponse;
    }

    private boolean isSuccess(GetNextInvoiceNo4Response response) {
        // Success means a non-null response whose head code is 1; any other code counts as
        // failure.
        return (response != null) && (response.getHead().getCode() == 1);
    }

    public NotMakeOutInvoiceResponse queryNotMakeOutInvoice(BillNoRequest billNoRequest) {
        NotMakeOutInvoiceResponse response = NotMakeOutInvoiceResponse.createEmptyResponse();
        // queryPreInvoice fills the given response; when it returns true, a fresh empty response
        // is returned and whatever it filled is dropped.
        if (queryPreInvoice(billNoRequest, response)) {
            return NotMakeOutInvoiceResponse.createEmptyResponse();
        }
        return response;
    }

}
