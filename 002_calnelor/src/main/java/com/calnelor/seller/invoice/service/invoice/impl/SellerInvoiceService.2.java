package com.calnelor.seller.invoice.service.invoice.impl;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.BasePrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PrintSellerInvoiceRequest;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceAction;
import com.calnelor.seller.invoice.constant.enums.PrintMode;
import com.calnelor.seller.invoice.constant.enums.PrintType;
import com.calnelor.seller.invoice.constant.enums.SalesListFlag;
import com.calnelor.seller.invoice.constant.enums.SellInvoicePollingURL;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.converters.ConditionConverter;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.facade.PrintInvoiceFacade;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.proxy.model.RestPrintInvoiceResponse;
import com.calnelor.seller.invoice.utils.EntityBuildUtil;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * Starts invoice print jobs. It returns an async response carrying a task id and a polling URL, or
 * a Fail code with a message.
 */
@Service
@AllArgsConstructor
public class SellerInvoiceService {

    private final IDGenerator idGenerator;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final PrintInvoiceFacade printInvoiceFacade;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

    /**
     *
     * 发票信息 打印
     * @param basePrintSellerInvoiceRequest BasePrintSellerInvoiceRequest
     * @return BaseAsyncResponse
     */
    public BaseAsyncResponse basePrintInvoice(BasePrintSellerInvoiceRequest basePrintSellerInvoiceRequest) {

        List<Long> idList = basePrintSellerInvoiceRequest.getInvoiceIdList();
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        if(CollectionUtils.isEmpty(idList)){
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage("发票信息不可以为空");
            return baseAsyncResponse;
        }

        // Null entries are rejected before any query, so the data service never receives a null
        // id.
        if (idList.stream().anyMatch(Objects::isNull)) {
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_PRINT_ERROR.getMessage());
            return baseAsyncResponse;
        }

        // The query is scoped to the current user's group. It receives null when there is no user
        // info.
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByIdList(idList, Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId)
                .orElse(null));

        //验证操作，不符合打印条件时报错处理
        Optional<String> checkResult = printActionCheck(invoiceList, InvoiceAction.PRINT);
        if(checkResult.isPresent()){
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(checkResult.get());
            return baseAsyncResponse;
        }

        // The print history is written before the print call, so it is recorded even if the print
        // fails.
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.PRINT.getType(), idList, null, "", "");

        //taskId统一
        Long txId;
        // A caller-supplied task id is reused so several prints share one id. Otherwise a fresh
        // one is generated.
        if(basePrintSellerInvoiceRequest.getTaskId() != null){
            txId = basePrintSellerInvoiceRequest.getTaskId();
        }else{
            txId = idGenerator.nextId();
        }

        Tuple2<String, RestPrintInvoiceResponse> tupleResponse;

        //全电
        if(TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invoiceList.get(0).getTaxInvoiceSource())){
            tupleResponse = printInvoiceFacade.allElectricPrint(idList, txId, PrintMode.PRINT_INVOICE, invoiceList);
        }else{
            PrintType invoicePrintType = PrintType.GENERAL_PRINT;
            Long deviceId = basePrintSellerInvoiceRequest.getDeviceId();
            String deviceUn = basePrintSellerInvoiceRequest.getDeviceUn();
            String terminalUn = basePrintSellerInvoiceRequest.getTerminalUn();

            tupleResponse = printInvoiceFacade.print(idList, invoicePrintType.value(), txId, PrintMode.PRINT_INVOICE,
                    Tuple.of(basePrintSellerInvoiceRequest.getTerminalId(), terminalUn),
                    Tuple.of(deviceId, deviceUn), invoiceList);
        }

        RestPrintInvoiceResponse printInvoiceResponse = tupleResponse._2();
        // "1" means the print request was accepted. The task id to poll is taken from the first
        // element of the facade's tuple.
        if ("1".equals(printInvoiceResponse.getCode())) {
            baseAsyncResponse.setCode(BaseAsyncResponse.OK);
            AsyncModel result = EntityBuildUtil
                    .createAsyncModel(tupleResponse._1, SellInvoicePollingURL.BASE_INVOICE_PRINT.value());
            baseAsyncResponse.setResult(result);
        } else {
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(printInvoiceResponse.getMessage());
        }

        return baseAsyncResponse;
    }

    /**
     * Declared mid-class, but as final fields they are still parameters of the Lombok-generated
     * constructor.
     */
    private final InvoiceQueryFacade invoiceQueryFacade;

    private final ConditionConverter conditionConverter;

    /**
     * 发票信息 打印
     * @param request PrintSellerInvoiceRequest
     * @return BaseAsyncResponse
     */
    public BaseAsyncResponse printInvoice(PrintSellerInvoiceRequest request) {
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        List<InvSellerInvoiceEntity> invoiceList = invoiceQueryFacade
                .queryAllInvoices(conditionConverter.convert(request, UserRole.SELLER.value()), InvoiceConstants.INVOICE_FIELDS, "printInvoice");

        if(CollectionUtils.isEmpty(invoiceList)){
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage("发票信息不可以为空");
            return baseAsyncResponse;
        }

        // The batch limit is checked before the print rules, and its value is formatted into the
        // error message.
        if(invoiceList.size() > InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT.intValue()){
            baseAsyncResponse.setCode(0);
            baseAsyncResponse.setMessage(String.format(SellerInvoiceOperationError.SELLER_INVOICE_PRINT_LIMIT_ERROR.getMessage(), InvoiceConstants.INVOICE_BATCH_PRINT_LIMIT));
            return baseAsyncResponse;
        }

        //验证操作，不符合打印条件时报错处理
        Optional<String> checkResult = printActionCheck(invoiceList, InvoiceAction.PRINT);
        if(checkResult.isPresent()){
            baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
            baseAsyncResponse.setMessage(checkResult.get());
            return baseAsyncResponse;
        }

        List<Long> invoiceIds = invoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());

        // The print history is written before the print call, so it is recorded whether or not
        // printing is accepted.
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.PRINT.getType(), invoiceIds, null, "", "");

        Long txId = idGenerator.nextId();

        Tuple2<String, RestPrintInvoiceResponse> tupleResponse;
        //全电
        if(TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(invoiceList.get(0).getTaxInvoiceSource())){
            // The all-electric route rejects printing invoices and sales lists together. Here "0"
            // requests both.
            if("0".equals(request.getPrintContent())){
                baseAsyncResponse.setCode(BaseAsyncResponse.Fail);
                baseAsyncResponse.setMessage("全电纸票不支持同时打印发票和销货清单");
                return baseAsyncResponse;
            }

            //全电
            tupleResponse = printInvoiceFacade.allElectricPrint(invoiceIds, txId, PrintMode.PRINT_INVOICE, invoiceList);
        }else{
            List<String> supportServiceForInv = request.getSupportServiceForInv();
            // TAXPLATE_PRINT needs both "print" and "make" among the supported services. Any other
            // combination falls back to GENERAL_PRINT.
            PrintType invoicePrintType = (supportServiceForInv.contains("print") && supportServiceForInv.contains("make")) ? PrintType.TAXPLATE_PRINT : PrintType.GENERAL_PRINT;
            String deviceUn = request.getDeviceUn();
            String terminalUn = request.getTerminalUn();

            // A device check failure comes back as a ready-made response and is returned
            // unchanged.
            Optional<BaseAsyncResponse> checkPrintDevice = checkPrintDevice(invoiceList, deviceUn, invoicePrintType.value());
            if(checkPrintDevice.isPresent()){
                return checkPrintDevice.get();
            }

            tupleResponse = printInvoiceFacade.print(invoiceIds, invoicePrintType.value(), txId, PrintMode.PRINT_INVOICE,
                    Tuple.of(request.getPrintInvoiceTerminalId(), terminalUn), Tuple.of(request.getDeviceIdForInv(), deviceUn), invoiceList);
        }

        RestPrintInvoiceResponse printInvoiceResponse = tupleResponse._2();
        if ("1".equals(printInvoiceResponse.getCode())) {
            String taskId = txId + "";

            //如果要求销货清单打印
            //需要判断发票的销货清单标识是否为需要打印否则不打印
            String printContent = ((request.getPrintSellListTerminalId() != null && request.getPrintSellListTerminalId() != 0L)) ? request.getPrintContent() : "1";
            // The flag is compared as a string, so a null flag becomes "null" and that invoice is
            // left out of the sales-list batch.
            List<InvSellerInvoiceEntity> saleListInvoices = invoiceList.stream().filter(r -> SalesListFlag.SALES_LIST_FLAG.value().equals(String.valueOf(r.getSaleListFileFlag(  )))).collect(Collectors.toList());
            List<Long> saleListInvoiceIds = saleListInvoices.stream().map(BaseEntity::getId).collect(Collectors.toList());
            if ("0".equals(printContent) && CollectionUtils.isNotEmpty(saleListInvoices)){
                List<String> supportServiceForList = request.getSupportServiceForList();
                PrintType saleListPrintType = (supportServiceForList.contains("print") && supportServiceForList.contains("make")) ? PrintType.TAXPLATE_PRINT : PrintType.GENERAL_PRINT;
                // The sales list gets its own transaction id, separate from the invoice print
                // task.
                Long saleListTxId = idGenerator.nextId();

                Tuple2<String, RestPrintInvoiceResponse> printSellListTupleResponse;
                //全电
                if(TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(saleListInvoices.get(0).getTaxInvoiceSource())){
                    printSellListTupleResponse = printInvoiceFacade.allElectricPrint(saleListInvoiceIds, saleListTxId, PrintMode.PRINT_SALELIST, saleListInvoices);
                }else{
                    printSellListTupleResponse = printInvoiceFacade.print(saleListInvoiceIds, saleListPrintType.value(), saleListTxId, PrintMode.PRINT_SALELIST,
                            Tuple.of(request.getPrintSellListTerminalId(), request.getTerminalUn()), Tuple.of(request.getDeviceIdForList(), request.getDeviceUn()), saleListInvoices);
                }

                RestPrintInvoiceResponse printSaleListResponse =printSellListTupleResponse._2();
                if ("1".equals(printSaleListResponse.getCode())) {
                    //如果打印成功需要重置taskId为发票和清单的taskId
                    taskId = txId + "," + saleListTxId;
                    baseAsyncResponse.setMessage("发票和销货清单打印都成功");
                }else{
                    baseAsyncResponse.setMessage("发票打印成功,但是销货清单打印失败");
                }
            }

            // A failed sales list does not fail the call: the invoices were already accepted, so
            // the code stays OK and only the message reports the partial failure.
            baseAsyncResponse.setCode(BaseResponse.OK);
            AsyncModel asyncModel = EntityBuildUtil.createAsyncModel(taskId, SellInvoicePollingURL.INVOICE_PRINT.value());
            asyncModel.setInterval(2000);
            //每一张票最多等待1分钟
            asyncModel.setMaxCount(invoiceIds.size() * 30);
            baseAsyncResponse.setResult(asyncModel);
        } else {
            baseAsyncResponse.setCode(BaseResponse.Fail);
            baseAsyncResponse.setMessage(printInvoiceResponse.getMessage());
        }

        return baseAsyncResponse;
    }

}
