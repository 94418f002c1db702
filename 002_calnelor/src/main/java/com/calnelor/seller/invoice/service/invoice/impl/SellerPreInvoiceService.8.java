package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.seller.invoice.client.model.IssuePreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PrintTerminalInfo;
import com.calnelor.seller.invoice.client.model.RedLetterComparedEnum;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.client.model.TerminalInfo;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.IssueMode;
import com.calnelor.seller.invoice.constant.enums.MakingReason;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.entity.MutilSellerPreInvoiceData;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceCheckService;
import com.calnelor.seller.invoice.service.invoice.SellerPreInvoiceTerminalService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatmq.rabbit.RabbitmqService;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;
import io.vavr.Tuple4;
import io.vavr.control.Either;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;

/**
 * Pre-invoice issuing entry points: validates pre-invoices before issue and either returns check
 * results or queues a multi-seller batch issue.
 */
@Service
public class SellerPreInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    /**
     * Comma-separated tenant ids from configuration; tenants listed here may batch-issue
     * tax-control invoices across several sellers.
     */
    @Value("#{'${issue.multi.seller.tenantIds}'.split(',')}")
    private List<Long> issueMultiSellerTenantIds;

    @Autowired
    private RabbitmqService rabbitmqService;

    private final PreInvoiceConverter preInvoiceConverter;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final SellerPreInvoiceCheckService sellerPreInvoiceCheckService;
    private final SellerPreInvoiceTerminalService sellerPreInvoiceTerminalService;

    private final InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;



    /**
     * Pre-issue check. The check service splits the selected pre-invoices into tax-control groups
     * and fully-digital groups, plus a seller count. Every non-OK response is written back to the
     * bills as a fail reason in the finally block.
     */
    public MakeOutBeforeConfirmedResponse makeOutBeforeConfirmed(PreInvoiceRequest conditionRequest, UserRole userRole, String from) {
        log.info("开票校验入参conditionRequest = {}", JSON.toJSONString(conditionRequest));

        MakeOutBeforeConfirmedResponse response = new MakeOutBeforeConfirmedResponse();
        // Starts as Fail so every early return reports failure unless a branch sets OK.
        response.setCode(BaseResponse.Fail);

        ResponseData responseData = new ResponseData();

        Tuple3<List<List<Long>>, List<List<Long>>, Long> preInvoiceTuple = this.sellerPreInvoiceCheckService.getPreInvoicesBy(conditionRequest, userRole, responseData);
        boolean issueMultiSeller = this.issueMultiSellerTenantIds.contains(userInfoHolder.get().getGroupId()); // 判断当前租户是否打开多销方批量开
        List<List<Long>> groupSKPidLis = preInvoiceTuple._1;
        List<List<Long>> groupQDPidList = preInvoiceTuple._2;
        long sellerCnt = preInvoiceTuple._3;

        try {
            // Mixing is rejected only when the first group of both kinds is non-empty.
            if(!CollectionUtils.isEmpty(groupSKPidLis) && !CollectionUtils.isEmpty(groupSKPidLis.get(0)) && !CollectionUtils.isEmpty(groupQDPidList) && !CollectionUtils.isEmpty (groupQDPidList.get(0))){
                response.setMessage("税控和全电类型发票暂不支持混合开具!");
                return response;
            }
            // Several tax-control groups go to the queued batch path only for tenants in the
            // configured list. Several fully-digital groups are always rejected.
            if (!CollectionUtils.isEmpty(groupSKPidLis) && groupSKPidLis.size() > 1 && issueMultiSeller) {
                return asyncDealSKBatchIssue(conditionRequest, sellerCnt, groupSKPidLis, from);
            } else if (!CollectionUtils.isEmpty(groupQDPidList) && groupQDPidList.size() > 1) {
                response.setMessage("全电类型发票暂不支持多销方批量开具!");
                return response;
            }
            boolean isMultiInvoiceType = Optional.ofNullable(conditionRequest.getIsMultiInvoiceType()).orElse(false);
            if (!CollectionUtils.isEmpty(groupQDPidList)) { // 全电
                response = checkPreInvoiceByIds(groupQDPidList.get(0), conditionRequest.getTableEnum(), from, responseData, isMultiInvoiceType);
                return response;
            } else { // 税控
                // Several tax-control groups reach here only when the tenant is not in the
                // multi-seller list.
                if(!CollectionUtils.isEmpty(groupSKPidLis) && groupSKPidLis.size() > 1){
                    response.setMessage("税控类型发票暂不支持多销方、不同发票类型混合开具!");
                    return response;
                }
                // With no tax-control groups an empty list is passed, and checkPreInvoiceByIds
                // rejects it as empty.
                List<Long> preInvoiceIds = CollectionUtils.isEmpty(groupSKPidLis) ? Lists.newArrayList() : groupSKPidLis.get(0);
                response = checkPreInvoiceByIds(preInvoiceIds, conditionRequest.getTableEnum(), from, responseData, isMultiInvoiceType);
                return response;
            }
        }finally {
            // On failure, the same message is recorded against every id group of both kinds under
            // the current tenant id.
            if(Objects.nonNull(response) && !BaseAsyncResponse.OK.equals(response.getCode())){
                if(CollectionUtils.isNotEmpty(groupQDPidList)){
                    for(List<Long> qdpids : groupQDPidList){
                        invoiceFailReasonWriteBillService.failReasonWriteBillService(qdpids, Lists.newArrayList(),
                                Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),
                                "makeOutFail", response.getMessage());
                    }
                }
                if(CollectionUtils.isNotEmpty(groupSKPidLis)){
                    for(List<Long> skpids : groupSKPidLis){
                        invoiceFailReasonWriteBillService.failReasonWriteBillService(skpids, Lists.newArrayList(),
                                Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null),
                                "makeOutFail", response.getMessage());
                    }
                }
            }
        }
    }




    /**
     * Multi-seller tax-control batch issue. It works in two calls: the first, unconfirmed call
     * only returns counts for the user to confirm; the confirmed call queues the work.
     */
    private MakeOutBeforeConfirmedResponse asyncDealSKBatchIssue(PreInvoiceRequest conditionRequest, Long sellerCnt, List<List<Long>> groupPidList, String from) {
        MakeOutBeforeConfirmedResponse response = new MakeOutBeforeConfirmedResponse();
        response.setCode(BaseResponse.Fail);
        response.setMultiSellerIssue(true);

        // Issue-and-print is not offered for multi-seller batches, so the multi-seller flag is
        // cleared on this rejection.
        if(conditionRequest.getIsPrint()) { // 开票并打印,不支持该场景
            response.setMultiSellerIssue(false);
            response.setMessage("多销方发票类型批量开具场景不支持开具并打印!");
            return response;
        }

        // The code is OK here but nothing is queued yet. The caller must resend with
        // alreadyConfirm set.
        if(!conditionRequest.getAlreadyConfirm()) { // 用户未进行开票确认
            response.setCode(Response.OK);
            response.setAlreadyConfirm(true);
            response.setPreInvoiceSellerCnt(sellerCnt);
            // Ids are de-duplicated within each group only, then summed. For example, groups
            // [1,1,2] and [3] give 2 + 1 = 3.
            response.setPreInvoiceCnt(groupPidList.stream().map(ids -> ids.stream().distinct().count()).reduce(Long.valueOf(0L), Long::sum));
            return response;
        }


        try {
            HashMap<String, Object> headers = Maps.newHashMap();
            // The user info is serialized into the message header at send time, alongside the id
            // groups in the body.
            headers.put("userInfo", JSON.toJSONString(userInfoHolder.get()));
            MutilSellerPreInvoiceData msgBody = new MutilSellerPreInvoiceData(groupPidList, conditionRequest.getTableEnum(), from);
            // OK after sending only means the request was queued. Issuing completes later, and
            // results appear in the invoice pool.
            rabbitmqService.send("pre.invoice.multi.seller.make.out.queue", com.calnelor.seller.invoice.utils.JsonUtils.toJson(msgBody), headers);
        } catch (Exception e) {
            e.printStackTrace();
            response.setMessage("批量多销方开具发送请求异常!,请检查所开具销方及票种终端是否在线!");
            return response;
        }
        response.setCode(Response.OK);
        response.setMessage("开票请求已经提交， 发票开具耗时较长， 请稍后到发票池查看发票!");
        return response;
    }





    /**
     * Single-group check: base checks, then red-letter checks, then the red-letter difference
     * data. The first failing step's message is returned with Fail.
     */
    private MakeOutBeforeConfirmedResponse checkPreInvoiceByIds(List<Long> batchPids, Integer tableEnum, String from, ResponseData responseData, boolean isMultiInvoiceType) {
        MakeOutBeforeConfirmedResponse response = new MakeOutBeforeConfirmedResponse();
        response.setCode(BaseResponse.Fail);
        // An empty id list is reported as an error rather than passing.
        if(CollectionUtils.isEmpty(batchPids)){
            response.setMessage("开具预制发票不能为空");
            return response;
        }
        MakeOutPreInvoiceDomain issueDomain = new MakeOutPreInvoiceDomain();

        // issueDomain is filled during this check and then read by fillResponseDataBy, so this
        // call must come first.
        Either<String, Tuple2<List<InvSellerPreInvoiceEntity>, Boolean>> eitherResult =
                this.sellerPreInvoiceCheckService.checkPreInvoices(issueDomain, batchPids, tableEnum, from, responseData, isMultiInvoiceType);
        if (eitherResult.isLeft()) {
            response.setMessage(eitherResult.getLeft());
            return response;
        }

        Either<String, List<InvSellerPreInvoiceEntity>> redResult =
                this.sellerPreInvoiceCheckService.checkRedPreInvoices(eitherResult.get()._1);
        if (redResult.isLeft()) {
            response.setMessage(redResult.getLeft());
            return response;
        }

        // Only the entities that passed the red-letter check feed the difference data.
        Tuple2<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>>, BigDecimal> result = this.sellerPreInvoiceCheckService.getDifferenceData(redResult.get());
        this.sellerPreInvoiceCheckService.fillResponseDataBy(issueDomain, result, responseData, eitherResult.get()._2);

        response.setResult(responseData);
        response.setCode(BaseResponse.OK);
        return response;
    }




    /**
     *
     * 开票校验
     * @param request pre invoice request
     * @return error code and tips when the check fails, null when it passes
     * @throws NumberFormatException
     */
    public Tuple2<ErrorCodeEnum, String> issueCheck(IssuePreInvoiceRequest request, IssueMode issueMode, MakeOutPreInvoiceDomain result, Integer tableEnum) {
        // Returns null when every check passes, and only then fills the caller's result. When a
        // check fails, the returned pair holds an error code, or a null code with tip text from
        // the amount check.
        log.info("开票校验入参conditionRequest = {}", JSON.toJSONString(request));

        ResponseData responseData = new ResponseData();

        PreInvoiceRequest conditionRequest = preInvoiceConverter.convert(request);
        /*   根据查询条件，获取预制发票ID    */
        Pair<String, List<Long>> pair = this.getPreInvoiceId(conditionRequest, UserRole.SELLER, responseData);
        // At most the first 300 matching pre-invoice ids are checked and issued.
        List<Long> preInvoiceIds = CommonTools.subList(pair.getSecond(), 0, 300);

        log.info("query pre invoice preInvoiceIds = {}", JsonUtils.writeObjectToJson(preInvoiceIds));

        if(CollectionUtils.isEmpty(preInvoiceIds)){
            return Tuple.of(ErrorCodeEnum.SALEIV1005,null);
        }

        //  销项发票的开票数据
        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
        makeOutPreInvoiceDomain.setPreInvoiceIds(preInvoiceIds);
        List<InvSellerPreInvoiceEntity> preInvoiceEntities = this.businessCheck(makeOutPreInvoiceDomain, false);

        log.info("start 001 preInvoiceEntities {}", JsonUtils.writeObjectToJson(preInvoiceEntities));

        // The first pre-invoice supplies the invoice type, seller and terminal lookup for the
        // whole batch.
        InvSellerPreInvoiceEntity firstPreInvoice = preInvoiceEntities.get(0);

        /* 校验终端信息 */
        Either<ErrorCodeEnum, Tuple3<String, String, Integer>> checkTerminalResult = checkTerminal(request.getDeviceUn(), request.getTerminalUn(), firstPreInvoice, issueMode);
        // Terminal errors are reported before invoice-type and audit errors.
        if (checkTerminalResult.isLeft()) {
            return Tuple.of(checkTerminalResult.getLeft(), null);
        }

        //电子发票不支持开具并打印
        if(IssueMode.ISSUE_PRINT == issueMode
                && (InvoiceType.ELECTRONIC.value().equals(firstPreInvoice.getInvoiceType())
                    ||  InvoiceType.SPECIAL_ELECTRONIC.value().equals(firstPreInvoice.getInvoiceType()))){
            return Tuple.of(ErrorCodeEnum.SALEIV1010,null);
        }


        /*   校验原发票审核结果及红字发票信息    */
        List<InvSellerPreInvoiceEntity> redPreInvoices = Lists.newArrayList();
        List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>> differenceData = null;
        for (InvSellerPreInvoiceEntity preInvoiceEntity : preInvoiceEntities) {
            // Null means the origin-invoice audit passed, and the entry is skipped.
            ResponseData responseDataFail = checkOriginInvoiceAuditPass(preInvoiceEntity,tableEnum);
            if(null == responseDataFail){
                continue ;
            }
            if(preInvoiceEntities.size() > 1){
                responseDataFail.setForwardFlag(false);
            }
            if(responseDataFail != null){
                return Tuple.of(ErrorCodeEnum.SALEIV1006, null);
            }else{
                String invoiceType = preInvoiceEntity.getInvoiceType();
                double invoiceAmountWithOutTax = preInvoiceEntity.getAmountWithoutTax().doubleValue();

                String originInvoiceCode = preInvoiceEntity.getOriginInvoiceCode();
                String originInvoiceNo = preInvoiceEntity.getOriginInvoiceNo();
                if((invoiceType.equals(InvoiceType.NORMAL.value())
                        || invoiceType.equals(InvoiceType.ELECTRONIC.value())) && invoiceAmountWithOutTax < 0.0){
                    if(StringUtils.isAnyBlank(originInvoiceCode,originInvoiceNo, preInvoiceEntity.getOriginPaperDrawDate(),
                            preInvoiceEntity.getOriginInvoiceType(),
                            preInvoiceEntity.getMakingReason())){
                        return Tuple.of(ErrorCodeEnum.SALEIV1007, null);
                    }
                    Optional<MakingReason> makingReasonOptional= ValueEnum.getEnumByValue(MakingReason.class, preInvoiceEntity.getMakingReason());
                    if(!makingReasonOptional.isPresent()){
                        return Tuple.of(ErrorCodeEnum.SALEIV1011, null);
                    }

                }
                if(StringUtils.equalsAny(invoiceType, InvoiceType.SPECIAL.value(), InvoiceType.SPECIAL_ELECTRONIC.value())){
                    if(invoiceAmountWithOutTax < 0.0){
                        redPreInvoices.add(preInvoiceEntity);
                    }
                }
            }
        }

        log.info("start 002 after checkOriginInvoiceAuditPass ");

        StringBuffer checkErrorTips = new StringBuffer();
        // A failed amount check returns a null error code; the tip text carries the reason.
        if (!this.checkUnMakeAmountWithTax(makeOutPreInvoiceDomain.getPreInvoiceEntityList(), checkErrorTips)) {
            return Tuple.of(null, checkErrorTips.toString());
        }

        /* 获取销方最新信息，如果和上送信息不一致，则必须修改 */
        CompanyData companyData = this.queryCompanyInfoBy(firstPreInvoice.getSellerId());
        if (!companyData.getCompanyName().equals(firstPreInvoice.getSellerName())) {
            this.updateSellerName(companyData.getCompanyName(), preInvoiceIds, preInvoiceEntities);
        }

        // The result is written only after every check above has passed.
        result.setCompanyId(String.valueOf(firstPreInvoice.getSellerId()));
        result.setGroupId(String.valueOf(firstPreInvoice.getSellerGroupId()));
        result.setInvoiceType(firstPreInvoice.getInvoiceType());

        Tuple3<String, String, Integer> terminalTuple = checkTerminalResult.get();
        result.setTerminalUn(terminalTuple._1);
        result.setDeviceUn(terminalTuple._2);
        result.setTerminalType(TerminalType.formValue(terminalTuple._3));
        result.setPreInvoiceIds(preInvoiceIds);
        result.setPreInvoiceEntityList(preInvoiceEntities);

        return null;
    }


    /**
     * Resolves the issuing terminal for the first pre-invoice's invoice type and seller. The right
     * side holds the terminal's own terminal number, device number and numeric terminal type.
     */
    private Either<ErrorCodeEnum, Tuple3<String, String, Integer>> checkTerminal(String deviceUn, String terminalUn, InvSellerPreInvoiceEntity preInvoice, IssueMode issueMode) {
        // Fails only when both identifiers are blank. The lookup below matches on the device
        // number alone.
        if (StringUtils.isBlank(terminalUn) && StringUtils.isBlank(deviceUn)) {
            return Either.left(ErrorCodeEnum.SALEIV1004);
        }
        Tuple2<List<TerminalInfo>, List<PrintTerminalInfo>> terminalInfo =
                sellerPreInvoiceTerminalService.getTerminalInfo(preInvoice.getInvoiceType(), preInvoice.getSellerGroupId(), preInvoice.getSellerId(), preInvoice.getSellerTaxNo());

        // When several terminals share the device number, the first match wins.
        Optional<TerminalInfo> issueTerminalOptional = terminalInfo._1.stream()
                .filter(r -> deviceUn.equals(r.getDeviceUn())).findFirst();
        if (!issueTerminalOptional.isPresent()) {
            return Either.left(ErrorCodeEnum.SALEIV1001);
        }
        TerminalInfo issueTerminal = issueTerminalOptional.get();
        // The terminal must report a direct-online flag of exactly 1.
        if (1 != issueTerminal.getDirectOnlineFlag()) {
            return Either.left(ErrorCodeEnum.SALEIV1002);
        }
        // The printer must be online only in issue-and-print mode.
        if (IssueMode.ISSUE_PRINT == issueMode &&
                1 != issueTerminal.getPrinterOnlineFlag()) {
            return Either.left(ErrorCodeEnum.SALEIV1003);
        }

        // The terminal type is stored as text. A non-numeric value throws NumberFormatException,
        // as the issueCheck javadoc notes.
        Integer terminalType = Integer.parseInt(issueTerminal.getTerminalType());
        return Either.right(Tuple.of(issueTerminal.getTerminalUn(), issueTerminal.getDeviceUn(), terminalType));
    }



}
