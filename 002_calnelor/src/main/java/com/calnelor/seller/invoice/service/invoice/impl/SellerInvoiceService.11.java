package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.AllElectricPaperPrintForClientVo;
import com.calnelor.seller.invoice.client.model.InvoiceSendFPGJRequest;
import com.calnelor.seller.invoice.client.model.InvoiceSendToFPGJ;
import com.calnelor.seller.invoice.client.model.PageQueryData;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedFlagEnum;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceAction;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.PrintMode;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.converters.ConditionConverter;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.facade.PrintInvoiceFacade;
import com.calnelor.seller.invoice.helper.UserHolderHelper;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.entity.GenePreInvoiceAndItemsForInvoiceOperate;
import com.calnelor.seller.invoice.models.entity.InvoiceOperationResult;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.CooperationService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.utils.DesUtil;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple3;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings({"all"})
public class SellerInvoiceService{

    private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

    private final IDGenerator idGenerator;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final InvoiceQueryFacade invoiceQueryFacade;

    private final PrintInvoiceFacade printInvoiceFacade;

    private final ConditionConverter conditionConverter;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final CooperationService cooperationService;

    private final UserHolderHelper userHolderHelper;

    private final PreInvoiceOperationDataService preInvoiceOperationDataService;

    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    public Response sendInvoiceToFPGJ(InvoiceSendFPGJRequest request) {
        if (Objects.isNull(request)) {
            return Response.failed("参数不能为空");
        }
        String errorMsg = request.checkInfo();
        if (StringUtils.isNotBlank(errorMsg)) {
            return Response.failed(errorMsg);
        }

        StringBuilder errorBuffer = new StringBuilder();
        List<InvoiceSendToFPGJ> invoiceSendToFPGJList = request.getInvoiceSendToFPGJList();
        for (InvoiceSendToFPGJ invoice : invoiceSendToFPGJList) {
            InvSellerInvoiceEntity invoiceEntity = sellerInvoiceDataService.queryByInvoiceNoCode(invoice.getInvoiceNo(), invoice.getInvoiceCode(), invoice.getSellerGroupId());
            if (Objects.isNull(invoiceEntity)) {
                errorBuffer.append("发票不存在invoiceCode:" + invoice.getInvoiceCode() + ",invoiceNo" + invoice.getInvoiceNo() + "； ");
                continue;
            }

            String error = cooperationService.sendFpgjForManualSend(invoiceEntity, userInfoHolder.get());
            if (StringUtils.isNotBlank(error)) {
                errorBuffer.append(error);
            }
        }
        errorMsg = errorBuffer.toString();
        if (StringUtils.isNotBlank(errorMsg)) {
            return Response.failed(errorMsg);
        }
        return Response.ok("下发第三方成功");
    }

    private void insertFailRedMakeOutRequest(MakeOutPreInvoiceDomain preInvoiceDomain, InvoiceOperationResult
            invoiceOperationResult, String reason, String customReason) {
        preInvoiceDomain.setPreInvoiceIds(invoiceOperationResult.getRedPreInvoiceIds());
        List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoiceAndItems = invoiceOperationResult.getRedPreInvoiceAndItems();
        preInvoiceDomain.setPreInvoiceEntityList(redPreInvoiceAndItems.stream().map(GenePreInvoiceAndItemsForInvoiceOperate::getGenePreInvoice).collect(Collectors.toList()));
        HashMap<String, String> map = Maps.newHashMap();
        map.put("redFlushRemark", reason);
        map.put("customRedFlushReason", customReason);
        String mapResultReason = JsonUtils.writeObjectToJson(map);
        preInvoiceDomain.setReason(mapResultReason);

        List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDomain.getPreInvoiceEntityList();
        List<InvSellerMakeOutRequestEntity> entityList = new ArrayList<>(preInvoiceList.size());
        int count = 0;
        //可能是纯红或者蓝充红预开票蓝字处理
        List<InvSellerPreInvoiceEntity> redBlueInvoiceList = preInvoiceList.stream().filter(r -> PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value().equals(r.getRedFlag()) ||
                PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value().equals(r.getRedFlag())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(redBlueInvoiceList)) {
            return;
        }
        for (InvSellerPreInvoiceEntity preInvoice : redBlueInvoiceList) {
            InvSellerMakeOutRequestEntity operationEntity = new InvSellerMakeOutRequestEntity();
            operationEntity.setId(idGenerator.nextId());
            operationEntity.setTxId(preInvoiceDomain.getTxId());
            operationEntity.setSellerGroupId(preInvoice.getSellerGroupId());
            operationEntity.setPurchaserGroupId(preInvoice.getPurchaserGroupId());
            operationEntity.setSellerTaxNo(preInvoice.getSellerTaxNo());
            operationEntity.setPurchaserTaxNo(preInvoice.getPurchaserTaxNo());
            operationEntity.setPreInvoiceId(preInvoice.getId());
            operationEntity.setInvoiceType(preInvoice.getInvoiceType());
            operationEntity.setTerminalCode(preInvoiceDomain.getTerminalCode());
            count++;
            operationEntity.setSort(count);
            if (Objects.nonNull(preInvoiceDomain.getAutoInvoiceFlag())) {
                operationEntity.setAutoFlag(preInvoiceDomain.getAutoInvoiceFlag());
            } else {
                operationEntity.setAutoFlag(preInvoiceDomain.isAutoFlag() ? AutoInvoiceFlag.AUTO.value() : AutoInvoiceFlag.MANUAL.value());
            }
            operationEntity.setSerialNo(preInvoiceDomain.getSerialNo());
            operationEntity.setProcessStatus(RequestStatus.FAIL.value());
            operationEntity.setProcessRemark(RequestStatus.FAIL.name());
            operationEntity.setReason(preInvoiceDomain.getReason());
            operationEntity.setRetryTimes(1);
            operationEntity.setDeviceUn(Optional.ofNullable(preInvoiceDomain.getDeviceUn()).orElse(""));
            operationEntity.setTerminalUn(Optional.ofNullable(preInvoiceDomain.getTerminalUn()).orElse(""));
            operationEntity.setMakeOutType(preInvoiceDomain.getOperationType().getValue());
            operationEntity.setTerminalType(null != preInvoiceDomain.getTerminalType()?preInvoiceDomain.getTerminalType().getValue():0);
            if (preInvoiceDomain.getReleaseType() != null) {
                operationEntity.setReleaseType(preInvoiceDomain.getReleaseType());
            } else {
                operationEntity.setReleaseType(0);
            }
            if (InvoiceType.fromValue(preInvoice.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
                operationEntity.setTerminalCode(preInvoiceDomain.getIssuer());
            }
            operationEntity.setOperationName(userHolderHelper.getCreateUserName());
            operationEntity.setOperatorId(userHolderHelper.getCreateUserId());
            entityList.add(operationEntity);
        }

        preInvoiceOperationDataService.batchInsertMakeOutRequestWithNewTransaction(entityList);
    }

    /**
     * @Description 打印全电纸票
     */
    public Response<PageQueryData<String>> printElectricPaperInvoice(PrintSellerInvoiceRequest request) {
        Response<PageQueryData<String>> response = new Response<>();

        // 查询发票信息
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade.queryAllInvoices(
                conditionConverter.convert(request, UserRole.SELLER.value()),
                InvoiceConstants.INVOICE_FIELDS, "printInvoice");
        if (CollectionUtils.isEmpty(invoiceList)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("发票信息不可以为空");
            return response;
        }
        // 约束：一次打印的发票数不能超过上限
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT.intValue()) {
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage(String.format(SellerInvoiceOperationError.SELLER_INVOICE_PRINT_LIMIT_ERROR.getMessage(),
                    InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT));
            return response;
        }
        // 打印的发票必须都为全电纸票
        if (invoiceList.stream().anyMatch(inv ->
                !InvoiceType.CZ.value().equals(inv.getInvoiceType()) && !InvoiceType.SZ.value().equals(inv.getInvoiceType()))) {
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage("打印的发票必须都为全电纸票");
            return response;
        }

        // 校验是否允许打印
        Optional<String> checkResult = printActionCheck(invoiceList, InvoiceAction.PRINT);
        if (checkResult.isPresent()) {
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage(checkResult.get());
            return response;
        }

        // 全电纸票不支持同时打印发票和销货清单
        if ("0".equals(request.getPrintContent())) {
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage("全电纸票不支持同时打印发票和销货清单");
            return response;
        }

        // 保存操作日志
        List<Long> invoiceIds = invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
        this.invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.PRINT.getType(), invoiceIds,
                null, "", "");

        // 获取打印类别
        PrintMode printMode = "1".equals(request.getPrintContent()) ? PrintMode.PRINT_INVOICE : PrintMode.PRINT_SALELIST;
        Tuple3<String, List<AllElectricPaperPrintForClientVo>, List<InvSellerOperationEntity>> tuple = printInvoiceFacade
                .allElectricPaperPrint(invoiceIds, printMode, invoiceList);
        if (StringUtils.isNotBlank(tuple._1())) {
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage(tuple._1());
            return response;
        }
        if (CollectionUtils.isEmpty(tuple._2()) || CollectionUtils.isEmpty(tuple._3())) {
            response.setCode(BaseAsyncResponse.Fail);
            response.setMessage("打印失败");
            return response;
        }

        List<String> invoiceCipherList = Lists.newArrayList();
        for (AllElectricPaperPrintForClientVo vo : tuple._2()) {
            if (Objects.nonNull(vo)) {
                invoiceCipherList.add(DesUtil.encryptBySymmetry(
                        JSON.toJSONString(vo, SerializerFeature.WriteMapNullValue), "CHANGEME"));
            }
        }

        // 保存操作报文
        sellerInvoiceOperationDataService.batchInsertOperationWithTransactionNew(tuple._3());

        response.setCode(BaseAsyncResponse.OK);
        response.setMessage("获取成功!");
        response.setResult(new PageQueryData<>((long) invoiceCipherList.size(), invoiceCipherList));
        return response;
    }

}
