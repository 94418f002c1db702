/*
 * Wraps the outbound HTTP calls to an external tax service for issuing, printing, next-number
 * lookup, PDF and voucher generation, invalidation and make-out result queries, and publishes
 * issue results to an SQS queue. Most methods build or pass a request to restTemplateTools and
 * turn the reply into a ResponseHead. A reply code equal to SUCESS maps to head code 1. Any other
 * code, or a null reply, maps to -1, with the message and trace id copied when a reply exists. The
 * shared userInfoHolder supplies the group id for several calls; invoiceGeneratePDF4Post fills it
 * with a default user when empty and clears it afterwards. The debug Ukey settings can reroute
 * print, next-number and invalidation calls by replacing the group id with "mockDebug".
 */
package com.calnelor.seller.invoice.service.proxy;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.sqs.SQSSender;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.SendFileType;
import com.calnelor.seller.invoice.constant.enums.TaxWareResponseCode;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.helper.RestTemplateTools;
import com.calnelor.seller.invoice.helper.TaxwareRetryHelper;
import com.calnelor.seller.invoice.helper.manager.PriceScaleToTaxWareHelper;
import com.calnelor.seller.invoice.models.GuoXinAdapterIssueRequest;
import com.calnelor.seller.invoice.models.entity.GenerateVoucherResult;
import com.calnelor.seller.invoice.models.entity.TaxWareInvoiceVoucherRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.proxy.model.CommonResponse;
import com.calnelor.seller.invoice.service.proxy.model.RestGeneratePDF4Request;
import com.calnelor.seller.invoice.service.proxy.model.RestGeneratePDF4Response;
import com.calnelor.seller.invoice.service.proxy.model.RestGetNextInvoiceNo4Request;
import com.calnelor.seller.invoice.service.proxy.model.RestGetNextInvoiceNo4Response;
import com.calnelor.seller.invoice.service.proxy.model.RestInvalidInvoiceRequest;
import com.calnelor.seller.invoice.service.proxy.model.RestInvalidInvoiceResponse;
import com.calnelor.seller.invoice.service.proxy.model.RestMakeOutInvoiceResponse;
import com.calnelor.seller.invoice.service.proxy.model.RestPrintInvoiceRequest;
import com.calnelor.seller.invoice.service.proxy.model.RestPrintInvoiceResponse;
import com.calnelor.seller.invoice.service.proxy.model.RestPrintInvoiceV2Request;
import com.calnelor.seller.invoice.service.proxy.model.RestQueryMakeOutResultRequest;
import com.calnelor.seller.invoice.service.proxy.model.RestQueryMakeOutResultResponse;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPurchaserInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestRedInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestSellerInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestTraceIdResult;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.RestIssueInvoiceRequest;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.taxware.contract.allelectric.message.AeBatchInvoicePrintMessage;
import com.calnelor.taxware.contract.allelectric.message.GetNextInvoiceNoMessage;
import com.calnelor.taxware.contract.allelectric.message.InvoiceResultMessage;
import com.calnelor.taxware.contract.allelectric.message.PostInvoiceMessage;
import com.calnelor.taxware.contract.allelectric.message.V2BatchPostInvoiceMessage;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePDF4Request;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GeneratePDF4Response;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4AttrInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4Request;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.GetNextInvoiceNo4Response;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceRequest4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvalidInvoiceResponse4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceControlInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailAmountInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceDetailInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.InvoiceInfo;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.MakeInvoiceResponse4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ResponseHead;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.wicp.tams.common.Result;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/*
 * 开票接口
 * */
@Component
public class InvoiceApiProxy {

    private static final Logger log = LoggerFactory.getLogger(InvoiceApiProxy.class);

    /**
     * Defaults to true when the property is absent. It is the fallback answer of usingDebugUkey
     * and the only switch checked by invoiceGetNextInvoiceNo4Post.
     */
    @Value("${invoice.using.debug.Ukey:true}")
    private boolean usingDebugTestUkey;

    /**
     * Tested with String.contains in usingDebugUkey, so a tax number counts as debug when it
     * appears anywhere in this string; for example, a value of "A1,B2" matches the tax number
     * "B2".
     */
    @Value("${invoice.using.debug.Ukey.taxNo:defualt}")
    private String debugTaxNo;



    /**
     * Defaults to 0. Any other value makes convertGeneratePDF4Request mark each PDF request as
     * multi-cloud.
     */
    @Value("${multi.cloud.enum:0}")
    private Integer multiCloudEnum;

    /**
     * Reply code meaning success. It is compared as SUCESS.equals(code), so a null code falls into
     * the failure branch instead of throwing.
     */
    private static final String SUCESS = "1";

    /**
     * Every tax-service and adapter HTTP call in this class goes through this helper, including
     * the all-electric variants that take a task id and a fallback-response builder.
     */
    private final RestTemplateTools restTemplateTools;

    /**
     * Holds the current user context. Some methods read the group id from it;
     * invoiceGeneratePDF4Post also writes to it and clears it.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Supplies the per-invoice price scale that convertGeneratePDF4Request uses to rewrite detail
     * unit prices.
     */
    private final PriceScaleToTaxWareHelper priceScaleToTaxWareHelper;

    /**
     * Looked up by invoiceGeneratePDF4Post to find the pre-invoice's seller group and price scale.
     */
    private final PreInvoiceDataService preInvoiceDataService;
    /**
     * Produces the serial number assigned when a voucher request switches to client-side signing.
     */
    private final IDGenerator idGenerator;
    /**
     * Decides per group and channel whether client-side CA signing is used for vouchers and PDFs.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;
    /**
     * Used only to find an invoice's seller group by invoice number and code when the user context
     * has no positive group id.
     */
    private final SellerInvoiceDataService sellerInvoiceDataService;

    public InvoiceApiProxy(RestTemplateTools restTemplateTools, UserInfoHolder<UserInfo> userInfoHolder,
                           PriceScaleToTaxWareHelper priceScaleToTaxWareHelper,
                           PreInvoiceDataService preInvoiceDataService,
                           IDGenerator idGenerator,
                           SellerInvoiceProperties sellerInvoiceProperties,
                           SellerInvoiceDataService sellerInvoiceDataService) {
        this.restTemplateTools = restTemplateTools;
        this.userInfoHolder = userInfoHolder;
        this.priceScaleToTaxWareHelper = priceScaleToTaxWareHelper;
        this.preInvoiceDataService = preInvoiceDataService;
        this.idGenerator = idGenerator;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
    }

    /**
     * Builds a fresh user whose group id is 2. invoiceGeneratePDF4Post installs it when no user is
     * in context, which matches the 2L fallback group id used there.
     */
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setGroupId(2L);
        return userInfo;
    }

    /**
     * Returns true when the tax number is contained in debugTaxNo; otherwise it returns the global
     * flag. With that flag at its default of true, every tax number is treated as debug.
     */
    private boolean usingDebugUkey(String taxNo){
            if (debugTaxNo.contains(taxNo)){
                return true;
            }
            return usingDebugTestUkey;
            }

    /**
     * Path templates with {groupId} or {tenantId} placeholders. This class never expands them; it
     * passes them to restTemplateTools together with a group id.
     */
    private static final String SUB_URL_ISSUE_V2 = "/{groupId}/taxware/v2/output/invoices";
    private static final String SUB_URL_ISSUE_QD_V2 = "api/tg/r/taxware/{tenantId}/invoice/v2/all-electric/task/issue";
    private static final String SUB_URL_PRINT_QD = "api/tg/r/taxware/{tenantId}/invoice/v1/all-electric/task/print";
    private static final String SUB_URL_NEXT_INVOICE_NO_CODE_QD = "api/tg/r/taxware/{tenantId}/next-invoice/v1/all-electric/task/query";
    private static final String SUB_URL_GUO_XIN_ISSUE = "api/v1/adapter/guo-xin/issue";

    /**
     * Posts a v2 issue request for the given group and folds the reply into a
     * MakeInvoiceResponse4. For example, a reply with code "0" and message "x" gives a head of -1
     * with subCode "0", message "x" and the reply's trace id. A null reply gives -1 with a null
     * message and trace id, and no subCode.
     */
    public MakeInvoiceResponse4 issueInvoices(RestIssueInvoiceRequest issueRequest, String groupId) {
        MakeInvoiceResponse4 makeInvoiceResponse = new MakeInvoiceResponse4();
        RestMakeOutInvoiceResponse response = null;
        try {
            response = restTemplateTools.postForTaxWare(SUB_URL_ISSUE_V2, groupId,
                    issueRequest, RestMakeOutInvoiceResponse.class,"issueInvoices");
            if (response != null && SUCESS.equals(response.getCode())) {
                ResponseHead responseHead = new ResponseHead();
                responseHead.setCode(1);
                makeInvoiceResponse.setHead(responseHead);
            } else {
                ResponseHead responseHead = new ResponseHead();
                responseHead.setCode(-1);
                responseHead.setMessage(response == null ? null : response.getMessage());
                responseHead.setTraceId(response == null ? null : response.getTraceId());
                makeInvoiceResponse.setHead(responseHead);
            }
            // Runs after either branch, so a successful head also carries the reply's raw code as
            // subCode and its message, which the success branch does not set.
            if (Objects.nonNull(response)){
                makeInvoiceResponse.getHead().setSubCode(response.getCode());
                makeInvoiceResponse.getHead().setMessage(response.getMessage());
            }
            return makeInvoiceResponse;
        } finally {
            log.info("请求税件v2 in: {}  out :{}", JsonUtils.writeObjectToFastJson(issueRequest), JsonUtils.writeObjectToFastJson(response) );
            TaxwareRetryHelper.needRetry(response);
        }
    }

    /**
     * Same flow as issueInvoices, but it posts to the all-electric tenant path. The request's task
     * id and getFailQdResponse are passed so restTemplateTools can build a reply for the failure
     * case.
     */
    public MakeInvoiceResponse4 issueQdInvoicesV2(V2BatchPostInvoiceMessage.Request qdRequest, String groupId){
        MakeInvoiceResponse4 makeInvoiceResponse = new MakeInvoiceResponse4();
        PostInvoiceMessage.Response response = null;
        try {
            response = restTemplateTools.postForTaxWareAllElectric(SUB_URL_ISSUE_QD_V2, groupId,
                    qdRequest, PostInvoiceMessage.Response.class,"issueQdInvoices",qdRequest.getTaskId(),restTemplateTools::getFailQdResponse);
            if (response != null && SUCESS.equals(response.getCode())) {
                ResponseHead responseHead = new ResponseHead();
                responseHead.setCode(1);
                makeInvoiceResponse.setHead(responseHead);
            } else {
                ResponseHead responseHead = new ResponseHead();
                responseHead.setCode(-1);
                responseHead.setMessage(response == null ? null : response.getMessage());
                // The all-electric reply has no top-level trace id here, so on failure the task id
                // in its result is used instead. That field stays null when the reply or its
                // result is null.
                responseHead.setTraceId(response == null || response.getResult() == null ? null : response.getResult().getTaskId());
                makeInvoiceResponse.setHead(responseHead);
            }
            if (Objects.nonNull(response)){
                makeInvoiceResponse.getHead().setSubCode(response.getCode());
                makeInvoiceResponse.getHead().setMessage(response.getMessage());
            }
            return makeInvoiceResponse;
        } finally {
            // Logs through the service's own JsonUtils.toJson rather than the framework writer
            // used by the other issue methods, and then applies the same retry check.
            log.info("请求税件全电 in: {}  out :{}", com.calnelor.seller.invoice.utils.JsonUtils.toJson(qdRequest), com.calnelor.seller.invoice.utils.JsonUtils.toJson(response) );
            TaxwareRetryHelper.needRetry(response);
        }
    }

    /**
     * Posts to the adapter issue endpoint through postForGuoXin with no group id. The reply is
     * mapped to a head exactly as in issueInvoices and passed to the same retry check in finally.
     */
    public MakeInvoiceResponse4 guoXinIssueInvoices(GuoXinAdapterIssueRequest issueRequest) {
        MakeInvoiceResponse4 makeInvoiceResponse = new MakeInvoiceResponse4();
        RestMakeOutInvoiceResponse response = null;
        try {
            response = restTemplateTools.postForGuoXin(SUB_URL_GUO_XIN_ISSUE,
                    issueRequest, RestMakeOutInvoiceResponse.class);
            if (response != null && SUCESS.equals(response.getCode())) {
                ResponseHead responseHead = new ResponseHead();
                responseHead.setCode(1);
                makeInvoiceResponse.setHead(responseHead);
            } else {
                ResponseHead responseHead = new ResponseHead();
                responseHead.setCode(-1);
                responseHead.setMessage(response == null ? null : response.getMessage());
                responseHead.setTraceId(response == null ? null : response.getTraceId());
                makeInvoiceResponse.setHead(responseHead);
            }
            if (Objects.nonNull(response)){
                makeInvoiceResponse.getHead().setSubCode(response.getCode());
                makeInvoiceResponse.getHead().setMessage(response.getMessage());
            }
            return makeInvoiceResponse;
        } finally {
            log.info("请求国信v2 in: {}  out :{}", JsonUtils.writeObjectToFastJson(issueRequest), JsonUtils.writeObjectToFastJson(response) );
            TaxwareRetryHelper.needRetry(response);
        }
    }

    //发票打印接口v1
    public RestPrintInvoiceResponse invoicePrint4Post(RestPrintInvoiceRequest restPrintInvoiceRequest, Integer terminalType, String groupId) {
        // Reads the seller tax number from the first invoice only, so invoiceList must be
        // non-empty and its first entry must have a seller.
        String subUrl = "/{groupId}/taxware/v1/output/invoices/print";
        String taxNo = restPrintInvoiceRequest.getInvoiceList().get(0).getSeller().getSellerTaxNo();
        // The call is rerouted only when both conditions hold: the tax number qualifies as debug
        // and the terminal is UKEY. In that case the group id sent becomes "mockDebug".
        if (usingDebugUkey(taxNo) && terminalType== TerminalType.UKEY.getValue()) {
            groupId = "mockDebug";
        }
        return restTemplateTools.postForTaxWare(subUrl, groupId, restPrintInvoiceRequest,
                RestPrintInvoiceResponse.class,"invoicePrint4Post");
    }

    //发票打印接口v2
    public RestPrintInvoiceResponse invoicePrintV2Fast4Post(RestPrintInvoiceV2Request printRequest, String groupId,String taxNo, Integer terminalType){
        // Same routing rule as the v1 print, but the caller passes the tax number directly instead
        // of it being read from the request body.
        String subUrl = "/{groupId}/taxware/v2/output/invoices/tax-print";
        if (usingDebugUkey(taxNo) && terminalType== TerminalType.UKEY.getValue()) {
            groupId = "mockDebug";
        }
        return restTemplateTools.postForTaxWare(subUrl, groupId,
                printRequest, RestPrintInvoiceResponse.class,"invoicePrintV2Fast4Post");
    }

    /**
     * Posts an all-electric print task with its task id and the print fallback builder, then
     * copies only the reply's code and message into a RestPrintInvoiceResponse.
     */
    public RestPrintInvoiceResponse allElectricInvoicePrint(AeBatchInvoicePrintMessage.Request request, String groupId){
        AeBatchInvoicePrintMessage.Response printResponse = restTemplateTools.postForTaxWareAllElectric(SUB_URL_PRINT_QD, groupId,
                request, AeBatchInvoicePrintMessage.Response.class,"allElectricInvoicePrint",request.getTaskId(),restTemplateTools::getFailQdPrintResponse);
        RestPrintInvoiceResponse response = new RestPrintInvoiceResponse();
        response.setCode(printResponse.getCode());
        response.setMessage(printResponse.getMessage());
        return response;
    }

    /**
     * Takes the group id from the user context, so a user must be present. The request body is
     * filled by copying same-named properties from the attr block.
     */
    public GetNextInvoiceNo4Response invoiceGetNextInvoiceNo4Post(GetNextInvoiceNo4Request getNextInvoiceNo4Request) {
        String subUrl = "/{groupId}/taxware/v1/output/invoices/next-invoice-no";
        UserInfo userInfo = this.userInfoHolder.get();
        String groupId = String.valueOf(userInfo.getGroupId());
        RestGetNextInvoiceNo4Request restGetNextInvoiceNo4Request = new RestGetNextInvoiceNo4Request();
        GetNextInvoiceNo4AttrInfo attr = getNextInvoiceNo4Request.getAttr();
        BeanUtils.copyProperties(attr, restGetNextInvoiceNo4Request);
        // Unlike the print and invalidation paths, this checks only the global debug flag and
        // never a tax number.
        if (usingDebugTestUkey) {
            groupId = "mockDebug";
        }
        RestGetNextInvoiceNo4Response getNextInvoiceNoResponse = restTemplateTools.postForTaxWare(subUrl, groupId,
                restGetNextInvoiceNo4Request, RestGetNextInvoiceNo4Response.class,"invoiceGetNextInvoiceNo4Post");
        GetNextInvoiceNo4Response response = new GetNextInvoiceNo4Response();
        // The result is read only when the reply is non-null; getResponseHead handles a null reply
        // itself.
        ResponseHead responseHead = getResponseHead(getNextInvoiceNoResponse, getNextInvoiceNoResponse == null ? null : getNextInvoiceNoResponse.getResult());
        response.setHead(responseHead);
        return response;
    }

    /**
     * Posts an all-electric next-number task. The head is 1 only when the reply code equals
     * SUCESS; otherwise it is -1 with the reply message, if any.
     */
    public GetNextInvoiceNo4Response allElectricGetNextInvoiceNoCode(GetNextInvoiceNoMessage.Request request, String groupId){
        GetNextInvoiceNoMessage.Response nextNoResponse = restTemplateTools.postForTaxWareAllElectric(SUB_URL_NEXT_INVOICE_NO_CODE_QD,groupId,request, GetNextInvoiceNoMessage.Response.class,"allElectricGetNextInvoiceNoCode",request.getTaskId(),restTemplateTools::getFailQdNextNoCodeResponse);
        ResponseHead responseHead = new ResponseHead();
        if (Objects.nonNull(nextNoResponse) && SUCESS.equals(nextNoResponse.getCode())) {
            responseHead.setCode(1);
        } else {
            responseHead.setCode(-1);
            responseHead.setMessage(nextNoResponse == null ? null : nextNoResponse.getMessage());
        }
        GetNextInvoiceNo4Response response = new GetNextInvoiceNo4Response();
        response.setHead(responseHead);
        // The task id is returned as serialNo whether or not the call succeeded, so the caller can
        // match the response to the task it submitted.
        response.setSerialNo(request.getTaskId());
        return response;
    }

    /**
     * Builds a head from a common reply. On success the trace id comes from the result, which must
     * therefore be non-null. On failure the trace id comes from the reply itself, and both fields
     * are null when the reply is null.
     */
    private ResponseHead getResponseHead(CommonResponse response, RestTraceIdResult result) {
        ResponseHead responseHead = new ResponseHead();
        if (response != null && SUCESS.equals(response.getCode())) {
            responseHead.setCode(1);
            responseHead.setTraceId(result.getTraceId());
        } else {
            responseHead.setCode(-1);
            responseHead.setMessage(response == null ? null : response.getMessage());
            responseHead.setTraceId(response == null ? null : response.getTraceId());
        }
        return responseHead;
    }

    public GeneratePDF4Response invoiceGeneratePDF4Post(GeneratePDF4Request request) {
        try {
            // When no user is logged in, the default group-2 user is installed so that later
            // lookups have a context. The finally block clears the context in every case,
            // including one the caller had set before.
            if (this.userInfoHolder.get() == null){//未登录时使用默认用户
                this.userInfoHolder.put(getUserInfo());
            }
            GeneratePDF4Response response = null;
            // The request serial number goes into the query string, not the body.
            String subUrl = "/{groupId}/taxware/v1/output/invoice/generate-pdf?requestSerialNo=" + request.getInvoiceInfo().getRequestSerialNo();
            // Fallback group used when no pre-invoice is found. It is replaced by the
            // pre-invoice's seller group when one exists.
            Long groupId = 2L;
            Integer scale = null;
            // A pid that is not numeric throws NumberFormatException here. The catch block below
            // turns that, like any other failure, into a -1 head.
            final InvSellerPreInvoiceEntity preInvoice = preInvoiceDataService.queryPreInvoiceById(Long.parseLong(request.getInvoiceInfo().getPid()), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
            if (Objects.nonNull(preInvoice)){
                groupId = preInvoice.getSellerGroupId();
                // The scale map is keyed by pre-invoice id. A missing entry leaves scale null, and
                // unit prices are then left unchanged.
                HashMap<Long, Integer> priceScaleMap = priceScaleToTaxWareHelper.getScaleByInvoices(Lists.newArrayList(preInvoice.getId()), String.valueOf(groupId));
                scale = priceScaleMap.get(preInvoice.getId());
            }
            RestGeneratePDF4Request restGeneratePDF4Request = new RestGeneratePDF4Request();
            convertGeneratePDF4Request(request, restGeneratePDF4Request, scale, groupId);
            log.info("生成pdf请求税件参数:{}",com.calnelor.seller.invoice.utils.JsonUtils.toJson(restGeneratePDF4Request));
            RestGeneratePDF4Response restGeneratePDF4Response = restTemplateTools.postForTaxWare(subUrl, groupId.toString(),
                    restGeneratePDF4Request, RestGeneratePDF4Response.class,"invoiceGeneratePDF4Post");
            response = new GeneratePDF4Response();
            // The result is dereferenced only on success, and the reply itself is used without a
            // null check.
            ResponseHead responseHead = getResponseHead(restGeneratePDF4Response, restGeneratePDF4Response.getResult());
            response.setHead(responseHead);
            return response;
        } catch (Exception e) {
            log.error("invoiceGeneratePDF4Post failed!", e);
            GeneratePDF4Response response = new GeneratePDF4Response();
            ResponseHead responseHead = new ResponseHead();
            responseHead.setCode(-1);
            // The message is cut to at most 300 characters; StringUtils.substring returns null for
            // a null message.
            responseHead.setMessage(StringUtils.substring(e.getMessage(), 0, 300));
            response.setHead(responseHead);
            return response;
        } finally {
            this.userInfoHolder.clearContext();
        }
    }

    public GeneratePDF4Response invoiceGenerateVoucherV2(TaxWareInvoiceVoucherRequest request) {
        try {
            // The signature type is forced to "auto" before posting, whatever the caller set.
            request.setSignatureType("auto");
            // Uses the context group only when it is positive. For example, a context group of 0
            // is filtered out, and the group is then looked up from the stored invoice matching
            // this invoice number and code. The result is null if no such invoice exists.
            Long groupId = Optional.ofNullable(userInfoHolder.get())
                    .map(UserInfo::getGroupId)
                    .filter(r -> r > 0)
                    .orElseGet(() -> {
                        final InvSellerInvoiceEntity entity = sellerInvoiceDataService.queryOneByCondition(criteria ->
                                        criteria.andInvoiceNoEqualTo(request.getInvoiceNo()).andInvoiceCodeEqualTo(request.getInvoiceCode()),
                                null);
                        if (entity != null){
                            return entity.getSellerGroupId();
                        }
                        return null;
                    });

            final GenerateVoucherResult taxWareResponse = getInvoiceVoucher(request, groupId);
            GeneratePDF4Response response = new GeneratePDF4Response();
            ResponseHead responseHead = new ResponseHead();
            // Success is judged by TaxWareResponseCode.SUCCESS, not by SUCESS. On success only the
            // trace id is carried over, and on failure the message is carried as well.
            if (Objects.nonNull(taxWareResponse) && TaxWareResponseCode.SUCCESS.getValue().equals(taxWareResponse.getCode())) {
                responseHead.setCode(1);
                responseHead.setTraceId(taxWareResponse.getTraceId());
            } else {
                responseHead.setCode(-1);
                responseHead.setMessage(taxWareResponse.getMessage());
                responseHead.setTraceId(taxWareResponse.getTraceId());
            }
            response.setHead(responseHead);
            return response;
        } catch (Exception e) {
            log.error("invoiceGenerateVoucherV2 failed!", e);
            GeneratePDF4Response response = new GeneratePDF4Response();
            ResponseHead responseHead = new ResponseHead();
            responseHead.setCode(-1);
            responseHead.setMessage(StringUtils.substring(e.getMessage(), 0, 300));
            response.setHead(responseHead);
            return response;
        }
    }

    public Optional<Tuple2<SendFileType, String>> getInvoiceVoucherUrl(TaxWareInvoiceVoucherRequest request, Long groupId, String channel) {
        // Server signing is the default. When the properties enable client CA for this group and
        // channel, the request switches to client signing and gets a freshly generated serial
        // number.
        request.setSignatureType("server");
        if (sellerInvoiceProperties.checkUseClientCA(String.valueOf(groupId), channel)){
            request.setSignatureType("client");
            long serialNo = idGenerator.nextId();
            request.setSerialNo(String.valueOf(serialNo));
        }
        String subUrl = "/{groupId}/taxware/v2/output/invoice/vouchers";
        final GenerateVoucherResult taxWareResponse = restTemplateTools.postForTaxWare2(subUrl, String.valueOf(groupId), request,
                GenerateVoucherResult.class,"getInvoiceVoucherUrl");
        log.info("invoiceGetVoucherUrl response:{}", com.calnelor.seller.invoice.utils.JsonUtils.toJson(taxWareResponse));
        // A non-success code gives an empty Optional. On success, a result whose file type is
        // null, whose URL is blank, or whose type is neither OFD nor PDF also yields empty,
        // because Optional.map turns a null into empty.
        if (TaxWareResponseCode.SUCCESS.getValue().equals(taxWareResponse.getCode())){
            return Optional.ofNullable(taxWareResponse.getResult())
                    .map(r -> {
                        if (Objects.isNull(r.getFileType()) || StringUtils.isBlank(r.getVoucherUrl())){
                            return null;
                        }

                        if (SendFileType.OFD.name().equals(r.getFileType())){
                            return Tuple.of(SendFileType.OFD, r.getVoucherUrl());
                        }else if(SendFileType.PDF.name().equals(r.getFileType())){
                            return Tuple.of(SendFileType.PDF, r.getVoucherUrl());
                        }else {
                            return null;
                        }
                    });
        }else {
            return Optional.empty();
        }
    }
    /**
     * Posts the voucher request as given without touching its signature type, so the caller
     * decides it; invoiceGenerateVoucherV2 sets "auto" first. The raw reply is returned unchanged
     * after logging.
     */
    public GenerateVoucherResult getInvoiceVoucher(TaxWareInvoiceVoucherRequest request, Long groupId) {
        String subUrl = "/{groupId}/taxware/v2/output/invoice/vouchers";
        final GenerateVoucherResult taxWareResponse = restTemplateTools.postForTaxWare2(subUrl, String.valueOf(groupId), request,
                GenerateVoucherResult.class,"getInvoiceVoucherUrl");
        log.info("invoiceGetVoucherUrl response:{}", com.calnelor.seller.invoice.utils.JsonUtils.toJson(taxWareResponse));
        return taxWareResponse;
    }

    /**
     * Sent as a PUT through putEntity, with the group id taken from the user context. Debug
     * routing here depends only on the seller tax number, and unlike the print calls the terminal
     * type is not checked.
     */
    public InvalidInvoiceResponse4 invoiceInvalid4Post(InvalidInvoiceRequest4 request,String sellerTaxNo) {
        String subUrl = "/{groupId}/taxware/v1/output/invoices/invalid-status";
        UserInfo userInfo = this.userInfoHolder.get();
        String groupId = String.valueOf(userInfo.getGroupId());
        RestInvalidInvoiceRequest restInvalidInvoiceRequest = new RestInvalidInvoiceRequest();
        BeanUtils.copyProperties(request, restInvalidInvoiceRequest);
        if (usingDebugUkey(sellerTaxNo)) {
            log.info("作废使用debug模式调试Ukey");
            groupId = "mockDebug";
        }else {
            log.info("作废使用标注模式");
        }
        RestInvalidInvoiceResponse restInvalidInvoiceResponse = restTemplateTools.putEntity(restInvalidInvoiceRequest, groupId, subUrl, RestInvalidInvoiceResponse.class);
        InvalidInvoiceResponse4 response = new InvalidInvoiceResponse4();
        ResponseHead responseHead = getResponseHead(restInvalidInvoiceResponse, restInvalidInvoiceResponse == null ? null : restInvalidInvoiceResponse.getResult());
        response.setHead(responseHead);
        return response;
    }

    /**
     * Sends a GET with serialNo and pids as variables and parses the returned string into a
     * response. Any JsonProcessingException from parsing propagates to the caller, and the trace
     * id is logged from the parsed object.
     */
    public RestQueryMakeOutResultResponse queryMakeOutResult(RestQueryMakeOutResultRequest request) throws JsonProcessingException {
        RestQueryMakeOutResultResponse response = null;
        String subUrl = "/taxware/v2/output/invoices";
        UserInfo userInfo  = this.userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        Map<String, Object> varMap = Maps.newHashMap();
        varMap.put("serialNo", request.getSerialNo());
        varMap.put("pids", request.getPids());

        String responseStr = restTemplateTools.getEntity(request, groupId, subUrl, varMap);
        response = JsonUtils.writeJsonToObject(responseStr, RestQueryMakeOutResultResponse.class);
        log.info("traceId:{}", response.getTraceId());
        return response;
    }

    /**
     * Fills the outgoing request in place. It copies the invoice's top-level properties, rebuilds
     * amount info field by field and sets the signature type. Seller, purchaser and red info are
     * copied into fresh objects that stay empty when the source is null, and operator is set only
     * when present. Unit prices are then rescaled when a positive scale is given.
     */
    private void convertGeneratePDF4Request(GeneratePDF4Request request, RestGeneratePDF4Request restGeneratePDF4Request,Integer scale, Long groupId) {
        RestInvoiceInfo restInvoiceInfo = new RestInvoiceInfo();
        InvoiceInfo origin = request.getInvoiceInfo();
        BeanUtils.copyProperties(origin,restInvoiceInfo);
        restInvoiceInfo.setIsBlockChain(origin.IsBlockChain());

        RestInvoiceAmountInfo restInvoiceAmountInfo = new RestInvoiceAmountInfo();
        if (origin.getAmountInfo() != null) {
            restInvoiceAmountInfo.setTaxAmount(origin.getAmountInfo().getTaxAmount());
            restInvoiceAmountInfo.setAmountWithTax(origin.getAmountInfo().getAmountWithTax());
            restInvoiceAmountInfo.setAmountWithoutTax(origin.getAmountInfo().getAmountWithoutTax());
        }
        restInvoiceInfo.setAmountInfo(restInvoiceAmountInfo);

        // Control is read from the copy, after copyProperties, so a control block copied from the
        // source is reused and only its signature type is overwritten.
        InvoiceControlInfo controlInfo = restInvoiceInfo.getControl();
        if (controlInfo == null) {
            controlInfo = new InvoiceControlInfo();
        }
        controlInfo.setSignatureType("server");
        if (sellerInvoiceProperties.checkUseClientCA(String.valueOf(groupId), request.getChannel())){
            controlInfo.setSignatureType("client");
        }
        restInvoiceInfo.setControl(controlInfo);

        RestSellerInfo restSellerInfo = new RestSellerInfo();
        if (origin.getSeller() != null){
            BeanUtils.copyProperties(origin.getSeller(), restSellerInfo);
        }
        restInvoiceInfo.setSeller(restSellerInfo);

        RestPurchaserInfo restPurchaserInfo = new RestPurchaserInfo();
        if (origin.getPurchaser() != null){
            BeanUtils.copyProperties(origin.getPurchaser(), restPurchaserInfo);
        }
        restInvoiceInfo.setPurchaser(restPurchaserInfo);

        if (origin.getOperator() != null){
            restInvoiceInfo.setOperator(origin.getOperator());
        }

        RestRedInfo restRedInfo = new RestRedInfo();
        if (origin.getRedInfo() != null){
            BeanUtils.copyProperties(origin.getRedInfo(), restRedInfo);
        }
        restInvoiceInfo.setRedInfo(restRedInfo);

        // BigDecimal.ZERO.intValue() is 0, so any non-zero configured value sets the multi-cloud
        // flag; otherwise the flag is left as copied.
        if (!multiCloudEnum.equals(BigDecimal.ZERO.intValue())) {
            restInvoiceInfo.setIsMultiCloud(true);
        }

        // Only a scale above zero triggers rescaling, and the details list must then be non-null.
        // The unit price string is parsed as a BigDecimal, so a non-numeric value throws and the
        // caller's catch turns it into a -1 head.
        if (scale != null && scale > 0) {
            //按价格精度重设明细单价
            final List<InvoiceDetailInfo> details = restInvoiceInfo.getDetails();
            for (InvoiceDetailInfo detail : details) {

                // Each detail gets a new amount object that copies every field and differs only in
                // unit price, instead of mutating the original amount object.
                InvoiceDetailAmountInfo invoiceDetailInfo = new InvoiceDetailAmountInfo();
                BeanUtils.copyProperties(detail.getAmountInfo(), invoiceDetailInfo);

                String unitprice = BigDecimalUtil.decimalFormatUnitprice(new BigDecimal(detail.getAmountInfo().getUnitPrice()));

                String customScaleUnitprice = BigDecimalUtil.getcustomScale(scale, unitprice);
                // The rescaled string is stored only after all commas are removed, so the unit
                // price sent is a plain numeric string.
                customScaleUnitprice = customScaleUnitprice.replace(",", "");
                invoiceDetailInfo.setUnitPrice(customScaleUnitprice);
                detail.setAmountInfo(invoiceDetailInfo);
            }
        }

        restGeneratePDF4Request.setInvoiceInfo(restInvoiceInfo);
    }


    /**
     * Publishes an issue result as JSON to the "phoenix-standard-makeout-result" queue. The
     * headers carry version "QD", the group id as tenantId, and the handling service name. A
     * successful send gives head 1 with message "成功". A failed send gives -1 with subCode "-1" and
     * the sender's message.
     */
    public MakeInvoiceResponse4 sendIssuedQdInvoicesToSqs(InvoiceResultMessage invoiceResultMessage,String groupId) {
        Map<String,String> headers = Maps.newHashMap();
        headers.put("version","QD");
        headers.put("tenantId",groupId);
        headers.put("dealService","phoenix-seller-invoice-service");

        final String msg = com.calnelor.seller.invoice.utils.JsonUtils.toJson(invoiceResultMessage);
        log.info("开票结果，msg:{},properties:{}", msg, com.calnelor.seller.invoice.utils.JsonUtils.toJson(headers));
        final Result result = SQSSender.sendStrMsg("phoenix-standard-makeout-result", msg, headers, true);
        final MakeInvoiceResponse4 makeInvoiceResponse = new MakeInvoiceResponse4();
        if (result.isSuc()){
            ResponseHead responseHead = new ResponseHead();
            responseHead.setCode(1);
            responseHead.setMessage("成功");
            makeInvoiceResponse.setHead(responseHead);
        }else {
            ResponseHead responseHead = new ResponseHead();
            responseHead.setCode(-1);
            responseHead.setSubCode("-1");
            responseHead.setMessage(result.getMessage());
            responseHead.setTraceId(null);
            makeInvoiceResponse.setHead(responseHead);
        }

        return makeInvoiceResponse;
    }
}
