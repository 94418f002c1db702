/*
 * Turns stored seller invoices into print jobs along three paths: a paper print request sent
 * through the invoice API, an all-electric batch print request sent through the same proxy, and
 * per-invoice all-electric paper print payloads that are returned to a client to print itself. The
 * two API paths share a Redis list and lock that reject a repeat of the same id list within a
 * short window. Both record one operation row per invoice after the remote call. The client path
 * builds its operation rows up front and returns them to the caller unsaved. The paper and client
 * paths both take unit price decimal scales from PriceScaleToTaxWareHelper, keyed by pre-invoice
 * id.
 */
package com.calnelor.seller.invoice.facade.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.invoice.transfer.TransferHelper;
import com.calnelor.invoice.transfer.enums.ETaxPreConEnum;
import com.calnelor.invoice.transfer.enums.ImmediateCAndREnum;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.invoice.client.model.AllElectricPaperPrintForClientVo;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceItemDiscountFlag;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PrintContentFlag;
import com.calnelor.seller.invoice.constant.enums.PrintMode;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.SalesListFlag;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TaxPres;
import com.calnelor.seller.invoice.constant.enums.TaxWareInvoiceStyleType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.facade.PrintInvoiceFacade;
import com.calnelor.seller.invoice.helper.manager.PriceScaleToTaxWareHelper;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.seller.invoice.service.proxy.model.InvoiceNoCode;
import com.calnelor.seller.invoice.service.proxy.model.RestPrintInvoiceRequest;
import com.calnelor.seller.invoice.service.proxy.model.RestPrintInvoiceResponse;
import com.calnelor.seller.invoice.service.proxy.model.RestPrintInvoiceV2Request;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestDiscountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceControlInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceDetailAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestOperatorInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPrintInvoiceDetail;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPrintInvoices;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestProductionInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPurchaserInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestRedInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestSellerInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestTaxInfo;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.taxware.contract.allelectric.message.AeBatchInvoicePrintMessage;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.javatuples.Pair;
import org.redisson.api.RList;
import org.redisson.api.RLock;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Spring service whose collaborators all arrive through the constructor; apart from the injected
 * queue prefix it keeps no mutable state, so concurrent calls share only Redis and the data
 * services.
 */
@Service
public class PrintInvoiceFacadeImpl implements PrintInvoiceFacade {

    private static final Logger log = LoggerFactory.getLogger(PrintInvoiceFacadeImpl.class);

    /**
     * Used only for the duplicate-print guard: a Redis list of id-list hash codes, plus a lock
     * around the check-and-add on that list.
     */
    private final RedissonClient redissonClient;

    /**
     * Supplies the serial number that ties a request to its operation rows, and in the client path
     * also the transaction id.
     */
    private final IDGenerator idGenerator;

    /**
     * Every path reads the current user's id and group id from here, so these methods need a
     * request that has a bound user.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;

    /**
     * Maps each pre-invoice id to the number of decimal places to print unit prices with; a
     * missing entry means the unscaled price is printed.
     */
    private final PriceScaleToTaxWareHelper priceScaleToTaxWareHelper;

    private final InvoiceApiProxy invoiceApiProxy;

    /**
     * Its V2 print switch selects the paper request format and whether invoices with different
     * special flags may be printed together.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    /**
     * Queried only for invoices whose special flag needs extra content, to fetch the special
     * addition content that is copied into the client payload.
     */
    private final UltramanInvoiceDataService ultramanInvoiceDataService;


    /**
     * Base name of the Redis dedup list and of its lock. The paper path appends the print mode
     * value, giving each mode its own list and lock; the all-electric path uses the bare name for
     * every mode.
     */
    private static final String PRINT_REDIS_KEY = "printInvoiceIdList";

    /**
     * Verification platform address that is copied unchanged into every client paper print
     * payload.
     */
    private static final String QD_CHECK_PLATFORM = "https://inv-veri.chinatax.gov.cn/";

    /**
     * Optional prefix for the result queue name in client payloads; when it is blank, the bare
     * queue name is used.
     */
    @Value("${xplat.aws.sqs.receiver.queueName.prefix}")
    private String receiverQueuePrefix;

    public PrintInvoiceFacadeImpl(RedissonClient redissonClient, IDGenerator idGenerator, UserInfoHolder<UserInfo> userInfoHolder, SellerInvoiceItemDataService sellerInvoiceItemDataService, PriceScaleToTaxWareHelper priceScaleToTaxWareHelper, InvoiceApiProxy invoiceApiProxy, SellerInvoiceProperties sellerInvoiceProperties, SellerInvoiceOperationDataService sellerInvoiceOperationDataService, UltramanInvoiceDataService ultramanInvoiceDataService) {
        this.redissonClient = redissonClient;
        this.idGenerator = idGenerator;
        this.userInfoHolder = userInfoHolder;
        this.sellerInvoiceItemDataService = sellerInvoiceItemDataService;
        this.priceScaleToTaxWareHelper = priceScaleToTaxWareHelper;
        this.invoiceApiProxy = invoiceApiProxy;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.sellerInvoiceOperationDataService = sellerInvoiceOperationDataService;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
    }

    /**
     * Delegates to the builder and sender, then logs the whole result under a label chosen by the
     * print mode. The returned pair holds the caller's txId as a string and the remote response.
     */
    @Override
    public Tuple2<String, RestPrintInvoiceResponse> print(List<Long> idList, String printType, Long txId, PrintMode printMode, Tuple2<Long, String> terminalInfo, Tuple2<Long, String> deviceInfo, List<InvSellerInvoiceEntity> invoiceList) {
        Tuple2<String, RestPrintInvoiceResponse> tupleResult = createPrintRequestAndPrint(idList, deviceInfo, terminalInfo, printMode, printType, txId, invoiceList);
        log.info("{}:{}", PrintMode.PRINT_INVOICE == printMode ? "printInvoiceResponse" : "printSaleListResponse", JsonUtils.writeObjectToJson(tupleResult));
        return tupleResult;
    }


    /**
     * Paper print flow: guard against a repeat submission, build one operation row per invoice,
     * choose the V1 or V2 request format, call the API, then store the rows with a status that
     * depends on the response code.
     */
    private Tuple2<String, RestPrintInvoiceResponse> createPrintRequestAndPrint(List<Long> invoiceIdList, Tuple2<Long, String> deviceInfo, Tuple2<Long, String> terminalInfo, PrintMode printMode, String printType, Long txId, List<InvSellerInvoiceEntity> invoiceList) {
        // The key is the List hash code, which depends on the elements and their order. For
        // example, [1, 2] and [2, 1] give different keys, so reordered ids are not treated as a
        // repeat.
        Long hashCode = (long) invoiceIdList.hashCode();
        RList<Long> rList = redissonClient.getList(PRINT_REDIS_KEY + printMode.value());
        // The lock makes contains-then-add atomic across instances, so two identical submissions
        // cannot both pass the check.
        RLock printLock = redissonClient.getLock(PRINT_REDIS_KEY + printMode.value() + ":lock");
        // The lock is taken before the try block, and the finally block releases it even when the
        // duplicate check throws.
        printLock.lock();
        try {
            if (rList.contains(hashCode)) {
                throw new TipsException("发票正在打印中");
            }
            rList.add(hashCode);
            // The expiry applies to the whole list, and each add resets it, so all entries
            // disappear three seconds after the latest submission for this mode. The entry is
            // never removed when printing finishes; until that expiry, a repeat of the same id
            // list gets the TipsException.
            rList.expire(3, TimeUnit.SECONDS);
        } finally {
            printLock.unlock();
        }
        // One serial number is shared by every operation row and by the request, linking the
        // stored rows to this call.
        Long serialNo = idGenerator.nextId();
        // Defaults to CLIENT and is then overwritten by each invoice in turn, so the last
        // invoice's terminal type decides the API route. An empty list keeps CLIENT.
        Integer terminalType = TerminalType.CLIENT.getValue();
        //是否都是同种类型的特殊发票
        List<InvSellerOperationEntity> operationEntities = Lists.newArrayList();
        List<Long> preIds = Lists.newArrayList();
        // Collects distinct special-invoice flags. With the V2 switch off, the second distinct
        // flag throws inside the loop, before any request is sent or any row is stored.
        Set<Integer> specialInvoiceSet = Sets.newHashSet();
        Long userId = userInfoHolder.get().getUserId();
        for (InvSellerInvoiceEntity invSellerInvoiceEntity : invoiceList) {
            preIds.add(invSellerInvoiceEntity.getPreInvoiceId());
            terminalType = invSellerInvoiceEntity.getTerminalType();
            specialInvoiceSet.add(invSellerInvoiceEntity.getSpecialInvoiceFlag());
            if (!sellerInvoiceProperties.getInvoicePrintV2Switch() && specialInvoiceSet.size() > 1) {
                throw new TipsException("不同的特殊发票不可以混合一起打印");
            }
            InvSellerOperationEntity operation = new InvSellerOperationEntity();
            operation.setTxId(txId);
            operation.setSerialNo(serialNo);
            operation.setBusinessId(invSellerInvoiceEntity.getId());
            operation.setOperationType(OperationType.PRINT_INVOICE.getValue());
            operation.setSellerGroupId(invSellerInvoiceEntity.getSellerGroupId());
            operation.setOperatorId(userId);
            operationEntities.add(operation);
        }
        RestPrintInvoiceResponse response;
        Long groupId = userInfoHolder.get().getGroupId();

        // True when any invoice's flag, in string form, equals OIL or VEHICLE. This forces the V2
        // request even when the switch is off, and it widens the success test below.
        Boolean specialInvoiceFlag = invoiceList.stream().anyMatch(r -> StringUtils.equalsAny(String.valueOf(r.getSpecialInvoiceFlag()), SpecialInvoiceFlagEnum.OIL.getValue(), SpecialInvoiceFlagEnum.VEHICLE.getValue()));
        // Scales are looked up by pre-invoice id within the current user's group, and are then
        // applied per invoice while its details are built.
        Map<Long, Integer> priceScaleMap = priceScaleToTaxWareHelper.getScaleByInvoices(preIds, String.valueOf(groupId));

        // The V1 request is always built, even when V2 is sent, because the V2 request copies its
        // serial number, terminal, device, mode and print type from it. Building it also queries
        // the item rows of every invoice.
        RestPrintInvoiceRequest restPrintInvoiceRequest = convertToRestPrintRequest(deviceInfo, terminalInfo, printMode, printType, priceScaleMap, invoiceList, terminalType, groupId, String.valueOf(serialNo));

        if (sellerInvoiceProperties.getInvoicePrintV2Switch() || specialInvoiceFlag) {
            RestPrintInvoiceV2Request printInvoiceV2Request = toRestPrintInvoiceV2Request(invoiceList, restPrintInvoiceRequest);
            // The V2 call takes the seller tax number from the first invoice, so an empty invoice
            // list throws IndexOutOfBoundsException here.
            response = invoiceApiProxy.invoicePrintV2Fast4Post(printInvoiceV2Request, String.valueOf(groupId), invoiceList.get(0).getSellerTaxNo(), terminalType);
        } else {
            response = invoiceApiProxy.invoicePrint4Post(restPrintInvoiceRequest, terminalType, String.valueOf(groupId));
        }

        // Code "1", or "TXWR000000" when a special flag is present, marks every row PROCESSING.
        // Any other code marks every row PROCESS_FAIL, with the response message as the remark.
        if ("1".equals(response.getCode()) || (specialInvoiceFlag && "TXWR000000".equals(response.getCode()))) {
            operationEntities.forEach(operator -> operator.setProcessStatus(RequestLogStatus.PROCESSING.getValue()));
        } else {
            operationEntities.forEach(operator -> {
                operator.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
                operator.setProcessRemark(response.getMessage());
            });
        }
        // Rows are stored in both outcomes, so a rejected print still leaves a failure record per
        // invoice. Nothing is stored when an exception is thrown earlier.
        sellerInvoiceOperationDataService.batchInsertOperationWithTransactionNew(operationEntities);
        // Returns the caller's txId, not the serial number generated here.
        return Tuple.of(String.valueOf(txId), response);
    }

    /**
     * The V2 request identifies invoices only by number and code, and takes its invoice type from
     * the first invoice. The remote side prints from its own data, not from the line detail.
     */
    private RestPrintInvoiceV2Request toRestPrintInvoiceV2Request(List<InvSellerInvoiceEntity> invoiceList, RestPrintInvoiceRequest restPrintInvoiceRequest) {
        RestPrintInvoiceV2Request printRequest = new RestPrintInvoiceV2Request();
        printRequest.setSerialNo(restPrintInvoiceRequest.getSerialNo());
        printRequest.setInvoiceType(invoiceList.get(0).getInvoiceType());
        printRequest.setTerminalUn(restPrintInvoiceRequest.getTerminalUn());
        printRequest.setDeviceUn(restPrintInvoiceRequest.getDeviceUn());
        printRequest.setMode(restPrintInvoiceRequest.getMode());
        printRequest.setPrintType(restPrintInvoiceRequest.getPrintType());
        // Sorted by invoice number, in the same order as the V1 invoice list, so both formats list
        // invoices alike.
        List<InvoiceNoCode> invoiceNoCodeList = invoiceList.stream().map(this::toInvoiceNoCode).sorted(Comparator.comparing(InvoiceNoCode::getInvoiceNo)).collect(Collectors.toList());
        printRequest.setInvoiceList(invoiceNoCodeList);
        return printRequest;
    }

    private InvoiceNoCode toInvoiceNoCode(InvSellerInvoiceEntity invoice) {
        InvoiceNoCode invoiceNoCode = new InvoiceNoCode();
        invoiceNoCode.setInvoiceNo(invoice.getInvoiceNo());
        invoiceNoCode.setInvoiceCode(invoice.getInvoiceCode());
        return invoiceNoCode;
    }

    /**
     * Builds the full-content V1 request: device, terminal, mode and serial fields, then one fully
     * populated invoice body per entity.
     */
    private RestPrintInvoiceRequest convertToRestPrintRequest(Tuple2<Long, String> deviceInfo, Tuple2<Long, String> terminalInfo, PrintMode printMode, String printType, Map<Long, Integer> priceScaleMap, List<InvSellerInvoiceEntity> invoiceList, Integer terminalType, Long groupId, String serialNo) {
        RestPrintInvoiceRequest restPrintInvoiceRequest = new RestPrintInvoiceRequest();
        // A null device id is sent as 0. The terminal id and both names are passed through as they
        // are, including nulls.
        restPrintInvoiceRequest.setDeviceId(Optional.ofNullable(deviceInfo._1()).orElse(0L));
        restPrintInvoiceRequest.setDeviceUn(deviceInfo._2());
        restPrintInvoiceRequest.setTerminalId(terminalInfo._1());
        restPrintInvoiceRequest.setTerminalUn(terminalInfo._2());
        restPrintInvoiceRequest.setMode(printMode.value());
        restPrintInvoiceRequest.setPrintType(printType);
        restPrintInvoiceRequest.setSerialNo(serialNo);
        restPrintInvoiceRequest.setGroupId(String.valueOf(groupId));
        // Only UKEY terminals set the type field. For other terminal types, or a null type, the
        // field stays unset.
        if (terminalType != null && terminalType.intValue() == TerminalType.UKEY.getValue()) {
            restPrintInvoiceRequest.setType("vukey");
        }
        List<RestPrintInvoices> restPrintInvoices = invoiceList.stream().map(r -> {
            //修改价格小数位builPaperPrintDetailList 逻辑一样，如有修改，同步修改。
            Integer scale = priceScaleMap.get(r.getPreInvoiceId());
            // Items are fetched per invoice by its own id and seller group. The scale is null when
            // the helper returned nothing for that pre-invoice id.
            return buildRestPrintInvoices(r, sellerInvoiceItemDataService.queryItemByInvoiceId(r.getId(), r.getSellerGroupId()), scale);
        }).sorted(Comparator.comparing(RestPrintInvoices::getInvoiceNo)).collect(Collectors.toList());
        restPrintInvoiceRequest.setInvoiceList(restPrintInvoices);
        restPrintInvoiceRequest.setAllowSingleReturn(true);
        return restPrintInvoiceRequest;
    }


    /**
     * 开票请求主体
     */
    private RestPrintInvoices buildRestPrintInvoices(InvSellerInvoiceEntity entity, List<InvSellerInvoiceItemEntity> itemList, Integer scale) {
        // Copies the header fields, then attaches the amount, control, operator, purchaser, seller
        // and red-letter sections, and one detail per item.
        RestPrintInvoices restPrintInvoices = new RestPrintInvoices();
        restPrintInvoices.setMachineCode(entity.getMachineCode());
        restPrintInvoices.setCheckCode(entity.getCheckCode());
        restPrintInvoices.setCipherText(entity.getCipherText());
        restPrintInvoices.setCipherTextTwoCode(entity.getCipherTextTwoCode());
        restPrintInvoices.setInvoiceCode(entity.getInvoiceCode());
        // Only the day part of the paper draw date is sent.
        restPrintInvoices.setInvoiceDate(DateTools.dateToStringForDay(entity.getPaperDrawDate()));
        restPrintInvoices.setInvoiceNo(entity.getInvoiceNo());
        restPrintInvoices.setInvoiceType(entity.getInvoiceType());
        restPrintInvoices.setRemark(entity.getRemark());
        restPrintInvoices.setPid(String.valueOf(entity.getPreInvoiceId()));
        // The flag is compared in string form, so a null flag becomes "null" and does not match.
        // When it matches, the goods name is replaced with the sales-list wording.
        if (SalesListFlag.SALES_LIST_FLAG.value().equals(String.valueOf(entity.getSaleListFileFlag()))) {
            restPrintInvoices.setListGoodsName("详见销货清单");
        }
        //发票金额信息
        restPrintInvoices.setAmountInfo(buildRestInvoiceAmountInfo(entity));
        //发票控制信息
        restPrintInvoices.setControl(buildRestInvoiceControlInfo(entity));
        //发票操作人信息
        restPrintInvoices.setOperator(buildRestOperatorInfo(entity));
        //发票购方信息
        restPrintInvoices.setPurchaser(buildRestPurchaserInfo(entity));
        //发票销方信息
        restPrintInvoices.setSeller(buildRestSellerInfo(entity));
        //红票信息
        restPrintInvoices.setRestRedInfo(buildRestRedInfo(entity));

        // Every detail of one invoice uses the same price scale, the one looked up for that
        // invoice's pre-invoice id.
        restPrintInvoices.setDetails(itemList.stream().map(r -> buildRestPrintInvoiceDetail(r, scale)).collect(Collectors.toList()));
        return restPrintInvoices;
    }

    /**
     * 发票金额信息
     */
    private RestInvoiceAmountInfo buildRestInvoiceAmountInfo(InvSellerInvoiceEntity entity) {
        RestInvoiceAmountInfo restInvoiceAmountInfo = new RestInvoiceAmountInfo();
        // Amounts are rounded HALF_UP to 2 places and sent as plain strings, for example 12.345
        // becomes "12.35" and 1E+3 becomes "1000.00". A null amount throws NullPointerException.
        restInvoiceAmountInfo.setAmountWithoutTax(entity.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        restInvoiceAmountInfo.setAmountWithTax(entity.getAmountWithTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        restInvoiceAmountInfo.setTaxAmount(entity.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
        return restInvoiceAmountInfo;
    }

    /**
     * 发票控制信息。
     */
    private RestInvoiceControlInfo buildRestInvoiceControlInfo(InvSellerInvoiceEntity entity) {
        RestInvoiceControlInfo restInvoiceControlInfo = new RestInvoiceControlInfo();
        // Every invoice gets the same control section with price and quantity display turned off;
        // the entity argument is not read.
        restInvoiceControlInfo.setDisplayPriceQuantity(false);
        return restInvoiceControlInfo;
    }

    /**
     * 发票操作人信息
     */
    private RestOperatorInfo buildRestOperatorInfo(InvSellerInvoiceEntity entity) {
        RestOperatorInfo restOperatorInfo = new RestOperatorInfo();
        restOperatorInfo.setCashierName(entity.getCashierName());
        restOperatorInfo.setCheckerName(entity.getCheckerName());
        // The drawer name comes from the invoicer name field.
        restOperatorInfo.setDrawerName(entity.getInvoicerName());
        return restOperatorInfo;
    }

    /**
     * 购方信息
     */
    private RestPurchaserInfo buildRestPurchaserInfo(InvSellerInvoiceEntity entity) {
        RestPurchaserInfo restPurchaserInfo = new RestPurchaserInfo();
        restPurchaserInfo.setPurchaserName(entity.getPurchaserName());
        restPurchaserInfo.setPurchaserTaxNo(entity.getPurchaserTaxNo());
        restPurchaserInfo.setPurchaserTel(entity.getPurchaserTel());
        restPurchaserInfo.setPurchaserAddress(entity.getPurchaserAddress());
        restPurchaserInfo.setPurchaserBankName(entity.getPurchaserBankName());
        restPurchaserInfo.setPurchaserBankAccount(entity.getPurchaserBankAccount());
        return restPurchaserInfo;
    }


    /**
     * 销方信息
     */
    private RestSellerInfo buildRestSellerInfo(InvSellerInvoiceEntity entity) {
        RestSellerInfo restSellerInfo = new RestSellerInfo();
        restSellerInfo.setSellerName(entity.getSellerName());
        restSellerInfo.setSellerTaxNo(entity.getSellerTaxNo());
        restSellerInfo.setSellerTel(entity.getSellerTel());
        restSellerInfo.setSellerAddress(entity.getSellerAddress());
        restSellerInfo.setSellerBankName(entity.getSellerBankName());
        restSellerInfo.setSellerBankAccount(entity.getSellerBankAccount());
        return restSellerInfo;
    }


    /**
     * 红票信息
     */
    private RestRedInfo buildRestRedInfo(InvSellerInvoiceEntity entity) {
        RestRedInfo restRedInfo = new RestRedInfo();
        // The red-letter section is built for every invoice, whatever its color, from whatever the
        // entity's red fields hold.
        restRedInfo.setRedNotificationNo(entity.getRedNotificationNo());
        restRedInfo.setOriginalInvoiceNo(entity.getOriginInvoiceNo());
        restRedInfo.setOriginalInvoiceCode(entity.getOriginInvoiceCode());
        return restRedInfo;
    }


    /**
     * 明细信息
     */
    private RestPrintInvoiceDetail buildRestPrintInvoiceDetail(InvSellerInvoiceItemEntity itemEntity, Integer scale) {
        // Each item becomes one detail made of four sections; only the amount section uses the
        // price scale.
        RestPrintInvoiceDetail restPrintInvoiceDetail = new RestPrintInvoiceDetail();
        //发票明细商品信息
        restPrintInvoiceDetail.setProductionInfo(buildRestProductionInfo(itemEntity));
        //发票明细金额信息
        restPrintInvoiceDetail.setAmountInfo(buildRestInvoiceDetailAmountInfo(itemEntity, scale));
        //发票明细折扣信息
        restPrintInvoiceDetail.setDiscountInfo(buildRestDiscountInfo(itemEntity));
        //发票明细税务信息
        restPrintInvoiceDetail.setTaxInfo(buildRestTaxInfo(itemEntity));
        return restPrintInvoiceDetail;
    }

    private RestProductionInfo buildRestProductionInfo(InvSellerInvoiceItemEntity itemEntity) {
        RestProductionInfo restProductionInfo = new RestProductionInfo();
        restProductionInfo.setCargoCode(itemEntity.getCargoCode());
        restProductionInfo.setCargoName(itemEntity.getCargoName());
        restProductionInfo.setItemSpec(itemEntity.getItemSpec());
        restProductionInfo.setQuantityUnit(itemEntity.getQuantityUnit());
        return restProductionInfo;
    }


    private RestInvoiceDetailAmountInfo buildRestInvoiceDetailAmountInfo(InvSellerInvoiceItemEntity itemEntity, Integer scale) {
        RestInvoiceDetailAmountInfo restInvoiceDetailAmountInfo = new RestInvoiceDetailAmountInfo();
        // Line amounts use the same 2-place HALF_UP plain-string rule as the invoice header.
        restInvoiceDetailAmountInfo.setAmountWithoutTax(itemEntity.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        restInvoiceDetailAmountInfo.setTaxAmount(itemEntity.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
        // The tax deduction field is filled from the item's discount tax.
        restInvoiceDetailAmountInfo.setTaxDedunction(itemEntity.getDiscountTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        // Discount rows, rows flagged to print nothing, and rows whose quantity and unit price are
        // both zero get blank price and quantity. A null quantity or price throws here, but only
        // when the first two tests are false.
        if (InvoiceItemDiscountFlag.DISCOUNT.getValue().equals(itemEntity.getDiscountFlag()) || PrintContentFlag.PRINT_NONE.value().equals(itemEntity.getPrintContentFlag())
                || (itemEntity.getQuantity().compareTo(BigDecimal.ZERO) == 0 && itemEntity.getUnitPrice().compareTo(BigDecimal.ZERO) == 0)) {
            //折扣行等不打印单价和数量，置为空字符串
            restInvoiceDetailAmountInfo.setUnitPrice("");
            restInvoiceDetailAmountInfo.setQuantity("");
        } else {
            // The quantity is sent unscaled, so 2.500 stays "2.500".
            restInvoiceDetailAmountInfo.setQuantity(itemEntity.getQuantity().toPlainString());
            // A positive scale formats the price through the two BigDecimalUtil helpers, and
            // commas are then stripped from the result so the field holds a plain number.
            if (Objects.nonNull(scale) && scale > 0) {
                String unitPrice = BigDecimalUtil.decimalFormatUnitprice(itemEntity.getUnitPrice());
                String customScaleUnitPrice = BigDecimalUtil.getcustomScale(scale, unitPrice);
                customScaleUnitPrice = customScaleUnitPrice.replace(",", "");
                restInvoiceDetailAmountInfo.setUnitPrice(customScaleUnitPrice);
            } else {
                // A null or non-positive scale sends the stored unit price exactly as it is held.
                restInvoiceDetailAmountInfo.setUnitPrice(itemEntity.getUnitPrice().toPlainString());
            }
        }
        return restInvoiceDetailAmountInfo;
    }


    private RestDiscountInfo buildRestDiscountInfo(InvSellerInvoiceItemEntity itemEntity) {
        RestDiscountInfo restDiscountInfo = new RestDiscountInfo();
        // Both discount values are rounded to 2 places HALF_UP.
        restDiscountInfo.setDiscountTax(itemEntity.getDiscountTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        restDiscountInfo.setDiscountWithoutTax(itemEntity.getDiscountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        return restDiscountInfo;
    }


    private RestTaxInfo buildRestTaxInfo(InvSellerInvoiceItemEntity itemEntity) {
        RestTaxInfo restTaxInfo = new RestTaxInfo();
        restTaxInfo.setGoodsNoVer(itemEntity.getGoodsNoVer());
        restTaxInfo.setGoodsTaxNo(itemEntity.getGoodsTaxNo());
        restTaxInfo.setTaxItem(itemEntity.getTaxItem());
        // taxPre is true only when the stored code equals the SHARE value; any other value,
        // including null, gives false.
        restTaxInfo.setTaxPre(TaxPres.SHARE.value().equals(itemEntity.getTaxPre()));
        restTaxInfo.setTaxPreCon(itemEntity.getTaxPreCon());
        // The tax rate is sent unrounded, unlike the amounts.
        restTaxInfo.setTaxRate(itemEntity.getTaxRate().toPlainString());
        restTaxInfo.setZeroTax(itemEntity.getZeroTax());
        return restTaxInfo;
    }

    /**
     * Same shape as print, but for the all-electric batch path, which needs no terminal or device.
     */
    @Override
    public Tuple2<String, RestPrintInvoiceResponse> allElectricPrint(List<Long> idList, Long txId, PrintMode printMode, List<InvSellerInvoiceEntity> invoiceList) {
        Tuple2<String, RestPrintInvoiceResponse> tupleResult = createAllElectricPrintRequestAndPrint(idList, printMode, txId, invoiceList);
        log.info("{}:{}", PrintMode.PRINT_INVOICE == printMode ? "printInvoiceResponse" : "printSaleListResponse", JsonUtils.writeObjectToJson(tupleResult));
        return tupleResult;
    }


    /**
     * Follows the paper flow, but the dedup list and lock ignore the print mode and there is no
     * mixed-flag check.
     */
    private Tuple2<String, RestPrintInvoiceResponse> createAllElectricPrintRequestAndPrint(List<Long> invoiceIdList, PrintMode printMode, Long txId, List<InvSellerInvoiceEntity> invoiceList) {
        // Same order-sensitive key and three-second window as the paper path. Because the list is
        // shared, the same id list is rejected even when it is submitted under another print mode.
        Long hashCode = (long) invoiceIdList.hashCode();
        RList<Long> rList = redissonClient.getList(PRINT_REDIS_KEY);
        RLock printLock = redissonClient.getLock(PRINT_REDIS_KEY + ":lock");
        printLock.lock();
        try {
            if (rList.contains(hashCode)) {
                throw new TipsException("发票正在打印中");
            }
            rList.add(hashCode);
            rList.expire(3, TimeUnit.SECONDS);
        } finally {
            printLock.unlock();
        }
        Long serialNo = idGenerator.nextId();
        Long userId = userInfoHolder.get().getUserId();
        // One row per invoice, all sharing this call's serial number and the caller's txId.
        List<InvSellerOperationEntity> operationEntities = invoiceList.stream().map(invSellerInvoiceEntity -> {
            InvSellerOperationEntity operation = new InvSellerOperationEntity();
            operation.setTxId(txId);
            operation.setSerialNo(serialNo);
            operation.setBusinessId(invSellerInvoiceEntity.getId());
            operation.setOperationType(OperationType.PRINT_INVOICE.getValue());
            operation.setSellerGroupId(invSellerInvoiceEntity.getSellerGroupId());
            operation.setOperatorId(userId);
            return operation;
        }).collect(Collectors.toList());

        RestPrintInvoiceResponse response;
        Long groupId = userInfoHolder.get().getGroupId();
        AeBatchInvoicePrintMessage.Request restPrintRequest = convertToAllElectricPrintRequest(invoiceList, String.valueOf(serialNo), printMode);

        // Only the group id accompanies the request; terminal type plays no part in this path.
        response = invoiceApiProxy.allElectricInvoicePrint(restPrintRequest, String.valueOf(groupId));

        // Only code "1" counts as success here; the special-flag code accepted by the paper path
        // is not accepted.
        if ("1".equals(response.getCode())) {
            operationEntities.forEach(operator -> operator.setProcessStatus(RequestLogStatus.PROCESSING.getValue()));
        } else {
            operationEntities.forEach(operator -> {
                operator.setProcessStatus(RequestLogStatus.PROCESS_FAIL.getValue());
                operator.setProcessRemark(response.getMessage());
            });
        }
        sellerInvoiceOperationDataService.batchInsertOperationWithTransactionNew(operationEntities);
        return Tuple.of(String.valueOf(txId), response);
    }


    /**
     * Each entry pairs the all-electric invoice number with its paper number and code, kept in
     * input order. The serial number becomes the task id, and the mode uses its all-electric
     * value.
     */
    private AeBatchInvoicePrintMessage.Request convertToAllElectricPrintRequest(List<InvSellerInvoiceEntity> invoiceList, String serialNo, PrintMode printMode) {
        List<AeBatchInvoicePrintMessage.Request.AeInvoiceSimplePrint> printList = invoiceList.stream().map(invoice -> {
            AeBatchInvoicePrintMessage.Request.AeInvoiceSimplePrint printInvoice = new AeBatchInvoicePrintMessage.Request.AeInvoiceSimplePrint();
            printInvoice.setInvoiceNo(invoice.getAllElectricInvoiceNo());
            printInvoice.setPaperInvoiceNo(invoice.getInvoiceNo());
            printInvoice.setPaperInvoiceCode(invoice.getInvoiceCode());
            return printInvoice;
        }).collect(Collectors.toList());

        AeBatchInvoicePrintMessage.Request request = new AeBatchInvoicePrintMessage.Request();
        request.setTaskId(serialNo);
        request.setMode(printMode.getAllElectricValue());
        request.setPrintList(printList);
        return request;
    }


    /**
     * Logs the error message when there is one, otherwise the requested ids. This path takes no
     * Redis guard and stores no rows; persisting the returned operation rows is left to the
     * caller.
     */
    @Override
    public Tuple3<String, List<AllElectricPaperPrintForClientVo>, List<InvSellerOperationEntity>> allElectricPaperPrint(List<Long> invoiceIds, PrintMode printMode, List<InvSellerInvoiceEntity> invoiceList) {
        Tuple3<String, List<AllElectricPaperPrintForClientVo>, List<InvSellerOperationEntity>> tuple = createClientAllElectricPaperPrintRequest(printMode, invoiceList);
        log.info("{}:{}", PrintMode.PRINT_INVOICE == printMode ? "printInvoiceResponse" : "printSaleListResponse", StringUtils.isBlank(tuple._1()) ? JsonUtils.writeObjectToJson(invoiceIds) : tuple._1());
        return tuple;
    }

    /**
     * Builds one client payload per invoice. On the first detail error it discards everything and
     * returns only that message; on success it returns a null message, the payloads and the
     * PROCESSING rows.
     */
    private Tuple3<String, List<AllElectricPaperPrintForClientVo>, List<InvSellerOperationEntity>> createClientAllElectricPaperPrintRequest(PrintMode printMode, List<InvSellerInvoiceEntity> invoiceList) {
        // Keyed by all-electric invoice number, filled only for invoices whose flag needs special
        // content.
        Map<String, Invoice> specialContentMap = Maps.newHashMap();
        //需要特殊内容的发票，按来源分批查询特殊附加内容
        invoiceList.stream().filter(r -> SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(r.getSpecialInvoiceFlag()))).collect(Collectors.groupingBy(InvSellerInvoiceEntity::getInvoiceFrom,
                Collectors.mapping(InvSellerInvoiceEntity::getAllElectricInvoiceNo, Collectors.toList()))).forEach((invoiceFrom, allElectricNoList) -> {
            // Chunks of 500 match the page size, so fetching page 1 returns all results for a
            // chunk; for example, 1200 numbers make three queries of 500, 500 and 200.
            Lists.partition(allElectricNoList, 500).forEach(list -> {
                ConditionRequest conditionRequest = new ConditionRequest();
                conditionRequest.setPageIndex(1);
                conditionRequest.setPageSize(500);
                conditionRequest.setAllElectricInvoiceNos(list);
                // PLAT_ANT_FROM maps to source "2", and every other source, including null, maps
                // to "4".
                conditionRequest.setSource(InvoiceFrom.PLAT_ANT_FROM.value().equals(invoiceFrom) ? "2" : "4");
                List<Invoice> ultramanInvoices = ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);
                if (CollectionUtils.isNotEmpty(ultramanInvoices)) {
                    // Within one result set a duplicate number keeps its first invoice. Across
                    // chunks, putAll lets a later chunk replace an earlier entry.
                    specialContentMap.putAll(ultramanInvoices.stream().collect(Collectors.toMap(Invoice::getAllElectricInvoiceNo, r -> r, (a, b) -> a)));
                }
            });
        });
        List<Long> preIds = invoiceList.stream().map(InvSellerInvoiceEntity::getPreInvoiceId).collect(Collectors.toList());

        Map<Long, Integer> priceScaleMap = priceScaleToTaxWareHelper.getScaleByInvoices(preIds, String.valueOf(userInfoHolder.get().getGroupId()));
        List<String> errorInfoList = Lists.newArrayList();
        List<InvSellerOperationEntity> operationEntities = Lists.newArrayList();
        Long userId = userInfoHolder.get().getUserId();
        // One txId covers the batch, while each invoice gets its own serial number below, unlike
        // the API paths, which share one serial number per call.
        Long txId = idGenerator.nextId();
        List<AllElectricPaperPrintForClientVo> printClientList = invoiceList.stream().map(invoice -> {
                    Long serialNo = idGenerator.nextId();
                    InvSellerOperationEntity operation = new InvSellerOperationEntity();
                    operation.setTxId(txId);
                    operation.setSerialNo(serialNo);
                    operation.setBusinessId(invoice.getId());
                    operation.setOperationType(OperationType.PRINT_INVOICE.getValue());
                    operation.setSellerGroupId(invoice.getSellerGroupId());
                    operation.setOperatorId(userId);
                    // Rows start as PROCESSING because no remote call is made here.
                    operation.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
                    // The row is added before details are built, but any detail error empties both
                    // returned lists, so no row from a failed batch reaches the caller.
                    operationEntities.add(operation);

                    AllElectricPaperPrintForClientVo printInvoice = new AllElectricPaperPrintForClientVo();
                    printInvoice.setSerialNo(String.valueOf(serialNo));
                    printInvoice.setSaleListFlag(Boolean.FALSE);
                    if (PrintMode.PRINT_SALELIST == printMode) {
                        printInvoice.setSaleListFlag(Boolean.TRUE);
                    }
                    printInvoice.setInvoiceType(invoice.getInvoiceType());
                    printInvoice.setRemark(invoice.getRemark());

                    // Unmapped special flags give an empty style type rather than null.
                    printInvoice.setInvoiceStyleType(TaxWareInvoiceStyleType.getValueBySpecialInvoiceFlagValue(String.valueOf(invoice.getSpecialInvoiceFlag())).orElse(""));
                    printInvoice.setRedNotificationNo(invoice.getRedNotificationNo());
                    printInvoice.setQInvoiceNo(invoice.getAllElectricInvoiceNo());
                    printInvoice.setQCheckPlatform(QD_CHECK_PLATFORM);
                    printInvoice.setInvoiceCode(invoice.getInvoiceCode());
                    printInvoice.setInvoiceNo(invoice.getInvoiceNo());
                    // Unlike the V1 request, this date carries the time down to seconds.
                    printInvoice.setInvoiceDate(DateTools.getDateTime("yyyy-MM-dd HH:mm:ss", invoice.getPaperDrawDate()));
                    printInvoice.setResultQueueName(StringUtils.isNotBlank(receiverQueuePrefix) ? receiverQueuePrefix + "phoenix-standard-printInvoice-result" : "phoenix-standard-printInvoice-result");
                    printInvoice.setSeller(buildPaperPrintSellerInfo(invoice));
                    printInvoice.setPurchaser(buildPaperPrintPurchaserInfo(invoice));
                    printInvoice.setOperator(buildPaperPrintOperatorInfo(invoice));
                    printInvoice.setInvoiceAmount(buildPaperPrintInvoiceAmountInfo(invoice));
                    // Special content is looked up by the number in string form. An invoice with
                    // no entry gets an empty extra list.
                    printInvoice.setExtra(Optional.ofNullable(specialContentMap.get(String.valueOf(invoice.getAllElectricInvoiceNo()))).map(Invoice::getSpecialAdditionContent).orElse(Lists.newArrayList()));

                    // A Left records the error and maps the invoice to null. The remaining
                    // invoices are still processed, and their item queries still run, before the
                    // error is returned.
                    Either<String, List<AllElectricPaperPrintForClientVo.Detail>> eitherResult = buildPaperPrintDetailList(printMode, invoice, priceScaleMap.get(invoice.getPreInvoiceId()));
                    if (eitherResult.isLeft()) {
                        errorInfoList.add(eitherResult.getLeft());
                        return null;
                    }
                    printInvoice.setDetailList(eitherResult.get());
                    return printInvoice;
                }
        ).filter(Objects::nonNull).sorted(Comparator.comparing(AllElectricPaperPrintForClientVo::getInvoiceNo)).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(errorInfoList)) {
            // Only the first error is reported, and the caller gets empty payload and row lists.
            return Tuple.of(errorInfoList.get(0), Lists.newArrayList(), Lists.newArrayList());
        }
        return Tuple.of(null, printClientList, operationEntities);
    }

    /**
     * Returns a Left with an invoice-prefixed message on a tax preference conversion failure,
     * otherwise a Right with the detail rows.
     */
    private Either<String, List<AllElectricPaperPrintForClientVo.Detail>> buildPaperPrintDetailList(PrintMode printMode, InvSellerInvoiceEntity invoice, Integer scale) {
        List<AllElectricPaperPrintForClientVo.Detail> detailList = Lists.newArrayList();
        // Items are queried with the current user's group id, whereas the V1 builder uses each
        // invoice's seller group id.
        List<InvSellerInvoiceItemEntity> itemList = sellerInvoiceItemDataService.queryItemByInvoiceId(invoice.getId(), Long.valueOf(userInfoHolder.get().getGroupId()));
        // An invoice without items still prints, with an empty detail list.
        if (CollectionUtils.isEmpty(itemList)) {
            return Either.right(Lists.newArrayList());
        }
        //如果是销货清单，且是发票打印, 取第一条内容，多税率时税率置空
        if (PrintMode.PRINT_INVOICE == printMode && SalesListFlag.SALES_LIST_FLAG.value().equals(String.valueOf(invoice.getSaleListFileFlag()))) {
            Boolean isMultipleTaxRate = Boolean.FALSE;
            Set<String> taxRateSet = new HashSet<>();
            // Distinct plain-string rates decide whether the summary row shows a rate; for
            // example, items at 0.13 and 0.09 give two entries, so the rate is left empty.
            itemList.forEach(r -> taxRateSet.add(r.getTaxRate().toPlainString()));
            if (taxRateSet.size() > 1) {
                isMultipleTaxRate = Boolean.TRUE;
            }
            // Only the first item's preference text is converted, because the summary row is built
            // from that item alone.
            Either<String, String> eitherResult = qdTaxPreConTextToNum(itemList.get(0));
            if (eitherResult.isLeft()) {
                // The error is prefixed with "code/number " so the caller can tell which invoice
                // failed.
                return Either.left(invoice.getInvoiceCode() + "/" + invoice.getInvoiceNo() + " " + eitherResult.getLeft());
            }
            // Exactly one summary row; its amounts are replaced below with the invoice totals.
            detailList.addAll(Lists.newArrayList(buildPaperPrintInvoiceDetail(invoice, itemList.get(0), true, isMultipleTaxRate, eitherResult.get(), scale)));
        } else {
            List<String> errorInfoList = Lists.newArrayList();
            // Every item is converted. A failing item is skipped and recorded, and the first
            // recorded error is what gets returned.
            itemList.forEach(r -> {
                Either<String, String> eitherResult1 = qdTaxPreConTextToNum(r);
                if (eitherResult1.isLeft()) {
                    errorInfoList.add(invoice.getInvoiceCode() + "/" + invoice.getInvoiceNo() + " " + eitherResult1.getLeft());
                    return;
                }
                // The multiple-rate argument has no effect here, because the summary-row branch is
                // off.
                detailList.add(buildPaperPrintInvoiceDetail(invoice, r, Boolean.FALSE, Boolean.TRUE, eitherResult1.get(), scale));
            });
            if (CollectionUtils.isNotEmpty(errorInfoList)) {
                return Either.left(errorInfoList.get(0));
            }
        }
        return Either.right(detailList);
    }

    private AllElectricPaperPrintForClientVo.Seller buildPaperPrintSellerInfo(InvSellerInvoiceEntity entity) {
        AllElectricPaperPrintForClientVo.Seller sellerInfo = new AllElectricPaperPrintForClientVo.Seller();
        sellerInfo.setSellerName(entity.getSellerName());
        sellerInfo.setSellerTaxCode(entity.getSellerTaxNo());
        sellerInfo.setSellerAddress(entity.getSellerAddress());
        sellerInfo.setSellerTelNo(entity.getSellerTel());
        sellerInfo.setSellerBank(entity.getSellerBankName());
        sellerInfo.setSellerBankAccount(entity.getSellerBankAccount());
        return sellerInfo;
    }

    private AllElectricPaperPrintForClientVo.Purchaser buildPaperPrintPurchaserInfo(InvSellerInvoiceEntity entity) {
        AllElectricPaperPrintForClientVo.Purchaser purchaserInfo = new AllElectricPaperPrintForClientVo.Purchaser();
        purchaserInfo.setPurchaserName(entity.getPurchaserName());
        purchaserInfo.setPurchaserTaxCode(entity.getPurchaserTaxNo());
        purchaserInfo.setPurchaserTelNo(entity.getPurchaserTel());
        purchaserInfo.setPurchaserAddress(entity.getPurchaserAddress());
        purchaserInfo.setPurchaserBank(entity.getPurchaserBankName());
        purchaserInfo.setPurchaserBankAccount(entity.getPurchaserBankAccount());
        return purchaserInfo;
    }

    private AllElectricPaperPrintForClientVo.Operator buildPaperPrintOperatorInfo(InvSellerInvoiceEntity entity) {
        AllElectricPaperPrintForClientVo.Operator operatorInfo = new AllElectricPaperPrintForClientVo.Operator();
        operatorInfo.setCashierName(entity.getCashierName());
        operatorInfo.setCheckerName(entity.getCheckerName());
        operatorInfo.setDrawerName(entity.getInvoicerName());
        return operatorInfo;
    }

    private AllElectricPaperPrintForClientVo.InvoiceAmount buildPaperPrintInvoiceAmountInfo(InvSellerInvoiceEntity entity) {
        AllElectricPaperPrintForClientVo.InvoiceAmount invoiceAmountInfo = new AllElectricPaperPrintForClientVo.InvoiceAmount();
        invoiceAmountInfo.setAmountWithoutTax(entity.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP));
        invoiceAmountInfo.setAmountWithTax(entity.getAmountWithTax().setScale(2, RoundingMode.HALF_UP));
        invoiceAmountInfo.setTaxAmount(entity.getTaxAmount().setScale(2, RoundingMode.HALF_UP));
        return invoiceAmountInfo;
    }

    private AllElectricPaperPrintForClientVo.Detail buildPaperPrintInvoiceDetail(InvSellerInvoiceEntity invoice, InvSellerInvoiceItemEntity itemEntity, Boolean salesListInvoicePrint, Boolean isMultipleTaxRate, String taxIncentivesType, Integer scale) {
        AllElectricPaperPrintForClientVo.Detail printInvoiceDetail = new AllElectricPaperPrintForClientVo.Detail();
        // A blank discount flag maps to 0. Any other value is parsed as an integer, so a
        // non-numeric flag throws NumberFormatException.
        printInvoiceDetail.setDetailType(StringUtils.isBlank(itemEntity.getDiscountFlag()) ? 0 : Integer.valueOf(itemEntity.getDiscountFlag()));
        printInvoiceDetail.setTaxClassCode(itemEntity.getGoodsTaxNo());
        printInvoiceDetail.setTaxIncentivesType(taxIncentivesType);
        // The rate is rounded to 2 places, for example 0.125 becomes 0.13.
        printInvoiceDetail.setTaxRate(itemEntity.getTaxRate().setScale(2, RoundingMode.HALF_UP));
        printInvoiceDetail.setProductionName(itemEntity.getCargoName());
        printInvoiceDetail.setSpecification(itemEntity.getItemSpec());
        printInvoiceDetail.setUnitName(itemEntity.getQuantityUnit());
        // Trailing zeros are dropped, for example 2.500 becomes 2.5. A null quantity passes
        // through unchanged.
        printInvoiceDetail.setQuantity(Objects.isNull(itemEntity.getQuantity()) ? itemEntity.getQuantity() : itemEntity.getQuantity().stripTrailingZeros());
        printInvoiceDetail.setDetailAmount(itemEntity.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP));
        printInvoiceDetail.setTaxAmount(itemEntity.getTaxAmount().setScale(2, RoundingMode.HALF_UP));
        // Same scaling steps as the V1 detail builder, but the result is parsed back into a
        // BigDecimal.
        if (Objects.nonNull(scale) && scale > 0) {
            String unitPrice = BigDecimalUtil.decimalFormatUnitprice(itemEntity.getUnitPrice());
            String customScaleUnitPrice = BigDecimalUtil.getcustomScale(scale, unitPrice);
            customScaleUnitPrice = customScaleUnitPrice.replace(",", "");
            printInvoiceDetail.setUnitPrice(new BigDecimal(customScaleUnitPrice));
        } else {
            // Trailing zeros are stripped from the unscaled price, for example 12.50 becomes 12.5
            // and 100.00 becomes 1E+2, which is equal in value.
            printInvoiceDetail.setUnitPrice(Objects.isNull(itemEntity.getUnitPrice()) ? itemEntity.getUnitPrice() : itemEntity.getUnitPrice().stripTrailingZeros());
        }

        // 销货清单发票打印时，明细汇总为一行，特定的数据置为空
        if (salesListInvoicePrint) {
            // The summary row keeps the first item's rate only when every item shares it. Amount
            // and tax come from the invoice totals, and per-item fields are cleared.
            printInvoiceDetail.setTaxRate(isMultipleTaxRate ? null : itemEntity.getTaxRate().setScale(2, RoundingMode.HALF_UP));
            printInvoiceDetail.setDetailAmount(invoice.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP));
            printInvoiceDetail.setTaxAmount(invoice.getTaxAmount().setScale(2, RoundingMode.HALF_UP));
            printInvoiceDetail.setSpecification(null);
            printInvoiceDetail.setUnitName(null);
            printInvoiceDetail.setQuantity(null);
            printInvoiceDetail.setUnitPrice(null);
            printInvoiceDetail.setProductionName("（详见销货清单）");
            //非蓝字发票显示对应正数发票及清单的文案
            if (!InvoiceColor.BLUE.value().equals(invoice.getInvoiceColor())) {
                printInvoiceDetail.setProductionName("详见对应正数发票及清单");
            }
        }
        return printInvoiceDetail;
    }

    /**
     * A null item or blank preference text yields Right(""), meaning no preference. Otherwise
     * TransferHelper maps the text to a pair, and a missing, UNKNOWN, EMPTY or null part yields a
     * Left with a fixed message. A valid pair yields its first element's tax preference number.
     */
    private Either<String, String> qdTaxPreConTextToNum(InvSellerInvoiceItemEntity itemEntity) {
        if (Objects.isNull(itemEntity) || StringUtils.isBlank(itemEntity.getTaxPreCon())) {
            return Either.right("");
        }
        Optional<Pair<ETaxPreConEnum, ImmediateCAndREnum>> optional = TransferHelper.getETaxPreCon(itemEntity.getTaxPreCon());
        if (!optional.isPresent()) {
            return Either.left("全电票优惠政策文字转代码处理失败");
        }
        Pair<ETaxPreConEnum, ImmediateCAndREnum> pair = optional.get();
        if (Objects.isNull(pair) || Objects.isNull(pair.getValue0()) || ETaxPreConEnum.UNKNOWN.equals(pair.getValue0()) || ETaxPreConEnum.EMPTY.equals(pair.getValue0())
            || Objects.isNull(pair.getValue1()) || ImmediateCAndREnum.UNKNOWN.equals(pair.getValue1())) {
            return Either.left("全电票优惠政策文字转代码处理失败");
        }
        return Either.right(pair.getValue0().getTaxPreNum());
    }
}
