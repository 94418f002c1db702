package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.seller.invoice.client.model.IssuePreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceItemInfo;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.IssueMode;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.TableEnum;
import com.calnelor.seller.invoice.constant.enums.TaxWareDeployType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.helper.handler.MakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.repository.daoext.InvBusinessLogExtDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import net.drarano.mybatis.batch.BatchParameter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SellerPreInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    @Autowired
    private MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;

    @Autowired
    private InvBusinessLogExtDao businessLogExtDao;

    @Autowired
    private RabbitmqService rabbitmqService;

    private final PreInvoiceConverter preInvoiceConverter;

    private final PreInvoiceDataService preInvoiceDataService;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final BusinessLogService businessLogService;

    private final PreInvoiceItemDataService preInvoiceItemDataService;

    private final IDGenerator idGenerator;

    private final InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;

    /**
     * 计算浮动行金额操作。
     *
     * @param preInvoiceItemInfo
     */
    private void updatePreInvoiceItemAmount(PreInvoiceItemInfo preInvoiceItemInfo) {
        // With no user in context, the group id is null and is still passed to the lookups and the
        // update.
        final Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        InvSellerPreInvoiceItemEntity itemEntity = preInvoiceItemDataService.queryByItemId(preInvoiceItemInfo.getPreInvoiceItemId(), sellerGroupId);
        if (itemEntity == null) {
            throw new IllegalArgumentException(String.format("id = [%s] pre invoice item not found", preInvoiceItemInfo.getPreInvoiceItemId()));
        }
        InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(itemEntity.getPreInvoiceId(), sellerGroupId);
        // Deleted or abandoned pre-invoices cannot be recalculated.
        if (preInvoiceEntity == null || PreInvoiceStatusEnum.DELETE.getValue().equals(preInvoiceEntity.getStatus()) ||
                PreInvoiceStatusEnum.ABANDONED.getValue().equals(preInvoiceEntity.getStatus())) {
            throw new IllegalArgumentException("数据状态不合法");
        }
        BigDecimal floatingAmount = new BigDecimal(preInvoiceItemInfo.getAmount().doubleValue());
        // The floating amount is added to the stored amount without tax, and the sum is rounded to
        // cents. For example, 100.00 + 0.005 = 100.005, which rounds to 100.01.
        BigDecimal amountWithoutTax = itemEntity.getAmountWithoutTax().add(floatingAmount).setScale(2, RoundingMode.HALF_UP);
        InvSellerPreInvoiceItemEntity updateObj = new InvSellerPreInvoiceItemEntity();
        updateObj.setAmountWithoutTax(amountWithoutTax);
        // Only the delta from this request is stored here, not a running total of earlier floats.
        updateObj.setFloatingAmount(floatingAmount);
        BigDecimal quantity = itemEntity.getQuantity();
        // The unit price is recomputed from the new amount at 15 decimal places. For example,
        // 100.01 / 3 = 33.336666666666667. Quantity must be non-zero, because BigDecimal.divide
        // throws ArithmeticException on zero.
        updateObj.setUnitPrice(amountWithoutTax.divide(quantity, 15, RoundingMode.HALF_UP));
        // Tax is taken from the new amount without tax, not from the old tax. For example, 100.01
        // × 0.13 = 13.0013, which rounds to 13.00. The amount with tax then becomes 113.01.
        BigDecimal taxAmount = amountWithoutTax.multiply(itemEntity.getTaxRate()).setScale(2, RoundingMode.HALF_UP);
        updateObj.setTaxAmount(taxAmount);
        updateObj.setAmountWithTax(taxAmount.add(amountWithoutTax).setScale(2, RoundingMode.HALF_UP));
        updateObj.setUpdateTime(DateTime.now().toDate());
        updateObj.setId(preInvoiceItemInfo.getPreInvoiceItemId());
        log.info("update preInvoiceItem obj = {}", updateObj);
        preInvoiceItemDataService.updateByItemId(updateObj, preInvoiceItemInfo.getPreInvoiceItemId(), sellerGroupId);
    }

    /**
     * Sorts in place: batch number descending, then id descending. If either id is null, the two
     * documents compare as equal and keep their stable-sort order.
     */
    public void sortPreInvoiceList(List<PreInvoiceDocument> PreInvoiceDocuments) {
        //排序，按照批次号降序，id降序
        Collections.sort(PreInvoiceDocuments, new Comparator<PreInvoiceDocument>() {
            @Override
            public int compare(PreInvoiceDocument o1, PreInvoiceDocument o2) {
                long i = o2.getBatchNo() - o1.getBatchNo();
                if (i == 0) {
                    if (o2.getId() != null && o1.getId() != null) {
                        long k = o2.getId() - o1.getId();
                        return Long.signum(k);
                    }
                    return 0;
                }
                return i > 0 ? 1 : -1;
            }
        });
    }

    public BaseAsyncResponse makeOut(MakeOutType makeOutType,
                                     MakeOutPreInvoiceInfo makeOutPreInvoiceInfo,
                                     boolean autoFlag,
                                     Integer autoInvoiceFlag) {
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        // terminalType is excluded from the copy because the request carries it as a string. It is
        // parsed into the enum below, but only when no issuer is given. Otherwise it stays null
        // unless something sets it later.
        BeanUtils.copyProperties(makeOutPreInvoiceInfo, makeOutPreInvoiceDomain, new String[]{"terminalType"});
        makeOutPreInvoiceDomain.setAutoFlag(autoFlag);
        makeOutPreInvoiceDomain.setAutoInvoiceFlag(autoInvoiceFlag);
        makeOutPreInvoiceDomain.setMakeOutType(makeOutType);
        makeOutPreInvoiceDomain.setIsNaturalSystemFlag(
                Optional.ofNullable(makeOutPreInvoiceDomain.getIsNaturalSystemFlag()).orElse(Boolean.FALSE));

        if (makeOutType == MakeOutType.MAKE) {
            makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_INVOICE);
        } else {
            makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_AND_PRINT);
        }
        try {
            if (StringUtils.isBlank(makeOutPreInvoiceInfo.getIssuer())) {
                if (!NumberUtils.isParsable(makeOutPreInvoiceInfo.getTerminalType())) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage("终端类型参数不合法.");
                    return baseAsyncResponse;
                }
                makeOutPreInvoiceDomain.setTerminalType(TerminalType.formValue(Integer.valueOf(makeOutPreInvoiceInfo.getTerminalType())));
                // The GUO_XIN deploy type is only accepted with a server terminal.
                if (TaxWareDeployType.GUO_XIN.getValue().equals(makeOutPreInvoiceDomain.getDeployType()) && TerminalType.SERVER != makeOutPreInvoiceDomain.getTerminalType()) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage(String.format("部署类型为%s时，终端类型只能为服务器", TaxWareDeployType.GUO_XIN.getDescription()));
                    return baseAsyncResponse;
                }
            }

            makeOutPreInvoiceDomain.setFrom(1);
            // domain.txId赋值
            if (makeOutPreInvoiceInfo.getTaskId() != null) {
                makeOutPreInvoiceDomain.setTxId(makeOutPreInvoiceInfo.getTaskId());
            } else {
                makeOutPreInvoiceDomain.setTxId(idGenerator.nextId());
            }
            makeOutPreInvoiceDomain.setRetryTraceNo(makeOutPreInvoiceInfo.getRetryTraceNo());
            List<InvSellerPreInvoiceEntity> preInvoiceEntities = businessCheck(makeOutPreInvoiceDomain, Optional.ofNullable(makeOutPreInvoiceInfo.getIsMultiInvoiceType()).orElse(false));
            // The red-flush audit check runs only for an automatic call that covers exactly one
            // pre-invoice.
            if (preInvoiceEntities.size() == 1 && autoFlag) {
                InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceEntities.get(0);
                ResponseData responseDataFail = checkOriginInvoiceAuditPass(preInvoiceEntity, TableEnum.SALESBILL_TABLE.getValue());
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(0L);
                userInfo.setUserName("系统");
                userInfo.setGroupId(preInvoiceEntity.getSellerGroupId());
                // The business log is written under a system user with id 0, scoped to the
                // pre-invoice's seller group. It is inserted before the check result is looked at.
                InvSellerBusinessLogEntity entity = businessLogService.buildInvSellerBusinessLogEntity(preInvoiceEntity.getId(), LogBusinessType.PRE_INVOICE, Integer.valueOf(7), "红冲校验", "【" + DateTools.getTimeStr() + "】" + "时间，原蓝票未红冲审批或者红冲审批未通过.", "", userInfo);
                businessLogExtDao.batchInsertBusinessLog(BatchParameter.wrap(Lists.newArrayList(entity)));
                if (responseDataFail != null) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage("原蓝票未红冲审批或者红冲审批未通过.");

                    return baseAsyncResponse;
                }
            }
            updateSellerName(makeOutPreInvoiceDomain);
            //纳税人区分自然人单系统、非自然人单系统
            MakeOutInvoiceService makeOutInvoiceService;
            // A null or natural-system terminal routes to the all-electric service picked by
            // invoice type. The service is chosen once and reused for every group below, even
            // though the groups differ by invoice type.
            if (null != makeOutPreInvoiceDomain.getTerminalType() && makeOutPreInvoiceDomain.getTerminalType() != TerminalType.NATURAL_SYSTEM) {
                makeOutInvoiceService = makeOutInvoiceServiceFactory.selectMakeOutServiceBy(makeOutPreInvoiceDomain.getTerminalType());
            } else {
                makeOutInvoiceService = makeOutInvoiceServiceFactory.queryMakeOutQdService(makeOutPreInvoiceDomain.getInvoiceType());
            }
            // This collects only all-electric red pre-invoices: negative amount with tax and a
            // non-blank red notification number.
            List<String> qdRedConfirmationNoList = makeOutPreInvoiceDomain.getPreInvoiceEntityList().stream()
                .filter(r -> InvoiceType.isAllElectric(r.getInvoiceType()) && r.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 && StringUtils.isNotBlank(r.getRedNotificationNo()))
                .map(InvSellerPreInvoiceEntity::getRedNotificationNo).collect(Collectors.toList());
            Map<String, RedConfirmationData> redConfirmationWithRedInvoiceMap = getValidRedConfirmationWithRedInvoiceList(qdRedConfirmationNoList);
            // 按发票类型及原票是否有对应的红字确认单分组
            Map<Tuple2<String, Boolean>, List<InvSellerPreInvoiceEntity>> preInvoicesGroupByInvoiceTypeAndRedInvoice = makeOutPreInvoiceDomain.getPreInvoiceEntityList().stream()
                .collect(Collectors.groupingBy(r -> Tuple.of(r.getInvoiceType(), redConfirmationWithRedInvoiceMap.containsKey(r.getOriginInvoiceNo()))));
            long taskId = makeOutPreInvoiceDomain.getTxId();
            for (Map.Entry<Tuple2<String, Boolean>, List<InvSellerPreInvoiceEntity>> entry : preInvoicesGroupByInvoiceTypeAndRedInvoice.entrySet()) {
                // Each group works on its own copy with a fresh serial number. All groups share
                // the one tx id, which is also the task id returned to the caller.
                MakeOutPreInvoiceDomain domain = preInvoiceConverter.copy(makeOutPreInvoiceDomain);
                domain.setInvoiceType(entry.getKey()._1);
                domain.setPreInvoiceIds(entry.getValue().stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
                domain.setPreInvoiceEntityList(entry.getValue());
                domain.setSerialNo(idGenerator.nextId());
                // 有对应红字确认单时，按原票号带上确认单数据
                if (entry.getKey()._2) {
                    // Collectors.toMap throws IllegalStateException if two pre-invoices in the
                    // group reference the same original invoice number.
                    Map<String, RedConfirmationData> map = entry.getValue().stream()
                        .map(r -> redConfirmationWithRedInvoiceMap.get(r.getOriginInvoiceNo())).filter(Objects::nonNull)
                        .collect(Collectors.toMap(RedConfirmationData::getOriginalInvoiceNo, r -> r));
                    domain.setRedConfirmationDataMap(map);
                }
                makeOutInvoiceService.makeOut(domain);
            }

            baseAsyncResponse.setCode(BaseAsyncResponse.OK);
            baseAsyncResponse.setResult(createAsyncModel(taskId));
        } catch (Exception e) {
            log.error("makeOut.error:{}", e.getMessage(), e);
            baseAsyncResponse.setCode(Response.Fail);
            baseAsyncResponse.setMessage(e.getMessage());
            return baseAsyncResponse;
        } finally {
            // This runs for every non-OK outcome, including early returns. The failure message is
            // written back for all ids from the request.
            if (Objects.nonNull(baseAsyncResponse) && !BaseAsyncResponse.OK.equals(baseAsyncResponse.getCode()) &&
                    Objects.nonNull(makeOutPreInvoiceInfo) && CollectionUtils.isNotEmpty(makeOutPreInvoiceInfo.getPreInvoiceIds())) {
                invoiceFailReasonWriteBillService.failReasonWriteBillService(makeOutPreInvoiceInfo.getPreInvoiceIds(),
                        Lists.newArrayList(),
                        Lists.newArrayList(),
                        Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),
                        "makeOutFail",
                        baseAsyncResponse.getMessage());
            }
        }
        // 发送到批量开票队列中
        try {
            log.info("批量开具发送请求开始：{}",JSON.toJSONString(makeOutPreInvoiceDomain.getLeftPreInvoiceIds()));
            // The queue step runs only after a successful make-out. It sends the left pre-invoice
            // ids for batch issuing.
            if (!CommonTools.isEmpty(makeOutPreInvoiceDomain.getLeftPreInvoiceIds())) {
                HashMap<String, Object> headers = Maps.newHashMap();
                headers.put("taskId", makeOutPreInvoiceDomain.getTxId());
                // preInvoiceNum is the count of ids in this domain, not the count of left ids.
                headers.put("preInvoiceNum", makeOutPreInvoiceDomain.getPreInvoiceIds().size());
                UserInfo userInfo = userInfoHolder.get();
                // 存放租户信息到header中
                headers.put("userInfo", userInfo != null ? JsonUtils.writeObjectToFastJson(userInfo) : null);
                makeOutPreInvoiceDomain.setGroupId(userInfo != null ? String.valueOf(userInfoHolder.get().getGroupId()) : null);
                // The entity list is cleared before serialising, so the message carries ids rather
                // than full entities.
                makeOutPreInvoiceDomain.setPreInvoiceEntityList(null);
                log.info("批量开具发送请求开始PRE_INVOICE_MAKE_OUT：{}",JSON.toJSONString(makeOutPreInvoiceDomain));
                rabbitmqService.send("pre.invoice.make.out.queue", com.calnelor.seller.invoice.utils.JsonUtils.toJson(makeOutPreInvoiceDomain), headers);
            }
        } catch (Exception e) {
            log.error("批量开具发送失败：", e);
        }
        return baseAsyncResponse;
    }

    /**
     * Any exception rolls back the transaction. Check failures, by contrast, return a Fail
     * response and do not throw.
     */
    @Transactional(rollbackFor = Exception.class)
    public BaseAsyncResponse issue(IssueMode issueMode, IssuePreInvoiceRequest request, String backUpDrawer) {
        log.info("sellerPreInvoiceService issue, request: {}, mode:{}", JsonUtils.writeObjectToJson(request), issueMode);

        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();

        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        makeOutPreInvoiceDomain.setAutoFlag(false);
        makeOutPreInvoiceDomain.setAutoInvoiceFlag(null);

        if (Objects.isNull(issueMode)) {
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage("未知开具类型");
            return baseAsyncResponse;
        }

        // The issue mode's value must also be a MakeOutType value. Otherwise a TipsException is
        // thrown.
        makeOutPreInvoiceDomain.setMakeOutType(ValueEnum.getEnumByValue(MakeOutType.class, issueMode.getValue()).orElseThrow(() -> new TipsException("未知开具类型")));

        if(IssueMode.ISSUE == issueMode) {
            makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_INVOICE);
        } else {
            makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_AND_PRINT);
        }

        // Two ids are drawn in one call: the first is the tx id, the second the serial number.
        long[] uniqueIds = idGenerator.nextId(2);

        makeOutPreInvoiceDomain.setTxId(uniqueIds[0]);
        makeOutPreInvoiceDomain.setSerialNo(uniqueIds[1]);
        makeOutPreInvoiceDomain.setRetryTraceNo(null);

        makeOutPreInvoiceDomain.setNextInvoiceNo(request.getNextInvoiceNo());
        makeOutPreInvoiceDomain.setNextInvoiceCode(request.getNextInvoiceCode());

        // A null result means the check passed. Otherwise the message is the error enum's
        // description, or the text when the enum is null. The terminal and invoice type read below
        // are set nowhere else in this method.
        Tuple2<ErrorCodeEnum, String> checkResult = issueCheck(request, issueMode, makeOutPreInvoiceDomain, TableEnum.SSO_TABLE.getValue());
        if(Objects.nonNull(checkResult)) {
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage(Optional.ofNullable(checkResult._1()).map(r -> r.getDescription()).orElse(checkResult._2()));
            return baseAsyncResponse;
        }

        makeOutPreInvoiceDomain.setBackupDrawer(backUpDrawer);

        MakeOutInvoiceService makeOutInvoiceService = null;

        if (null != makeOutPreInvoiceDomain.getTerminalType() && makeOutPreInvoiceDomain.getTerminalType() != TerminalType.NATURAL_SYSTEM) {
            makeOutInvoiceService = makeOutInvoiceServiceFactory.selectMakeOutServiceBy(makeOutPreInvoiceDomain.getTerminalType());
        } else {
            makeOutInvoiceService = makeOutInvoiceServiceFactory.queryMakeOutQdService(makeOutPreInvoiceDomain.getInvoiceType());
        }

        // Here the task id comes from the make-out service, not from the tx id as in makeOut.
        Long taskId = makeOutInvoiceService.makeOut(makeOutPreInvoiceDomain);

        baseAsyncResponse.setCode(BaseAsyncResponse.OK);

        baseAsyncResponse.setResult(createAsyncModel(taskId));

        log.info("baseAsyncResponse = {}", baseAsyncResponse);
        return baseAsyncResponse;
    }
}
