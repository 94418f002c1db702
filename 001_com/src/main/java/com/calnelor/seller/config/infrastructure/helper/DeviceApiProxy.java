/*
 * Forwards device, terminal, license-key, subscription, inventory, certificate and purchaser
 * tax-period requests to remote HTTP endpoints and adapts their replies. Most public methods take
 * a group id from the caller or from the current user in userInfoHolder. Where a converter pair
 * exists, the contract request is turned into a REST model stamped with a fresh serial number from
 * idGenerator and sent through restTemplateTools with the matching verb. The REST reply is then
 * folded into a contract response whose ResponseHead code is 1 when the remote code equals SUCESS
 * and -1 otherwise. A few methods build full gateway URLs from gatewayProperties and call
 * restTemplateRetryHelper instead, and queryBuyerTaxPeriod keeps its answers in a Redisson bucket
 * for one hour. Apart from the injected collaborators, no state is shared between calls.
 */
package com.calnelor.seller.config.infrastructure.helper;

import com.google.common.collect.Lists;
import com.calnelor.micro.tax.device.contract.model.AddDeviceResponse;
import com.calnelor.micro.tax.device.contract.model.AddTerminalRequest;
import com.calnelor.micro.tax.device.contract.model.AddTerminalResponse;
import com.calnelor.micro.tax.device.contract.model.DeviceInfo;
import com.calnelor.micro.tax.device.contract.model.OnlineDeviceInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceQualificationsResponse;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceRequest;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceResponse;
import com.calnelor.micro.tax.device.contract.model.QueryTerminalRequest;
import com.calnelor.micro.tax.device.contract.model.QueryTerminalResponse;
import com.calnelor.micro.tax.device.contract.model.QueryTerminalResult;
import com.calnelor.micro.tax.device.contract.model.ResponseHead;
import com.calnelor.micro.tax.device.contract.model.SendLicenseRequest;
import com.calnelor.micro.tax.device.contract.model.SendLicenseResponse;
import com.calnelor.micro.tax.device.contract.model.TerminalQueryResponseInfo;
import com.calnelor.micro.tax.device.contract.model.UpdateDeviceResponse;
import com.calnelor.micro.tax.device.contract.model.UpdateDeviceStatusRequest;
import com.calnelor.micro.tax.device.contract.model.UpdateDeviceStatusResponse;
import com.calnelor.micro.tax.device.contract.model.UpdateTerminalRequest;
import com.calnelor.micro.tax.device.contract.model.UpdateTerminalResponse;
import com.calnelor.micro.tax.device.contract.model.UpdateTerminalStatusRequest;
import com.calnelor.micro.tax.device.contract.model.UpdateTerminalStatusResponse;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.helper.RedissonHelper;
import com.calnelor.seller.config.config.DingDingConfig;
import com.calnelor.seller.config.config.GatewayProperties;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.converters.DeviceConverter;
import com.calnelor.seller.config.models.GenerateCertificateRequest;
import com.calnelor.seller.config.models.GenerateCertificateResponse;
import com.calnelor.seller.config.models.NewCompanyInfo;
import com.calnelor.seller.config.models.NewGetTerminalRequest;
import com.calnelor.seller.config.models.NewTerminalQueryInfo;
import com.calnelor.seller.config.models.RestActiveCodeRequest;
import com.calnelor.seller.config.models.RestActiveCodeResponse;
import com.calnelor.seller.config.models.RestAddDeviceRequest;
import com.calnelor.seller.config.models.RestAddDeviceResponse;
import com.calnelor.seller.config.models.RestAddTerminalRequest;
import com.calnelor.seller.config.models.RestAddTerminalResponse;
import com.calnelor.seller.config.models.RestCancelDeviceStockRequest;
import com.calnelor.seller.config.models.RestCancelDeviceStockResponse;
import com.calnelor.seller.config.models.RestCancelExtractRequest;
import com.calnelor.seller.config.models.RestCancelExtractResponse;
import com.calnelor.seller.config.models.RestDeviceInfo;
import com.calnelor.seller.config.models.RestDeviceQualificationRequest;
import com.calnelor.seller.config.models.RestGetActiveResponse;
import com.calnelor.seller.config.models.RestGetSubscribeDeviceStockResponse;
import com.calnelor.seller.config.models.RestGetSubscribeResponse;
import com.calnelor.seller.config.models.RestGetTerminalResponse;
import com.calnelor.seller.config.models.RestInventoryData;
import com.calnelor.seller.config.models.RestInventoryReply;
import com.calnelor.seller.config.models.RestQueryDeviceRequest;
import com.calnelor.seller.config.models.RestQueryDeviceResponse;
import com.calnelor.seller.config.models.RestQueryInventoryRequest;
import com.calnelor.seller.config.models.RestResponse;
import com.calnelor.seller.config.models.RestSubscribeDeviceStockRequest;
import com.calnelor.seller.config.models.RestSubscribeDeviceStockResponse;
import com.calnelor.seller.config.models.RestSubscribeExtractRequest;
import com.calnelor.seller.config.models.RestSubscribeExtractResponse;
import com.calnelor.seller.config.models.RestTerminalQueryResponseInfo;
import com.calnelor.seller.config.models.RestUpdateDeviceRequest;
import com.calnelor.seller.config.models.RestUpdateDeviceResponse;
import com.calnelor.seller.config.models.RestUpdateDeviceStatusRequest;
import com.calnelor.seller.config.models.RestUpdateDeviceStatusResponse;
import com.calnelor.seller.config.models.RestUpdateTerminalRequest;
import com.calnelor.seller.config.models.RestUpdateTerminalResponse;
import com.calnelor.seller.config.models.RestUpdateTerminalStatusRequest;
import com.calnelor.seller.config.models.RestUpdateTerminalStatusResponse;
import com.calnelor.seller.config.models.SendEmailItem;
import com.calnelor.seller.config.models.TaxWarePurchaserTaxPeriodDto;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

@Component
public class DeviceApiProxy {
    /**
     * Logs serial numbers, requests and replies, so one remote call can be traced through the log.
     */
    private static final Logger log= LoggerFactory.getLogger(DeviceApiProxy.class);
    /**
     * The remote code string that every converter in this class compares against with
     * SUCESS.equals(...), so a null remote code always falls into the failure branch.
     */
    public static final String SUCESS = "1";

    /**
     * Carries out most of the HTTP calls here; each call passes the request body, the group id, a
     * path (relative or full) and the expected response class.
     */
    private final RestTemplateTools restTemplateTools;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final IDGenerator idGenerator;
    private final DeviceConverter deviceConverter;

    /**
     * Used only by queryInventory and queryBuyerTaxPeriod; the arguments after the response type
     * follow, in order, the {…} placeholders in the URL those methods build.
     */
    private final RestTemplateRetryHelper restTemplateRetryHelper;
    /**
     * Supplies the global gateway prefix that full URLs start with; the fragments appended to it
     * are concatenated with no separator added in between.
     */
    private final GatewayProperties gatewayProperties;
    /**
     * Holds cached purchaser tax periods for queryBuyerTaxPeriod.
     */
    private final RedissonHelper redissonHelper;
    /**
     * Together with dingDingConfig, decides whether queryBuyerTaxPeriod adds the debug query flag:
     * the flag is added when the configured environment list contains the current environment.
     */
    private final SellerConfigProperties sellerConfigProperties;
    private final DingDingConfig dingDingConfig;

    public DeviceApiProxy(final RestTemplateTools restTemplateTools, final UserInfoHolder<UserInfo> userInfoHolder,
                          final IDGenerator idGenerator, final DeviceConverter deviceConverter,
                          final RestTemplateRetryHelper restTemplateRetryHelper, final GatewayProperties gatewayProperties,
                          final RedissonHelper redissonHelper, final SellerConfigProperties sellerConfigProperties,
                          final DingDingConfig dingDingConfig) {
        this.restTemplateTools = restTemplateTools;
        this.userInfoHolder = userInfoHolder;
        this.idGenerator = idGenerator;
        this.deviceConverter = deviceConverter;
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.gatewayProperties = gatewayProperties;
        this.redissonHelper = redissonHelper;
        this.sellerConfigProperties = sellerConfigProperties;
        this.dingDingConfig = dingDingConfig;
    }

    /**
     * Returns a new UserInfo whose only field set is group id 2; it does not read userInfoHolder,
     * so it says nothing about the current caller.
     */
    public UserInfo getUserInfo(){
        UserInfo userInfo=new UserInfo();
        userInfo.setGroupId(2L);
        return userInfo;
    }

    /**
     * Posts the caller's REST request unchanged, with no serial number stamped here. The group id
     * is always taken from the current user, so a user must be present. The head is filled by
     * convertAddDeviceResponse.
     */
    public AddDeviceResponse deviceAddPost(RestAddDeviceRequest addDeviceRequest){
        AddDeviceResponse addDeviceResponse = null;

        UserInfo userInfo=userInfoHolder.get();
        Long groupId=userInfo.getGroupId();
        String subUrl="/taxware/v1/hardware/devices";
        // The empty response is created before the call so that convertAddDeviceResponse can fill
        // it in place.
        addDeviceResponse=new AddDeviceResponse();

        RestAddDeviceResponse restAddDeviceResponse=restTemplateTools.postEntity(addDeviceRequest,groupId,subUrl,RestAddDeviceResponse.class);

        convertAddDeviceResponse(restAddDeviceResponse, addDeviceResponse);
        return addDeviceResponse;
    }

    /**
     * Uses the same devices path as add but with PUT, forwarding the caller's REST body as it is;
     * convertUpdateDeviceResponse maps the reply, including a null reply, to a head.
     */
    public UpdateDeviceResponse deviceUpdatePost(RestUpdateDeviceRequest updateDeviceRequest){
        UpdateDeviceResponse updateDeviceResponse = null;
        UserInfo userInfo=userInfoHolder.get();
        Long groupId=userInfo.getGroupId();
        String subUrl="/taxware/v1/hardware/devices";

        RestUpdateDeviceResponse restUpdateDeviceResponse=restTemplateTools.putEntity(updateDeviceRequest,groupId,subUrl,RestUpdateDeviceResponse.class);
        updateDeviceResponse = new UpdateDeviceResponse();
        convertUpdateDeviceResponse(restUpdateDeviceResponse, updateDeviceResponse);
        return updateDeviceResponse;
    }

    /**
     * 更新设备状态
     * @param updateStatusRequest
     * @return
     */
    public UpdateDeviceStatusResponse deviceUpdateStatusPost(UpdateDeviceStatusRequest updateStatusRequest){
        // Same devices path again, this time with PATCH. Across these three methods the HTTP verb
        // alone separates add (POST), update (PUT) and status change (PATCH).
        UpdateDeviceStatusResponse updateStatusResponse = null;
        UserInfo userInfo=userInfoHolder.get();
        Long groupId=userInfo.getGroupId();
        String subUrl="/taxware/v1/hardware/devices";

        RestUpdateDeviceStatusRequest restUpdateDeviceStatusRequest  = new RestUpdateDeviceStatusRequest();
        // The request is converted first, because the conversion also stamps the new serial number
        // the remote call carries.
        convertUpdateDeviceStatusRequest(updateStatusRequest, restUpdateDeviceStatusRequest);
        RestUpdateDeviceStatusResponse restUpdateDeviceStatusResponse=restTemplateTools.patchEntity(restUpdateDeviceStatusRequest,groupId,subUrl,RestUpdateDeviceStatusResponse.class);
        updateStatusResponse = new UpdateDeviceStatusResponse();
        convertUpdateDeviceStatusResponse(restUpdateDeviceStatusResponse, updateStatusResponse);
        return updateStatusResponse;
    }

    /**
     * Overload for callers with no explicit group. With no current user the group stays 0 instead
     * of failing, and no tax-number override is passed, so the company filter from the converted
     * request is sent unchanged.
     */
    public QueryDeviceResponse deviceQueryPost(QueryDeviceRequest destinationRequest){
        UserInfo userInfo=userInfoHolder.get();
        // Primitive long, boxed to Long when passed to deviceQueryPost2, so the group id is never
        // null there.
        long groupId = 0;
        if(userInfo!=null){
            groupId=userInfo.getGroupId();
        }
        return deviceQueryPost2(destinationRequest,groupId,null);
    }

    /**
     * Overload for callers that may supply the group and a tax-number filter; only a null groupId
     * falls back to the current user, which then must exist.
     */
    public QueryDeviceResponse deviceQueryPost(QueryDeviceRequest destinationRequest,Long groupId,List<String> taxNos){
        if(groupId==null){
            UserInfo userInfo= userInfoHolder.get();
            groupId=userInfo.getGroupId();
        }
        return deviceQueryPost2(destinationRequest,groupId,taxNos);
    }



    /**
     * Shared path for both contract-level query overloads: convert through deviceConverter, stamp
     * a serial number, optionally replace the tax numbers, POST to the query path, then map the
     * reply with convertQueryDeviceToResponse.
     */
    private QueryDeviceResponse deviceQueryPost2(QueryDeviceRequest destinationRequest,Long groupId,List<String> taxNos){
        String subUrl="/taxware/v1/hardware/devices/query";

        RestQueryDeviceRequest restQueryDeviceRequest=deviceConverter.convertQueryRequestToRest(destinationRequest);
        // A new id is drawn on every call, so each remote request carries its own serial number,
        // and the log line ties it to this query.
        String serialNo = String.valueOf(idGenerator.nextId());
        log.info("查询设备请求流水号:{}",serialNo);
        restQueryDeviceRequest.setSerialNo(serialNo);
        //税号
        if(taxNos!=null&&restQueryDeviceRequest.getQueryInfo().getCompanyInfo()!=null){
            restQueryDeviceRequest.getQueryInfo().getCompanyInfo().setTaxNos(taxNos);
        }
        RestQueryDeviceResponse restQueryDeviceResponse=restTemplateTools.postEntity(restQueryDeviceRequest,groupId,subUrl,RestQueryDeviceResponse.class);

        QueryDeviceResponse queryDeviceResponse=new QueryDeviceResponse();

        convertQueryDeviceToResponse(restQueryDeviceResponse, queryDeviceResponse);
        return queryDeviceResponse;
    }

    /**
     * REST-level variant that sends the caller's request exactly as built, with no serial number
     * added and no conversion, and hands back the raw remote reply. A missing user gives group 0.
     */
    public RestQueryDeviceResponse deviceQueryPost(RestQueryDeviceRequest destinationRequest){
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = 0L;
        if (userInfo != null) {
            groupId=userInfo.getGroupId();
        }
        String subUrl="/taxware/v1/hardware/devices/query";
        RestQueryDeviceResponse restQueryDeviceResponse =  restTemplateTools.postEntity(destinationRequest, groupId, subUrl, RestQueryDeviceResponse.class);
        return  restQueryDeviceResponse;
    }

    /**
     * A null groupId is resolved from the current user; otherwise the caller's group is used as
     * given, even when it differs from the user's.
     */
    public AddTerminalResponse deviceTerminalAddPost(AddTerminalRequest destinationRequest,Long groupId){
        if(groupId==null){
            UserInfo userInfo= userInfoHolder.get();
            groupId=userInfo.getGroupId();
        }

        String subUrl="/taxware/v1/hardware/terminals";

        RestAddTerminalRequest restAddTerminalRequest=new RestAddTerminalRequest();
        // Conversion stamps a serial number and copies only license and terminal info into the
        // REST body.
        convertAddTerminalRequest(destinationRequest, restAddTerminalRequest);

        // The reply goes to convertAddTerminalResponse, which reads its code without a null check,
        // so a null reply is not handled there.
        RestAddTerminalResponse restAddTerminalResponse=restTemplateTools.postEntity(restAddTerminalRequest,groupId,subUrl,RestAddTerminalResponse.class);
        AddTerminalResponse addTerminalResponse=new AddTerminalResponse();

        convertAddTerminalResponse(restAddTerminalResponse, addTerminalResponse);
        return addTerminalResponse;
    }

    /**
     * PATCH on the terminals path carries a status change. The group always comes from the current
     * user, unlike the add and update terminal methods, which accept one.
     */
    public UpdateTerminalStatusResponse deviceTerminalUpdateStatusPost(UpdateTerminalStatusRequest destinationRequest){
        UserInfo userInfo=userInfoHolder.get();
        Long groupId=userInfo.getGroupId();
        String subUrl="/taxware/v1/hardware/terminals";

        RestUpdateTerminalStatusRequest restUpdateTerminalStatusRequest = new RestUpdateTerminalStatusRequest();
        convertUpdateTerminalStatusRequest(destinationRequest, restUpdateTerminalStatusRequest);
        RestUpdateTerminalStatusResponse restUpdateTerminalStatusResponse=restTemplateTools.patchEntity(restUpdateTerminalStatusRequest,groupId,subUrl,RestUpdateTerminalStatusResponse.class);
        UpdateTerminalStatusResponse sourceResponse=new UpdateTerminalStatusResponse();
        convertUpdateTerminalStatusResponse(restUpdateTerminalStatusResponse, sourceResponse);
        return sourceResponse;
    }

    /**
     * PUT on the terminals path. Only terminal info and a fresh serial number reach the remote
     * side (see convertUpdateTerminalRequest).
     */
    public UpdateTerminalResponse deviceTerminalUpdatePost(UpdateTerminalRequest destinationRequest,Long groupId){
        if(groupId==null){
            UserInfo userInfo= userInfoHolder.get();
            groupId=userInfo.getGroupId();
        }
        String subUrl="/taxware/v1/hardware/terminals";

        RestUpdateTerminalRequest restUpdateTerminalRequest=new RestUpdateTerminalRequest();
        convertUpdateTerminalRequest(destinationRequest, restUpdateTerminalRequest);

        RestUpdateTerminalResponse restUpdateTerminalResponse=restTemplateTools.putEntity(restUpdateTerminalRequest,groupId,subUrl,RestUpdateTerminalResponse.class);
        UpdateTerminalResponse sourceResponse=new UpdateTerminalResponse();
        convertUpdateTerminalResponse(restUpdateTerminalResponse, sourceResponse);
        return sourceResponse;
    }

    /**
     * Two-argument overload: the contract request is posted as it is and the reply is read
     * straight into QueryTerminalResponse, with no serial number, tax-number filter or conversion,
     * unlike the three-argument overload below.
     */
    public QueryTerminalResponse deviceTerminalQueryPost(QueryTerminalRequest request,Long groupId){
        if(groupId==null) {
            UserInfo userInfo = userInfoHolder.get();
            groupId = userInfo.getGroupId();
        }
        String subUrl="/taxware/v1/hardware/terminals/query";
        QueryTerminalResponse queryTerminalResponse=restTemplateTools.postEntity(request,groupId,subUrl,QueryTerminalResponse.class);
        return  queryTerminalResponse;
    }
    /**
     * Three-argument overload: generateGetTerminalRequest always overwrites the company tax
     * numbers with userCompanyTaxNos, even when that list is null. The reply is then rebuilt by
     * convertGetTerminalToRestResponse, which also copes with a null reply.
     */
    public QueryTerminalResponse deviceTerminalQueryPost(QueryTerminalRequest request,Long groupId,List<String> userCompanyTaxNos){
        if(groupId == null){
            UserInfo userInfo = userInfoHolder.get();
            groupId=userInfo.getGroupId();
        }

        String subUrl = "/taxware/v1/hardware/terminals/query";
        NewGetTerminalRequest restGetTerminalRequest = generateGetTerminalRequest(request, userCompanyTaxNos);
        // The JSON logged here is the incoming request, so the generated serial number and tax
        // numbers are not in this line; the serial number is logged inside
        // generateGetTerminalRequest.
        log.info("deviceTerminalQueryPost restGetTerminalRequest:{}",JsonUtils.writeObjectToFastJson(request));
        RestGetTerminalResponse restGetTerminalResponse = restTemplateTools.postEntity(restGetTerminalRequest, groupId, subUrl, RestGetTerminalResponse.class);
        QueryTerminalResponse queryTerminalResponse = new QueryTerminalResponse();

        convertGetTerminalToRestResponse(restGetTerminalResponse, queryTerminalResponse);

        return queryTerminalResponse;

    }

    /**
     * 发送激活码
     * @param destinationRequest
     * @return
     */
    public SendLicenseResponse deviceLicenseSendPost(SendLicenseRequest destinationRequest){
        // A missing user gives group 0 rather than an exception.
        UserInfo userInfo=userInfoHolder.get();
        Long groupId=0L;
        if(userInfo!=null){
            groupId=userInfo.getGroupId();
        }
        String subUrl="/taxware/v1/hardware/terminal/license-key/send";

        String adaptpath = "api/device/global";
        // This is a full URL, not a relative path. Because the fragment has no leading slash, the
        // global URL must end in '/': for a prefix G ending in '/', the result is G +
        // "api/device/global/taxware/v1/hardware/terminal/license-key/send".
        String path = gatewayProperties.getGlobalUrl() + adaptpath + subUrl;

        RestActiveCodeRequest restSendActiveCodeRequest=new RestActiveCodeRequest();
        // The comma-separated receiver list is expanded into one send item per address before
        // posting.
        convertSendActiveCodeToRestRequest(destinationRequest, restSendActiveCodeRequest);
        RestActiveCodeResponse restActvieCodeResponse=restTemplateTools.postEntity(restSendActiveCodeRequest,groupId,path,RestActiveCodeResponse.class);
        SendLicenseResponse sourceResponse=new SendLicenseResponse();
        convertActiveCodeToRestResponse(restActvieCodeResponse, sourceResponse);
        return sourceResponse;
    }

    /**
     * 激活码 rest -- internal 转换
     *
     * @param restActvieCodeResponse
     * @param sourceResponse
     */
    private void convertActiveCodeToRestResponse(RestActiveCodeResponse restActvieCodeResponse, SendLicenseResponse sourceResponse) {
        // Code "1" becomes head code 1 with the remote trace id; any other code becomes -1 with
        // the remote message and trace id. The reply is dereferenced without a null check, so it
        // must be present.
        ResponseHead responseHead=new ResponseHead();
        if(SUCESS.equals(restActvieCodeResponse.getCode())){
            responseHead.setCode(1);
            responseHead.setTraceId(restActvieCodeResponse.getTraceId());
            sourceResponse.setHead(responseHead);
        }else{
            responseHead.setCode(-1);
            responseHead.setMessage(restActvieCodeResponse.getMessage());
            responseHead.setTraceId(restActvieCodeResponse.getTraceId());
            sourceResponse.setHead(responseHead);
        }
    }

    /**
     * 激活码 接口文档需改成数组形式
     * @param destinationRequest
     * @param restSendActiveCodeRequest
     */
    private void convertSendActiveCodeToRestRequest(SendLicenseRequest destinationRequest, RestActiveCodeRequest restSendActiveCodeRequest) {
        // Splits receiverEmail on commas and adds one SendEmailItem per piece, each with the same
        // terminal un. For example, "a,b" gives two items. Pieces are not trimmed; "a,,b" gives
        // three items, one of them empty, while trailing empty pieces ("a,b,") are dropped by
        // String.split. receiverEmail must be non-null.
        List<SendEmailItem> sendList = Lists.newArrayList();
        String receiverEmail = destinationRequest.getReceiverEmail();
        String[] split = receiverEmail.split(",");
        for (int i = 0; i < split.length; i++) {
            String email = split[i];
            SendEmailItem e = new SendEmailItem();
            e.setReceiverEmail(email);
            e.setTerminalUn(destinationRequest.getUn());
            sendList.add(e);
        }
        restSendActiveCodeRequest.setSendLicenseList(sendList);

    }

    /**
     * 查询响应转换
     * @param restGetTerminalResponse
     * @param queryTerminalResponse
     */
    private void convertGetTerminalToRestResponse(RestGetTerminalResponse restGetTerminalResponse, QueryTerminalResponse queryTerminalResponse) {
        // A null reply or a code other than "1" yields code "-1" with the remote message, or a
        // fixed text when the reply is null. On success, each terminal is shallow-copied with
        // Spring BeanUtils.copyProperties, and the nested online device is then rebuilt as an
        // OnlineDeviceInfo carrying only its deviceUn.
        if(restGetTerminalResponse != null && SUCESS.equals(restGetTerminalResponse.getCode())){
            queryTerminalResponse.setCode("1");
            List<TerminalQueryResponseInfo> terminals = new ArrayList<>();
            if (restGetTerminalResponse.getResult() != null) {
                List<RestTerminalQueryResponseInfo> list = restGetTerminalResponse.getResult().getTerminals();
                // A non-null result is expected to carry a terminal list, because getTerminals()
                // is iterated without a null check.
                for (RestTerminalQueryResponseInfo info : list) {
                    TerminalQueryResponseInfo terminalQueryResponseInfo = new TerminalQueryResponseInfo();
                    BeanUtils.copyProperties(info, terminalQueryResponseInfo);
                    if (info.getOnlineDevice() != null) {
                        OnlineDeviceInfo onlineDeviceInfo = new OnlineDeviceInfo();
                        onlineDeviceInfo.setDeviceUn(info.getOnlineDevice().getDeviceUn());
                        terminalQueryResponseInfo.setOnlineDevice(onlineDeviceInfo);
                    }
                    terminals.add(terminalQueryResponseInfo);
                }
            }

            // On success a result object is always set, with an empty terminal list when the
            // remote result is null; page info is copied only when the remote result exists.
            QueryTerminalResult result = new QueryTerminalResult();
            result.setTerminals(terminals);
            if (restGetTerminalResponse.getResult() != null) {
                result.setPageInfo(restGetTerminalResponse.getResult().getPageInfo());
            }

            queryTerminalResponse.setResult(result);
        }else{
            queryTerminalResponse.setMessage(restGetTerminalResponse==null?"查询错误":restGetTerminalResponse.getMessage());
            queryTerminalResponse.setCode("-1");
        }
    }

    /**
     * 查询请求转换
     * @param request
     * @return
     */
    private NewGetTerminalRequest generateGetTerminalRequest(QueryTerminalRequest request,List<String> userCompanyTaxNos) {
        // Copies the contract request with BeanMapper, stamps a serial number, and creates empty
        // terminal and company info when missing, so the tax-number assignment below can never hit
        // a null holder.
        NewGetTerminalRequest getTerminalRequest = new NewGetTerminalRequest();
        BeanMapper.copy(request, getTerminalRequest);
        String serialNo = String.valueOf(idGenerator.nextId());
        log.info("查询设备请求流水号:{}",serialNo);
        getTerminalRequest.setSerialNo(serialNo);

        if(getTerminalRequest.getTerminalInfo() == null){
            getTerminalRequest.setTerminalInfo(new NewTerminalQueryInfo());
        }
        NewTerminalQueryInfo terminalQueryInfo = getTerminalRequest.getTerminalInfo();
        if(terminalQueryInfo.getCompanyInfo() == null) {
            terminalQueryInfo.setCompanyInfo(new NewCompanyInfo());
        }
        NewCompanyInfo companyInfo = terminalQueryInfo.getCompanyInfo();
        // Overwrites, rather than merges with, any tax numbers copied from the request; a null
        // list clears them.
        companyInfo.setTaxNos(userCompanyTaxNos);

        return getTerminalRequest;
    }

    /*************************  REST 转换 代码起始    ********************/
    private void convertAddDeviceResponse(RestAddDeviceResponse restAddDeviceResponse,AddDeviceResponse addDeviceResponse) {
        // On success, deviceUn and the trace id are read from the result, so a success reply must
        // carry a result. On failure the remote message is used, or a fixed text for a null reply,
        // and no trace id is set.
        ResponseHead responseHead=new ResponseHead();
        if(restAddDeviceResponse != null && SUCESS.equals(restAddDeviceResponse.getCode())){
            addDeviceResponse.setDeviceUn(restAddDeviceResponse.getResult().getDeviceUn());
            responseHead.setCode(1);
            responseHead.setTraceId(restAddDeviceResponse.getResult().getTraceId());
            addDeviceResponse.setHead(responseHead);
        }else{
            responseHead.setCode(-1);
            responseHead.setMessage(restAddDeviceResponse==null?"新增设备出错！":restAddDeviceResponse.getMessage());
            addDeviceResponse.setHead(responseHead);
        }
    }
    /**
     * A null reply or non-"1" code gives -1 with the remote message and trace id when a reply
     * exists, or a fixed text and null trace id otherwise. On success the trace id is read from
     * the result, which must then be present.
     */
    private void convertUpdateDeviceResponse(RestUpdateDeviceResponse restUpdateDeviceResponse,UpdateDeviceResponse updateDeviceResponse) {
        ResponseHead responseHead=new ResponseHead();
        if(restUpdateDeviceResponse != null && SUCESS.equals(restUpdateDeviceResponse.getCode())){
            responseHead.setCode(1);
            responseHead.setMessage("修改成功");
            responseHead.setTraceId(restUpdateDeviceResponse.getResult().getTraceId());
            updateDeviceResponse.setHead(responseHead);
        }else{
            responseHead.setCode(-1);
            responseHead.setMessage(restUpdateDeviceResponse!=null?restUpdateDeviceResponse.getMessage():"修改出错");
            responseHead.setTraceId(restUpdateDeviceResponse!=null?restUpdateDeviceResponse.getTraceId():null);
            updateDeviceResponse.setHead(responseHead);
        }
    }

    /**
     * The reply must be non-null. On failure the remote message is discarded and a fixed text is
     * used. On success, devices are copied one by one with BeanMapper, but only when the remote
     * list is non-empty, so a null or empty list leaves devices unset rather than empty.
     */
    private void convertQueryDeviceToResponse(RestQueryDeviceResponse restQueryDeviceResponse,QueryDeviceResponse queryDeviceResponse) {
        ResponseHead responseHead=new ResponseHead();
        if(SUCESS.equals(restQueryDeviceResponse.getCode())){
            responseHead.setCode(1);
            responseHead.setMessage("查询成功");
            responseHead.setTraceId(restQueryDeviceResponse.getResult().getTraceId());

            List<RestDeviceInfo> restDeviceInfos = restQueryDeviceResponse.getResult().getDevices();
            if (restDeviceInfos != null && restDeviceInfos.size() > 0) {
                List<DeviceInfo> devices = new ArrayList<>();
                restDeviceInfos.stream().forEach(restDeviceInfo -> {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    BeanMapper.copy(restDeviceInfo, deviceInfo);
                    devices.add(deviceInfo);
                });
                queryDeviceResponse.setDevices(devices);
            }
            // Online unit lists and page info are passed through as the remote side returned them,
            // with no copy or null handling.
            queryDeviceResponse.setOnlineDeviceUns(restQueryDeviceResponse.getResult().getOnlineDeviceUns());
            queryDeviceResponse.setOriginAccountOnlineDeviceUns(restQueryDeviceResponse.getResult().getOriginAccountOnlineDeviceUns());

            queryDeviceResponse.setPageInfo(restQueryDeviceResponse.getResult().getPageInfo());

            // Online device ids are always replaced with a new empty list on success, whatever the
            // remote reply held.
            queryDeviceResponse.setOnlineDeviceIds(Lists.newArrayList());

            queryDeviceResponse.setHead(responseHead);
        }else{
            responseHead.setCode(-1);
            responseHead.setMessage("查询失败");
            queryDeviceResponse.setHead(responseHead);
        }
    }
    /**
     * On success the head message is an empty string and no trace id is set, while the terminal un
     * comes from the result. On failure the top-level trace id and message are kept. The reply
     * must be non-null.
     */
    private void convertAddTerminalResponse(RestAddTerminalResponse restAddTerminalResponse, AddTerminalResponse addTerminalResponse) {
        ResponseHead responseHead=new ResponseHead();
        if(SUCESS.equals(restAddTerminalResponse.getCode())){
            responseHead.setCode(1);
            responseHead.setMessage("");
            addTerminalResponse.setHead(responseHead);
            addTerminalResponse.setTerminalUn(restAddTerminalResponse.getResult().getTerminalUn());
        }else{
            responseHead.setCode(-1);
            responseHead.setMessage(restAddTerminalResponse.getMessage());
            responseHead.setTraceId(restAddTerminalResponse.getTraceId());
            addTerminalResponse.setHead(responseHead);
        }
    }
    /**
     * Only the serial number, license info and terminal info reach the REST request; any other
     * field of the contract request is not sent.
     */
    private void convertAddTerminalRequest(AddTerminalRequest destinationRequest,RestAddTerminalRequest restAddTerminalRequest) {
        String serialNo = String.valueOf(idGenerator.nextId());
        log.info("新增终端请求流水号:{}",serialNo);
        restAddTerminalRequest.setSerialNo(serialNo);
        restAddTerminalRequest.setLicenseInfo(destinationRequest.getLicenseInfo());
        restAddTerminalRequest.setTerminalInfo(destinationRequest.getTerminalInfo());
    }

    /**
     * Maps "1" to head code 1 with a fixed success text, and anything else to -1 with the remote
     * message; trace ids are not carried. The reply must be non-null.
     */
    private void convertUpdateTerminalResponse(RestUpdateTerminalResponse restUpdateTerminalResponse, UpdateTerminalResponse updateTerminalResponse) {
        ResponseHead responseHead = new ResponseHead();
        if(SUCESS.equals(restUpdateTerminalResponse.getCode())){
            responseHead.setCode(1);
            responseHead.setMessage("修改成功！");
            updateTerminalResponse.setHead(responseHead);
        }else{
            responseHead.setCode(-1);
            responseHead.setMessage(restUpdateTerminalResponse.getMessage());
            updateTerminalResponse.setHead(responseHead);
        }
    }

    /**
     * Only terminal info and a fresh serial number are placed on the REST request.
     */
    private void convertUpdateTerminalRequest(UpdateTerminalRequest destinationRequest,RestUpdateTerminalRequest restUpdateTerminalRequest) {
        restUpdateTerminalRequest.setTerminalInfo(destinationRequest.getTerminalInfo());
        String serialNo = String.valueOf(idGenerator.nextId());
        log.info("修改终端请求流水号:{}",serialNo);
        restUpdateTerminalRequest.setSerialNo(serialNo);
    }

    /**
     * Same pattern as the terminal update converter: fixed text on success, remote message on
     * failure, no trace id, non-null reply required.
     */
    private void convertUpdateDeviceStatusResponse(RestUpdateDeviceStatusResponse restUpdateDeviceStatusResponse,
                                                   UpdateDeviceStatusResponse updateStatusResponse) {
        ResponseHead responseHead=new ResponseHead();
        if(SUCESS.equals(restUpdateDeviceStatusResponse.getCode())){
            responseHead.setCode(1);
            responseHead.setMessage("更新成功！");
            updateStatusResponse.setHead(responseHead);
        }else{
            responseHead.setCode(-1);
            responseHead.setMessage(restUpdateDeviceStatusResponse.getMessage());
            updateStatusResponse.setHead(responseHead);
        }
    }
    /**
     * Copies seven request fields one by one and then stamps a new serial number; a field added to
     * the contract request is not sent unless it is added here.
     */
    private void convertUpdateDeviceStatusRequest(UpdateDeviceStatusRequest updateStatusRequest,
                                                  RestUpdateDeviceStatusRequest restUpdateDeviceStatusRequest) {
        restUpdateDeviceStatusRequest.setDeviceUns(updateStatusRequest.getDeviceUns());
        restUpdateDeviceStatusRequest.setDeviceId(updateStatusRequest.getDeviceId());
        restUpdateDeviceStatusRequest.setFromSystem(updateStatusRequest.getFromSystem());
        restUpdateDeviceStatusRequest.setLicenseInfo(updateStatusRequest.getLicenseInfo());
        restUpdateDeviceStatusRequest.setOperateInfo(updateStatusRequest.getOperateInfo());
        restUpdateDeviceStatusRequest.setRemark(updateStatusRequest.getRemark());
        restUpdateDeviceStatusRequest.setStatus(updateStatusRequest.getStatus());
        String serialNo = String.valueOf(idGenerator.nextId());
        log.info("更新设备请求流水号:{}",serialNo);
        restUpdateDeviceStatusRequest.setSerialNo(serialNo);
    }
    /**
     * Head code 1 with a fixed text on "1", otherwise -1 with the remote message; the reply is
     * read without a null check.
     */
    private void convertUpdateTerminalStatusResponse(RestUpdateTerminalStatusResponse restUpdateTerminalStatusResponse, UpdateTerminalStatusResponse sourceResponse) {

        ResponseHead responseHead=new ResponseHead();
        if(SUCESS.equals(restUpdateTerminalStatusResponse.getCode())){
            responseHead.setCode(1);
            responseHead.setMessage("修改状态成功");
            sourceResponse.setHead(responseHead);
        }else{
            responseHead.setCode(-1);
            responseHead.setMessage(restUpdateTerminalStatusResponse.getMessage());
            sourceResponse.setHead(responseHead);
        }
    }

    /**
     * Copies six fields explicitly and stamps a serial number. References are copied, so the REST
     * request shares the caller's license, operation and unit list objects.
     */
    private void convertUpdateTerminalStatusRequest(UpdateTerminalStatusRequest destinationRequest, RestUpdateTerminalStatusRequest restUpdateTerminalStatusRequest) {


        restUpdateTerminalStatusRequest.setFromSystem(destinationRequest.getFromSystem());
        restUpdateTerminalStatusRequest.setLicenseInfo(destinationRequest.getLicenseInfo());
        restUpdateTerminalStatusRequest.setOperateInfo(destinationRequest.getOperateInfo());
        restUpdateTerminalStatusRequest.setStatus(destinationRequest.getStatus());
        restUpdateTerminalStatusRequest.setTerminalUns(destinationRequest.getTerminalUns());
        restUpdateTerminalStatusRequest.setTerminalId(destinationRequest.getTerminalId());
        String serialNo = String.valueOf(idGenerator.nextId());
        log.info("修改终端状态请求流水号:{}",serialNo);
        restUpdateTerminalStatusRequest.setSerialNo(serialNo);
    }
    /*************************  REST 转换 代码结束  ********************/

    //////////////////下面是激活码接口///////////////////////////////////

    public RestGetActiveResponse getActiveCode(String uns){
        // A missing user leaves the group at 0, and the call still goes out.
        long groupId=0L;
        UserInfo userInfo=userInfoHolder.get();
        if(userInfo!=null){
            groupId=userInfo.getGroupId();
        }
        String subUrl="/taxware/v1/hardware/terminal/license-key/query?terminalUns=";

        // Splits on commas and joins the pieces back with commas, so the text is mostly unchanged:
        // "u1,u2" stays "u1,u2", while trailing empty pieces are lost ("u1,u2," becomes "u1,u2").
        // The values are appended to the query string without URL encoding.
        String[] split = uns.split(",");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            if (i != split.length - 1) {
                stringBuilder.append(s).append(",");
            } else stringBuilder.append(s);
        }
        subUrl += stringBuilder.toString();

        String adaptpath = "api/device/global";
        // Same full-URL scheme as deviceLicenseSendPost; the global URL must end in '/' for the
        // fragments to join correctly.
        String path = gatewayProperties.getGlobalUrl() + adaptpath + subUrl;

        // GET with a null body; the raw REST reply is returned without conversion or a code check.
        RestGetActiveResponse restGetActiveResponse=restTemplateTools.getEntity(null,groupId,path,RestGetActiveResponse.class);
        return restGetActiveResponse;
    }

    /**
     * 订阅设备
     * @param request
     * @return
     */
    public RestSubscribeExtractResponse extractSubscribe(RestSubscribeExtractRequest request){
        // Posts the caller's REST request unchanged and returns the raw reply; the group comes
        // from the current user, which must exist.
        UserInfo userInfo=userInfoHolder.get();
        Long groupId=userInfo.getGroupId();
        String subUrl="/taxware/v1/hardware/device/extract-subscribe";
        RestSubscribeExtractResponse response=restTemplateTools.postEntity(request,groupId,subUrl,RestSubscribeExtractResponse.class);
        return response;
    }

    /**
     * 获取当前订阅信息
     * @param extractType
     * @param extractValue
     * @return
     */
    public RestGetSubscribeResponse getGetSubscribeInfo(int extractType,String extractValue) {
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        // Parameters are concatenated without encoding: extractType 1 and extractValue "abc" give
        // "?extractType=1&extractValue=abc", and a null extractValue is sent as the text "null".
        String subUrl = "/taxware/v1/hardware/device/extract-subscribe?extractType=" + extractType + "&extractValue=" + extractValue;
        RestGetSubscribeResponse response = restTemplateTools.getEntity(null, groupId, subUrl, RestGetSubscribeResponse.class);
        return response;
    }

    /**
     * 取消订阅
     * @param request
     * @return
     */
    public RestCancelExtractResponse cancelExtractSubscribe(RestCancelExtractRequest request) {
        // Cancel uses PUT on the same path that extractSubscribe POSTs to and getGetSubscribeInfo
        // GETs from.
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        String subUrl = "/taxware/v1/hardware/device/extract-subscribe";
        RestCancelExtractResponse response = restTemplateTools.putEntity(request, groupId, subUrl, RestCancelExtractResponse.class);
        return response;
    }



    //////////////////-----------------------库存推送-----------------////////////////////////
    //1.1订阅 2.1 获取订阅信息 3.1取消订阅
    public RestSubscribeDeviceStockResponse deviceStockSubscribe(RestSubscribeDeviceStockRequest request) {
        // Posts the stock subscription unchanged; getDeviceStockSubscribeInfo and
        // cancelInventorySubscribe use the same path with GET and DELETE.
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        String subUrl = "/taxware/v1/hardware/device-stock-subscribe";
        RestSubscribeDeviceStockResponse response = restTemplateTools.postEntity(request, groupId, subUrl, RestSubscribeDeviceStockResponse.class);
        return response;
    }

    public RestGetSubscribeDeviceStockResponse getDeviceStockSubscribeInfo(String deviceUn) {
        UserInfo userInfo = userInfoHolder.get();
        // With no current user, a local reply with code "0" is returned and no remote call is
        // made; callers see it as a non-"1" result rather than an exception.
        if (userInfo == null) {
            RestGetSubscribeDeviceStockResponse restGetSubscribeDeviceStockResponse = new RestGetSubscribeDeviceStockResponse();
            restGetSubscribeDeviceStockResponse.setCode("0");
            return restGetSubscribeDeviceStockResponse;
        }
        Long groupId = userInfo.getGroupId();
        // deviceUn is appended without encoding, so a null value is sent as the text "null".
        String subUrl = "/taxware/v1/hardware/device-stock-subscribe?deviceUn=" + deviceUn;
        RestGetSubscribeDeviceStockResponse response = restTemplateTools.getEntity(null, groupId, subUrl, RestGetSubscribeDeviceStockResponse.class);
        return response;
    }

    public RestCancelDeviceStockResponse cancelInventorySubscribe(RestCancelDeviceStockRequest request) {
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        String subUrl = "/taxware/v1/hardware/device-stock-subscribe";
        // DELETE that carries a request body, sent through restTemplateTools.deleteEntity.
        RestCancelDeviceStockResponse response = restTemplateTools.deleteEntity(request, groupId, subUrl, RestCancelDeviceStockResponse.class);
        return response;
    }

    /**
     * 资质设备查询
     * @param request
     * @return
     */
    public QueryDeviceQualificationsResponse getDeviceQualifications(RestDeviceQualificationRequest request, Long groupId) {
        // A blank taxCodes returns null without any remote call, so callers must handle a null
        // response as well as remote failures.
        if (StringUtils.isBlank(request.getTaxCodes())) {
            return null;
        }
            // The group id is placed in the URL path here and is also passed to getEntity
            // separately; deviceNos and mis are appended only when non-blank, without encoding.
            String subUrl =gatewayProperties.getGlobalUrl()+"api/device/"+groupId+ "/taxware/v1/device/device-qualifications"+"?taxCodes=" + request.getTaxCodes();
            if(StringUtils.isNotBlank(request.getDeviceNos())) {
                subUrl += ("&deviceNos=" + request.getDeviceNos());
            }
            if(StringUtils.isNotBlank(request.getMis())) {
                subUrl+=("&mis="+request.getMis());
            }

            QueryDeviceQualificationsResponse response = restTemplateTools.getEntity(null, groupId, subUrl, QueryDeviceQualificationsResponse.class);
            return response;
    }

    /**
     *  查询发票库存接口
     * @param request
     * @return
     */
    public List<RestInventoryData> queryInventory(RestQueryInventoryRequest request) {
        // {tenantCode} is a URL template placeholder filled by the group id passed last to
        // restTemplateRetryHelper.getEntity.
        String subUrl =  "api/device/{tenantCode}/taxware/v2/device/blank-invoices/inventories";
        try {
            List<String> param = Lists.newArrayList();

            // Parameters are added in a fixed order, and blank ones are skipped; when all are
            // blank, the URL ends in a bare "?".
            buildGetParam("invoiceServiceType", request.getInvoiceServiceType(), param);
            buildGetParam("taxCodes", request.getTaxCodes(), param);
            buildGetParam("deviceNos", request.getDeviceNos(), param);
            buildGetParam("invoiceTypes", request.getInvoiceTypes(), param);
            buildGetParam("terminalNo", request.getTerminalNo(), param);

            String url = gatewayProperties.getGlobalUrl() + subUrl + "?" + String.join("&", param);

            // The current user is read inside the try, so a missing user falls into the generic
            // catch and yields an empty list instead of propagating.
            RestResponse<RestInventoryReply> body = restTemplateRetryHelper.getEntity(url, restTemplateTools.getHeader(), new ParameterizedTypeReference<RestResponse<RestInventoryReply>>() {
            }, userInfoHolder.get().getGroupId()).getBody();

            log.info("queryInventory reply:{}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToJson(body));

            // Only the exact code TXWR000000 counts as success here, not SUCESS. Any other code, a
            // null body or any exception ends in an empty list, so an empty result cannot be told
            // apart from a failed call.
            if (body != null && "TXWR000000".equals(body.getCode())) {
                // A null result or a null inventory list both become a new empty list.
                return Optional.ofNullable(body.getResult())
                        .map(RestInventoryReply::getInventoryList)
                        .orElse(Lists.newArrayList());
            }
        } catch (HttpStatusCodeException e) {
            // HTTP status failures also log the remote response body, which the generic catch
            // below cannot do.
            log.error("queryInventory fail:{}, {}", e.getMessage(), e.getResponseBodyAsString(), e);
        } catch (Exception e) {
            log.error("queryInventory exception: {}", e.getMessage(), e);
        }

        return Lists.newArrayList();
    }

    /**
     * Adds "key=value" only for non-blank values, with no encoding: key "taxCodes" and value "A,B"
     * give "taxCodes=A,B".
     */
    private void buildGetParam(String key, String value, List<String> param) {
        if (StringUtils.isNotBlank(value)) {
            param.add(String.format("%s=%s", key, value));
        }
    }
    /**
     *  生成证书
     * @param request
     * @return
     */
    public GenerateCertificateResponse generateCerificatePost(GenerateCertificateRequest request){
        // Uses postCherryEntity, which takes no group id, unlike the other posts here; request and
        // response are both logged in full as JSON.
        String subUrl = "/global/taxware/v1/cherry/certificate/generate";
        log.info("generateCerificatePost request: {} ", JsonUtils.writeObjectToFastJson(request));
        GenerateCertificateResponse response =  restTemplateTools.postCherryEntity(request, subUrl, GenerateCertificateResponse.class);
        log.info("generateCerificatePost response: {} ", JsonUtils.writeObjectToFastJson(response));
        return response;

    }

    /**
     *  查购方纳税人最新属期
     * @return
     */
    public String queryBuyerTaxPeriod(Long tenantId,String purchaserTaxNo) {
        // {tenantId} and {taxNo} are template placeholders, filled in order by the tenantId and
        // purchaserTaxNo arguments passed to getEntity below.
        String subUrl = "/api/authentication/{tenantId}/taxware/v1/input/authentication/period/{taxNo}";
        // In the configured environments the debug flag is appended; a cached value found below is
        // still returned whether or not the flag was added.
        if(sellerConfigProperties.getQueryPurchaserTaxPeriodEnv().contains(dingDingConfig.getEnv())){
            //调试环境
            subUrl = subUrl + "?debug=1";
        }
        // The cache key depends only on the purchaser tax number, so one cached period is returned
        // for any tenant that asks about that number.
        String cacheKey=String.format("queryBuyerTaxPeriod_%s",purchaserTaxNo);
        Optional<String> bucketOptional = redissonHelper.getBucketValue(cacheKey);
        if (bucketOptional.isPresent()) {
            String taxPeriod = bucketOptional.get();
            log.info("queryBuyerTaxPeriod.byRedis:{},{}", purchaserTaxNo, taxPeriod);
            return taxPeriod;
        }
        String url = gatewayProperties.getGlobalUrl() + subUrl;
        log.info("queryBuyerTaxPeriod.tenantId: {},purchaserTaxNo:{}",tenantId, purchaserTaxNo);
        // The remote call happens only on a cache miss.
        RestResponse<TaxWarePurchaserTaxPeriodDto> response = restTemplateRetryHelper.getEntity(url,
                        restTemplateTools.getHeader(), new ParameterizedTypeReference<RestResponse<TaxWarePurchaserTaxPeriodDto>>() {
                        }, tenantId,purchaserTaxNo)
                .getBody();
        log.info("queryBuyerTaxPeriod.response: {} ", JsonUtils.writeObjectToFastJson(response));
        // Success requires a non-null result and the exact code TXWRAU0001. Only then is the
        // period stored for one hour; failures are not cached, so the next call goes to the remote
        // side again.
        if (Objects.nonNull(response)
                && Objects.nonNull(response.getResult())
                && "TXWRAU0001".equals(response.getCode())) {
            String taxPeriod = response.getResult().getTaxPeriod();
            redissonHelper.trySetBucket(cacheKey,taxPeriod,1,TimeUnit.HOURS);
             return taxPeriod;
        }
        // Null means the period could not be determined, whether because of an unexpected code or
        // a missing result.
        return null;
    }


}
