package com.calnelor.seller.invoice.service.invoice.impl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.redletter.enums.RedConfirmationApplyStatus;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationQueryByListRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.client.model.MakeOutByBizOrderIdRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.TableEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TaxWareDeployType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.helper.handler.MakeOutInvoiceServiceFactory;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceCheckService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.red.RedConfirmationProxyService;
import com.calnelor.seller.invoice.service.terminal.TerminalService;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.control.Either;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SellerPreInvoiceService {
    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    @Autowired
    private MakeOutInvoiceServiceFactory makeOutInvoiceServiceFactory;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final PreInvoiceDataService preInvoiceDataService;
    private final PreInvoiceRelationDataService preInvoiceRelationDataService;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final IDGenerator idGenerator;
    private final SellerPreInvoiceCheckService sellerPreInvoiceCheckService;
    private final TerminalService terminalService;

    private final InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;

    private final RedConfirmationProxyService redConfirmationProxyService;

    /**
     * Issues invoices for the pending pre-invoices linked to the given business orders. Work is
     * split by seller tax number, invoice type and source. On success the caller gets an async
     * task id. Every failure is returned as a Fail response with a message, and failure reasons
     * are written back to the business orders.
     */
    public BaseAsyncResponse makeOutByBizOrderId(MakeOutByBizOrderIdRequest request) {
        log.info("sellerPreInvoiceService makeOutByBizOrderId, request: {}", JsonUtils.writeObjectToJson(request));
        // A null list counts as empty. Ids that are not numeric are silently dropped before
        // parsing.
        List<Long> bizOrderIdList = Optional.ofNullable(request.getBizOrderIds()).orElse(Lists.newArrayList()).stream().filter(NumberUtils::isCreatable).map(Long::parseLong).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(bizOrderIdList)){
            BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
            baseAsyncResponse.setCode(Response.Fail);
            baseAsyncResponse.setMessage("业务单集合为空");
            return baseAsyncResponse;
        }
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        try {
            // The configured limit applies to the count of parsed ids, not to the pre-invoices
            // they expand into.
            if (bizOrderIdList.size() > sellerInvoiceProperties.getMakeOutByBizOrderIdSize()) {
                baseAsyncResponse.setCode(Response.Fail);
                baseAsyncResponse.setMessage(String.format("单次开具不能超过%s张业务单", sellerInvoiceProperties.getMakeOutByBizOrderIdSize()));
                return baseAsyncResponse;
            }

            UserInfo userInfo = userInfoHolder.get();
            // Relation rows are matched by original sales bill id with status "1", within the
            // current user's group. Only the pre_invoice_id column is read.
            List<Long> preInvoiceIdList = preInvoiceRelationDataService.selectPreOriginalFieldsByExample(x -> x.andOriginalSalesbillIdIn(bizOrderIdList).andStatusEqualTo("1"), Long.valueOf(userInfo.getGroupId()), Lists.newArrayList("pre_invoice_id"), InvSellerPreOriginalSalesDetailEntity::getPreInvoiceId);
            if (CollectionUtils.isEmpty(preInvoiceIdList)) {
                baseAsyncResponse.setCode(Response.Fail);
                baseAsyncResponse.setMessage("业务单不可开具");
                return baseAsyncResponse;
            }
            // Only pending and in-progress pre-invoices are loaded, grouped by status. If any are
            // pending, the pending ones go ahead even when others are still in progress.
            Map<Integer, List<InvSellerPreInvoiceEntity>> statusPreInvoiceMap = preInvoiceDataService.queryByCondition(x -> x.andIdIn(preInvoiceIdList).andStatusIn(Lists.newArrayList(PreInvoiceStatusEnum.PENDING_INVOICE.getValue(), PreInvoiceStatusEnum.MAKE_OUT_ING.getValue())), Long.valueOf(userInfo.getGroupId())).stream().collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getStatus));
            if (!statusPreInvoiceMap.containsKey(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())) {
                if (statusPreInvoiceMap.containsKey(PreInvoiceStatusEnum.MAKE_OUT_ING.getValue())) {
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage("业务单在开具中，请等待开具结果");
                    return baseAsyncResponse;
                }
                if (statusPreInvoiceMap.containsKey(PreInvoiceStatusEnum.INVOICED.getValue())) {
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage("业务单已经开具完成");
                    return baseAsyncResponse;
                }
                baseAsyncResponse.setCode(Response.Fail);
                baseAsyncResponse.setMessage("业务单不可开具");
                return baseAsyncResponse;
            }
            List<InvSellerPreInvoiceEntity> preInvoiceEntities = statusPreInvoiceMap.get(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());
            if (CollectionUtils.isEmpty(preInvoiceEntities)) {
                baseAsyncResponse.setCode(Response.Fail);
                baseAsyncResponse.setMessage("业务单不可开具");
                return baseAsyncResponse;
            }
            // Fixed cap on pending pre-invoices, separate from the configured limit on business
            // orders. For example, 2 orders could expand to 301 pre-invoices and be refused here.
            if (preInvoiceEntities.size() > 300) {
                baseAsyncResponse.setCode(Response.Fail);
                baseAsyncResponse.setMessage(String.format("一次开票不能超过[%s]张", 300));
                return baseAsyncResponse;
            }
            // One task id is shared by every batch as its txId and returned to the caller. Each
            // batch gets a separate serial number from the same generator.
            long taskId = idGenerator.nextId();
            // One issuing batch per seller tax number, invoice type and tax invoice source. Each
            // batch gets its own terminal lookup and its own makeOut call.
            Map<Tuple3<String, String, String>, List<InvSellerPreInvoiceEntity>> preInvoiceMap = preInvoiceEntities.stream().collect(Collectors.groupingBy(r -> Tuple.of(r.getSellerTaxNo(), r.getInvoiceType(), r.getTaxInvoiceSource())));
            List<MakeOutPreInvoiceDomain> makeOutPreInvoiceDomainList = Lists.newArrayList();
            // Every group is validated and turned into a domain before anything is issued; the
            // issuing loop below only starts once all groups pass. A failing check in any group
            // therefore returns before any invoice is issued for the request.
            for (Map.Entry<Tuple3<String, String, String>, List<InvSellerPreInvoiceEntity>> entry : preInvoiceMap.entrySet()) {
                Tuple3<String, String, String> key = entry.getKey();
                String sellerTaxNo = key._1;
                String invoiceType = key._2;
                String taxInvoiceSource = key._3;
                String issuer = null;
                // A batch from the all-electric source rejects the whole request, not just that
                // batch.
                if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(taxInvoiceSource)) {
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage("不支持全电模式开具");
                    return baseAsyncResponse;
                }
                // Looked up without the cache so the online state is current at issue time.
                MsTerminalQueryResponseInfo terminalInfo = terminalService.getOnlineTerminalCodeWithoutCache(userInfo.getGroupId(), sellerTaxNo, invoiceType, request.isCheckTerminalAuthority());
                // Only a terminal whose direct-online flag is exactly 1 counts as online. A null
                // flag or any other value fails the request.
                if (terminalInfo == null || !Integer.valueOf(1).equals(terminalInfo.getDirectOnlineFlag())) {
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage("开票终端不在线");
                    return baseAsyncResponse;
                }
                PreInvoiceRequest preInvoiceRequest = new PreInvoiceRequest();
                preInvoiceRequest.setIsAllSelect(0);
                preInvoiceRequest.setIncludes(entry.getValue().stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
                preInvoiceRequest.setInvoiceType(invoiceType);
                List<Long> preInvoiceIds = entry.getValue().stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
                Either<String, Tuple2<List<InvSellerPreInvoiceEntity>, Boolean>> eitherResult = sellerPreInvoiceCheckService.checkPreInvoices(new MakeOutPreInvoiceDomain(), preInvoiceIds, TableEnum.SALESBILL_TABLE.getValue(), null, new ResponseData(), false);
                if( eitherResult.isLeft() ){
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage(eitherResult.getLeft());
                    return baseAsyncResponse;
                }
                // The red-letter check runs on the entities returned by the first check, not on
                // the batch as loaded.
                Either<String, List<InvSellerPreInvoiceEntity>> redResult = sellerPreInvoiceCheckService.checkRedPreInvoices(eitherResult.get()._1);
                if( redResult.isLeft() ){
                    baseAsyncResponse.setCode(Response.Fail);
                    baseAsyncResponse.setMessage(redResult.getLeft());
                    return baseAsyncResponse;
                }
                MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
                if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(taxInvoiceSource)) {
                    makeOutPreInvoiceDomain.setIssuer(issuer);
                } else {
                    makeOutPreInvoiceDomain.setDeviceUn(terminalInfo.getDeviceUn());
                    makeOutPreInvoiceDomain.setTerminalUn(terminalInfo.getTerminalUn());
                    makeOutPreInvoiceDomain.setTerminalType(TerminalType.formValue(terminalInfo.getTerminalType()));
                    makeOutPreInvoiceDomain.setDeployType(terminalInfo.getDeployType());
                }
                makeOutPreInvoiceDomain.setPreInvoiceIds(entry.getValue().stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
                //开票请求，自动开票标识为false
                makeOutPreInvoiceDomain.setAutoFlag(false);
                makeOutPreInvoiceDomain.setAutoInvoiceFlag(0);
                makeOutPreInvoiceDomain.setMakeOutType(MakeOutType.MAKE);
                makeOutPreInvoiceDomain.setOperationType(OperationType.MAKE_INVOICE);
                makeOutPreInvoiceDomain.setFrom(1);
                makeOutPreInvoiceDomain.setTxId(taskId);
                makeOutPreInvoiceDomain.setSerialNo(idGenerator.nextId());
                makeOutPreInvoiceDomain.setRetryTraceNo(null);
                // The first entity of the batch supplies the company and group ids for all its
                // pre-invoices.
                makeOutPreInvoiceDomain.setCompanyId(String.valueOf(entry.getValue().get(0).getSellerId()));
                makeOutPreInvoiceDomain.setGroupId(String.valueOf(entry.getValue().get(0).getSellerGroupId()));
                makeOutPreInvoiceDomain.setInvoiceType(invoiceType);
                makeOutPreInvoiceDomain.setPreInvoiceEntityList(entry.getValue());

                updateSellerName(makeOutPreInvoiceDomain);
                // Checked after updateSellerName, per batch. A GUO_XIN deployment only accepts a
                // SERVER terminal and fails the whole request otherwise.
                if (TaxWareDeployType.GUO_XIN.getValue().equals(makeOutPreInvoiceDomain.getDeployType()) && TerminalType.SERVER != makeOutPreInvoiceDomain.getTerminalType()) {
                    baseAsyncResponse.setCode(BaseResponse.Fail);
                    baseAsyncResponse.setMessage(String.format("部署类型为%s时，终端类型只能为服务器", TaxWareDeployType.GUO_XIN.getDescription()));
                    return baseAsyncResponse;
                }
                makeOutPreInvoiceDomainList.add(makeOutPreInvoiceDomain);
            }
            for (MakeOutPreInvoiceDomain makeOutPreInvoiceDomain : makeOutPreInvoiceDomainList) {
                final MakeOutInvoiceService makeOutInvoiceService;
                // A null or NATURAL_SYSTEM terminal type picks the service by invoice type. Any
                // other terminal type picks it by terminal type.
                if ( null != makeOutPreInvoiceDomain.getTerminalType() && makeOutPreInvoiceDomain.getTerminalType() != TerminalType.NATURAL_SYSTEM ) {
                    makeOutInvoiceService = makeOutInvoiceServiceFactory.selectMakeOutServiceBy(makeOutPreInvoiceDomain.getTerminalType());
                }else{
                    makeOutInvoiceService = makeOutInvoiceServiceFactory.queryMakeOutQdService(makeOutPreInvoiceDomain.getInvoiceType());
                }
                makeOutInvoiceService.makeOut(makeOutPreInvoiceDomain);
            }
            // OK only means every batch was handed to its issuing service. Results are tracked
            // under the task id.
            baseAsyncResponse.setCode(BaseAsyncResponse.OK);
            baseAsyncResponse.setResult(createAsyncModel(taskId));
            return baseAsyncResponse;
        } catch (TipsException e) {
            baseAsyncResponse.setCode(Response.Fail);
            baseAsyncResponse.setMessage(e.getMessage());
            return baseAsyncResponse;
        } finally {
            //开具失败
            if(Objects.nonNull(baseAsyncResponse) && !BaseAsyncResponse.OK.equals(baseAsyncResponse.getCode())){
                // The raw id strings are written back, keeping only those that parse as numbers.
                // The group id is null when no user is held.
                List<String> bizOrderIds = Optional.ofNullable(request.getBizOrderIds()).orElse(Lists.newArrayList()).stream()
                        .filter(NumberUtils::isCreatable)
                        .collect(Collectors.toList());
                if(CollectionUtils.isNotEmpty(bizOrderIds)){
                    invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(),
                            bizOrderIds,Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),
                            "makeOutByBizOrderIdFail",
                            baseAsyncResponse.getMessage());
                }
            }
        }
    }

    /**
     * Returns applied red confirmations that carry a red invoice, keyed by original invoice
     * number. When two entries share a number, the first one is kept. An empty input, a non-OK
     * response or an empty result all give an empty map.
     */
    public Map<String, RedConfirmationData> getValidRedConfirmationWithRedInvoiceList(List<String> qdRedConfirmationNoList) {
        if(CollectionUtils.isNotEmpty(qdRedConfirmationNoList)){
            RedConfirmationQueryByListRequest redConfirmationQueryByListRequest = new RedConfirmationQueryByListRequest();
            redConfirmationQueryByListRequest.setRedLetterNumberList(qdRedConfirmationNoList);
            redConfirmationQueryByListRequest.setQueryItem(false);
            redConfirmationQueryByListRequest.setQueryRedInvoice(true);
            RedConfirmationResponse<List<RedConfirmationData>> redConfirmationResponse = redConfirmationProxyService.queryRedConfirmationList(redConfirmationQueryByListRequest);
            // Response.OK is compared as a string because this response carries its code as a
            // string.
            if( String.valueOf(Response.OK).equals(redConfirmationResponse.getCode()) && CollectionUtils.isNotEmpty(redConfirmationResponse.getResult())){
                return redConfirmationResponse.getResult().stream().filter(r -> RedConfirmationApplyStatus.isApplied(r.getApplyStatus())
                                && Objects.nonNull(r.getRedInvoice()))
                        .collect(Collectors.toMap(RedConfirmationData::getOriginalInvoiceNo, r -> r, (a, b) -> a));
            }
        }
        return Maps.newHashMap();
    }
}
