/*
 * Adapts seller-side device and terminal requests to a remote hardware REST service. Each call
 * hands restTemplateTools a body, a group id, a path and a reply type. Some replies are converted
 * into contract models carrying a success code of 1 or a failure code of -1, and others are
 * returned as received. For device query, terminal add, update, status and query, and license
 * sending, the useingRestApi flag chooses between that REST route and the contract client
 * deviceApiClient; the other calls always use REST. The group id comes from the current user in
 * userInfoHolder unless a caller supplies one, and most requests converted here get a fresh serial
 * number from idGenerator, logged before sending.
 */
package com.calnelor.seller.config.proxy;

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
import com.calnelor.seller.config.client.DeviceApiClient;
import com.calnelor.seller.config.converter.DeviceConverter;
import com.calnelor.seller.config.proxy.model.NewCompanyInfo;
import com.calnelor.seller.config.proxy.model.NewGetTerminalRequest;
import com.calnelor.seller.config.proxy.model.NewTerminalQueryInfo;
import com.calnelor.seller.config.proxy.model.RestGetTerminalResponse;
import com.calnelor.seller.config.proxy.model.device.RestActiveCodeRequest;
import com.calnelor.seller.config.proxy.model.device.RestActiveCodeResponse;
import com.calnelor.seller.config.proxy.model.device.RestAddDeviceRequest;
import com.calnelor.seller.config.proxy.model.device.RestAddDeviceResponse;
import com.calnelor.seller.config.proxy.model.device.RestAddTerminalRequest;
import com.calnelor.seller.config.proxy.model.device.RestAddTerminalResponse;
import com.calnelor.seller.config.proxy.model.device.RestCancelDeviceStockRequest;
import com.calnelor.seller.config.proxy.model.device.RestCancelDeviceStockResponse;
import com.calnelor.seller.config.proxy.model.device.RestCancelExtractRequest;
import com.calnelor.seller.config.proxy.model.device.RestCancelExtractResponse;
import com.calnelor.seller.config.proxy.model.device.RestDeviceInfo;
import com.calnelor.seller.config.proxy.model.device.RestDeviceQualificationRequest;
import com.calnelor.seller.config.proxy.model.device.RestGetActiveResponse;
import com.calnelor.seller.config.proxy.model.device.RestGetSubscribeDeviceStockResponse;
import com.calnelor.seller.config.proxy.model.device.RestGetSubscribeResponse;
import com.calnelor.seller.config.proxy.model.device.RestQueryDeviceRequest;
import com.calnelor.seller.config.proxy.model.device.RestQueryDeviceResponse;
import com.calnelor.seller.config.proxy.model.device.RestSubscribeDeviceStockRequest;
import com.calnelor.seller.config.proxy.model.device.RestSubscribeDeviceStockResponse;
import com.calnelor.seller.config.proxy.model.device.RestSubscribeExtractRequest;
import com.calnelor.seller.config.proxy.model.device.RestSubscribeExtractResponse;
import com.calnelor.seller.config.proxy.model.device.RestTerminalQueryResponseInfo;
import com.calnelor.seller.config.proxy.model.device.RestUpdateDeviceRequest;
import com.calnelor.seller.config.proxy.model.device.RestUpdateDeviceResponse;
import com.calnelor.seller.config.proxy.model.device.RestUpdateDeviceStatusRequest;
import com.calnelor.seller.config.proxy.model.device.RestUpdateDeviceStatusResponse;
import com.calnelor.seller.config.proxy.model.device.RestUpdateTerminalRequest;
import com.calnelor.seller.config.proxy.model.device.RestUpdateTerminalResponse;
import com.calnelor.seller.config.proxy.model.device.RestUpdateTerminalStatusRequest;
import com.calnelor.seller.config.proxy.model.device.RestUpdateTerminalStatusResponse;
import com.calnelor.seller.config.proxy.model.device.SendEmailItem;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose public methods mostly follow one shape: resolve a group id, build a path,
 * delegate the HTTP exchange to restTemplateTools, then convert the reply or return it unchanged.
 * No method here writes to a field, so the injected collaborators are the only instance state.
 */
@Component
public class DeviceApiProxy {
    private static final Logger logger = LoggerFactory.getLogger(DeviceApiProxy.class);

    /**
     * Code a REST reply carries on success. The converters call equals on this constant, so a null
     * reply code counts as failure instead of throwing.
     */
    public static final String SUCESS = "1";

    /**
     * Chooses the route for the methods that have two. True sends through restTemplateTools and
     * the converters, and false hands the contract request straight to deviceApiClient. Methods
     * without an else branch ignore it.
     */
    @Value("${invoice.makeout.using.rest.api}")
    private boolean useingRestApi;
    /**
     * Base for the calls that build a full path themselves: license send, active code query and
     * qualifications. It is joined directly to a segment with no leading slash, so the configured
     * value must end in a slash.
     */
    @Value("${invoice.makeout.global.url:http://paas.example/}")
    private String globalPath;
    /**
     * Contract client, used only on the branches taken when useingRestApi is false.
     */
    @Autowired
    private DeviceApiClient deviceApiClient;
    /**
     * Performs every HTTP exchange in this class. Each call passes the body, the group id, the
     * path and the class to map the reply into.
     */
    @Autowired
    RestTemplateTools restTemplateTools;
    /**
     * Source of the current user, whose group id scopes most calls. Some methods tolerate a
     * missing user by falling back to group 0, while others dereference it directly and need a
     * user to be present.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Supplies the serial numbers stamped on converted requests. Each conversion takes a new id
     * and logs it before the request is sent.
     */
    @Autowired
    private IDGenerator idGenerator;

    /**
     * Turns the contract device query into its REST form for the REST query route.
     */
    @Autowired
    private DeviceConverter deviceConverter;

    /**
     * Returns a new UserInfo fixed to group 2 with no other fields set. It does not consult
     * userInfoHolder.
     */
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setGroupId(2L);
        return userInfo;
    }

    /**
     * 添加设备
     * @param addDeviceRequest
     * @return
     */
    public AddDeviceResponse deviceAddPost(RestAddDeviceRequest addDeviceRequest) {
        // Always takes the REST route, whatever useingRestApi says, and needs a current user
        // because the group id is read without a null check. The incoming REST request is posted
        // as is, with no serial number added here.
        AddDeviceResponse addDeviceResponse = null;
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        String subUrl = "/taxware/v1/hardware/devices";
        addDeviceResponse = new AddDeviceResponse();
        RestAddDeviceResponse restAddDeviceResponse = restTemplateTools.postEntity(addDeviceRequest, groupId, subUrl, RestAddDeviceResponse.class);
        // A null reply still yields a response, with head code -1 and a fixed fallback message.
        convertAddDeviceResponse(restAddDeviceResponse, addDeviceResponse);
        return addDeviceResponse;
    }

    /**
     * 修改设备
     * @param updateDeviceRequest
     * @return
     */
    public UpdateDeviceResponse deviceUpdatePost(RestUpdateDeviceRequest updateDeviceRequest) {
        // Like deviceAddPost, this always uses REST and requires a current user. It sends PUT to
        // the same devices path that add reaches with POST.
        UpdateDeviceResponse updateDeviceResponse = null;
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        String subUrl = "/taxware/v1/hardware/devices";
        RestUpdateDeviceResponse restUpdateDeviceResponse = restTemplateTools.putEntity(updateDeviceRequest, groupId, subUrl, RestUpdateDeviceResponse.class);
        updateDeviceResponse = new UpdateDeviceResponse();
        // A null reply is mapped to code -1 with a fallback message and no trace id.
        convertUpdateDeviceResponse(restUpdateDeviceResponse, updateDeviceResponse);
        return updateDeviceResponse;
    }

    /**
     * 设备状态
     * @param updateStatusRequest
     * @return
     */
    public UpdateDeviceStatusResponse deviceUpdateStatusPost(UpdateDeviceStatusRequest updateStatusRequest) {
        // Uses PATCH on the devices path, the third verb on that endpoint. The contract request is
        // copied field by field into the REST form, which also receives a fresh serial number.
        UpdateDeviceStatusResponse updateStatusResponse = null;
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        String subUrl = "/taxware/v1/hardware/devices";
        RestUpdateDeviceStatusRequest restUpdateDeviceStatusRequest = new RestUpdateDeviceStatusRequest();
        convertUpdateDeviceStatusRequest(updateStatusRequest, restUpdateDeviceStatusRequest);
        RestUpdateDeviceStatusResponse restUpdateDeviceStatusResponse =
                restTemplateTools.patchEntity(restUpdateDeviceStatusRequest, groupId, subUrl, RestUpdateDeviceStatusResponse.class);
        updateStatusResponse = new UpdateDeviceStatusResponse();
        // This converter reads the reply code directly, so it expects a non-null reply.
        convertUpdateDeviceStatusResponse(restUpdateDeviceStatusResponse, updateStatusResponse);
        return updateStatusResponse;
    }

    /**
     * 查询设备
     * @param destinationRequest
     * @return
     */
    public QueryDeviceResponse deviceQueryPost(QueryDeviceRequest destinationRequest) {
        // A missing user leaves groupId at 0 instead of failing. The primitive long is boxed when
        // passed on.
        UserInfo userInfo = userInfoHolder.get();
        long groupId = 0;
        if(userInfo != null) {
            groupId = userInfo.getGroupId();
        }
        // Passing null for taxNos leaves the company tax numbers as the converter produced them.
        return deviceQueryPost2(destinationRequest, groupId, null);
    }

    /**
     * 查询设备
     * @param destinationRequest
     * @param groupId
     * @param taxNos
     * @return
     */
    public QueryDeviceResponse deviceQueryPost(QueryDeviceRequest destinationRequest, Long groupId, List<String> taxNos) {
        // A null groupId is replaced by the current user's group. Unlike the one-argument form,
        // this needs a user to be present.
        if(groupId == null) {
            UserInfo userInfo = userInfoHolder.get();
            groupId = userInfo.getGroupId();
        }
        return deviceQueryPost2(destinationRequest, groupId, taxNos);
    }


    /**
     * Shared body of both contract query overloads. On the REST route it converts the request,
     * stamps a serial number, optionally overrides the company tax numbers, posts the request, and
     * converts the reply back. Otherwise it delegates the untouched request to deviceApiClient.
     */
    private QueryDeviceResponse deviceQueryPost2(QueryDeviceRequest destinationRequest, Long groupId, List<String> taxNos) {
        QueryDeviceResponse queryDeviceResponse = null;
        if (useingRestApi) {
            String subUrl = "/taxware/v1/hardware/devices/query";
            RestQueryDeviceRequest restQueryDeviceRequest = deviceConverter.convertQueryRequestToRest(destinationRequest);
            String serialNo = String.valueOf(idGenerator.nextId());
            logger.info("查询设备请求流水号:{}", serialNo);
            restQueryDeviceRequest.setSerialNo(serialNo);
            // taxNos replace whatever the converted company info held, but only when a list is
            // given and company info exists. Company info is not created here, unlike in
            // generateGetTerminalRequest, and the converted request must carry query info.
            if (taxNos != null && restQueryDeviceRequest.getQueryInfo().getCompanyInfo() != null) {
                restQueryDeviceRequest.getQueryInfo().getCompanyInfo().setTaxNos(taxNos);
            }
            RestQueryDeviceResponse restQueryDeviceResponse = restTemplateTools.postEntity(restQueryDeviceRequest, groupId, subUrl, RestQueryDeviceResponse.class);
            queryDeviceResponse = new QueryDeviceResponse();
            convertQueryDeviceToResponse(restQueryDeviceResponse, queryDeviceResponse);
        } else {
            // The client route ignores groupId and taxNos entirely.
            queryDeviceResponse = deviceApiClient.deviceQueryPost(destinationRequest);
        }
        return queryDeviceResponse;
    }

    /**
     * 查询设备
     * @param destinationRequest
     * @return
     */
    public RestQueryDeviceResponse deviceQueryPost(RestQueryDeviceRequest destinationRequest) {
        // REST-in, REST-out variant. It posts the caller's request as is, with no serial number,
        // conversion or flag check, and returns the raw reply. A missing user falls back to group
        // 0.
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = 0L;
        if(userInfo != null) {
            groupId = userInfo.getGroupId();
        }
        String subUrl = "/taxware/v1/hardware/devices/query";
        RestQueryDeviceResponse restQueryDeviceResponse = restTemplateTools.postEntity(destinationRequest, groupId, subUrl, RestQueryDeviceResponse.class);
        return restQueryDeviceResponse;
    }

    /**
     * 新增终端
     * @param destinationRequest
     * @param groupId
     * @return
     */
    public AddTerminalResponse deviceTerminalAddPost(AddTerminalRequest destinationRequest, Long groupId) {
        // Group resolution happens only on the REST route, and only when the caller passes null.
        AddTerminalResponse addTerminalResponse = null;
        if (useingRestApi) {
            if(groupId == null) {
                UserInfo userInfo = userInfoHolder.get();
                groupId = userInfo.getGroupId();
            }

            String subUrl = "/taxware/v1/hardware/terminals";

            RestAddTerminalRequest restAddTerminalRequest = new RestAddTerminalRequest();
            // Only the serial number, license info and terminal info are carried over; other
            // fields of the contract request are not sent.
            convertAddTerminalRequest(destinationRequest, restAddTerminalRequest);
            RestAddTerminalResponse restAddTerminalResponse = restTemplateTools.postEntity(restAddTerminalRequest, groupId, subUrl, RestAddTerminalResponse.class);
            addTerminalResponse = new AddTerminalResponse();
            // Success also copies the new terminal un from the reply's result. Failure keeps the
            // reply's trace id and message.
            convertAddTerminalResponse(restAddTerminalResponse, addTerminalResponse);
        } else {
            addTerminalResponse = deviceApiClient.deviceTerminalAddPost(destinationRequest);
        }
        return addTerminalResponse;
    }


    /**
     * 修改终端状态
     * @param destinationRequest
     * @return
     */
    public UpdateTerminalStatusResponse deviceTerminalUpdateStatusPost(UpdateTerminalStatusRequest destinationRequest) {
        // Unlike the add and update terminal calls, this takes no group id and always reads it
        // from the current user on the REST route.
        UpdateTerminalStatusResponse sourceResponse = null;
        if (useingRestApi) {
            UserInfo userInfo = userInfoHolder.get();
            Long groupId = userInfo.getGroupId();
            String subUrl = "/taxware/v1/hardware/terminals";

            RestUpdateTerminalStatusRequest restUpdateTerminalStatusRequest = new RestUpdateTerminalStatusRequest();
            // Copies status, terminal uns, terminal id, license info, operate info and source
            // system, then adds a serial number. The result is sent with PATCH to the terminals
            // path.
            convertUpdateTerminalStatusRequest(destinationRequest, restUpdateTerminalStatusRequest);
            RestUpdateTerminalStatusResponse restUpdateTerminalStatusResponse =
                    restTemplateTools.patchEntity(restUpdateTerminalStatusRequest, groupId, subUrl, RestUpdateTerminalStatusResponse.class);
            sourceResponse = new UpdateTerminalStatusResponse();
            convertUpdateTerminalStatusResponse(restUpdateTerminalStatusResponse, sourceResponse);
        } else {
            sourceResponse = deviceApiClient.deviceTerminalUpdateStatusPost(destinationRequest);
        }
        return sourceResponse;
    }

    /**
     * 修改终端
     * @param destinationRequest
     * @return
     */
    public UpdateTerminalResponse deviceTerminalUpdatePost(UpdateTerminalRequest destinationRequest, Long groupId) {
        // Same pattern as deviceTerminalAddPost but with PUT. Only terminal info and a new serial
        // number go into the REST request.
        UpdateTerminalResponse sourceResponse = null;
        if (useingRestApi) {
            if(groupId == null) {
                UserInfo userInfo = userInfoHolder.get();
                groupId = userInfo.getGroupId();
            }
            String subUrl = "/taxware/v1/hardware/terminals";

            RestUpdateTerminalRequest restUpdateTerminalRequest = new RestUpdateTerminalRequest();
            convertUpdateTerminalRequest(destinationRequest, restUpdateTerminalRequest);

            RestUpdateTerminalResponse restUpdateTerminalResponse = restTemplateTools.putEntity(restUpdateTerminalRequest, groupId, subUrl, RestUpdateTerminalResponse.class);
            sourceResponse = new UpdateTerminalResponse();
            convertUpdateTerminalResponse(restUpdateTerminalResponse, sourceResponse);
        } else {
            sourceResponse = deviceApiClient.deviceTerminalUpdatePost(destinationRequest);
        }
        return sourceResponse;
    }


    /**
     * Two-argument query that always uses REST. It posts the contract request itself, unconverted,
     * and maps the reply straight into QueryTerminalResponse, with no tax number filter applied.
     */
    public QueryTerminalResponse deviceTerminalQueryPost(QueryTerminalRequest request, Long groupId) {
        if(groupId == null) {
            UserInfo userInfo = userInfoHolder.get();
            groupId = userInfo.getGroupId();
        }
        String subUrl = "/taxware/v1/hardware/terminals/query";
        QueryTerminalResponse queryTerminalResponse = restTemplateTools.postEntity(request, groupId, subUrl, QueryTerminalResponse.class);
        return queryTerminalResponse;
    }

    /**
     * 查询终端
     * @param request
     * @return
     */
    public QueryTerminalResponse deviceTerminalQueryPost(QueryTerminalRequest request, Long groupId, List<String> userCompanyTaxNos) {
        // On the REST route the request is rebuilt by generateGetTerminalRequest, so the given
        // company tax numbers always replace any in the request.
        QueryTerminalResponse sourceResponse = null;
        if (useingRestApi) {
            if (groupId == null) {
                UserInfo userInfo = userInfoHolder.get();
                groupId = userInfo.getGroupId();
            }

            String subUrl = "/taxware/v1/hardware/terminals/query";
            NewGetTerminalRequest restGetTerminalRequest = generateGetTerminalRequest(request, userCompanyTaxNos);
            // Logs the incoming contract request as JSON. The rebuilt request's serial number is
            // logged separately inside generateGetTerminalRequest.
            logger.info("deviceTerminalQueryPost restGetTerminalRequest:{}", JsonUtils.writeObjectToFastJson(request));
            RestGetTerminalResponse restGetTerminalResponse = restTemplateTools.postEntity(restGetTerminalRequest, groupId, subUrl, RestGetTerminalResponse.class);
            QueryTerminalResponse queryTerminalResponse = new QueryTerminalResponse();
            // The outcome is signalled by a string code of "1" or "-1" set on the response itself,
            // not by a ResponseHead.
            convertGetTerminalToRestResponse(restGetTerminalResponse, queryTerminalResponse);
            sourceResponse = queryTerminalResponse;
        } else {
            sourceResponse = deviceApiClient.deviceTerminalQueryPost(request);
        }
        return sourceResponse;
    }

    /**
     * 发送注册码
     * @param destinationRequest
     * @return
     */
    public SendLicenseResponse deviceLicenseSendPost(SendLicenseRequest destinationRequest) {
        // A missing user falls back to group 0. On the REST route restTemplateTools receives a
        // path built from globalPath, not a relative sub path.
        SendLicenseResponse sourceResponse = null;
        if (useingRestApi) {
            UserInfo userInfo = userInfoHolder.get();
            Long groupId = 0L;
            if(userInfo != null) {
               groupId =userInfo.getGroupId();
            }
            String subUrl = "/taxware/v1/hardware/terminal/license-key/send";
            String adaptpath = "api/device/global";
            // The sub path's leading slash supplies the separator after "global", and globalPath's
            // trailing slash supplies the one before "api".
            String path = globalPath + adaptpath + subUrl;

            RestActiveCodeRequest restSendActiveCodeRequest = new RestActiveCodeRequest();
            // Builds one item per receiver entry; see convertSendActiveCodeToRestRequest.
            convertSendActiveCodeToRestRequest(destinationRequest, restSendActiveCodeRequest);
            RestActiveCodeResponse restActvieCodeResponse = restTemplateTools.postEntity(restSendActiveCodeRequest, groupId, path, RestActiveCodeResponse.class);
            sourceResponse = new SendLicenseResponse();
            convertActiveCodeToRestResponse(restActvieCodeResponse, sourceResponse);
        } else {
            sourceResponse = deviceApiClient.deviceLicenseSendPost(destinationRequest);
        }

        return sourceResponse;
    }

    /**
     * Maps a reply code of "1" to head code 1, and anything else to -1 with the reply's message.
     * The trace id is kept either way. The reply must not be null, since its code is read
     * directly.
     */
    private void convertActiveCodeToRestResponse(RestActiveCodeResponse restActvieCodeResponse, SendLicenseResponse sourceResponse) {
        ResponseHead responseHead = new ResponseHead();
        if (SUCESS.equals(restActvieCodeResponse.getCode())) {
            responseHead.setCode(1);
            responseHead.setTraceId(restActvieCodeResponse.getTraceId());
            sourceResponse.setHead(responseHead);
        } else {
            responseHead.setCode(-1);
            responseHead.setMessage(restActvieCodeResponse.getMessage());
            responseHead.setTraceId(restActvieCodeResponse.getTraceId());
            sourceResponse.setHead(responseHead);
        }
    }

    /**
     * Splits the comma-separated receiver list and pairs each entry with the same terminal un, so
     * two entries give two items. String.split drops trailing empty strings, so a trailing comma
     * adds no item, while a doubled comma in the middle adds an empty one. A null receiver list
     * throws.
     */
    private void convertSendActiveCodeToRestRequest(SendLicenseRequest destinationRequest, RestActiveCodeRequest restSendActiveCodeRequest) {

        List<SendEmailItem> sendList = Lists.newArrayList();

        String receiverEmail = destinationRequest.getReceiverEmail();
        String[] split = receiverEmail.split(",");
        for (int i = 0; i < split.length; i++) {
            String email = split[i];
            SendEmailItem emailItem = new SendEmailItem();
            emailItem.setReceiverEmail(email);
            emailItem.setTerminalUn(destinationRequest.getUn());
            sendList.add(emailItem);
        }
        restSendActiveCodeRequest.setSendLicenseList(sendList);
    }

    /**
     * Success requires a non-null reply with code "1". Each terminal is copied property by
     * property with BeanUtils. Its online device, when present, is then rebuilt as an
     * OnlineDeviceInfo carrying only the device un.
     */
    private void convertGetTerminalToRestResponse(RestGetTerminalResponse restGetTerminalResponse, QueryTerminalResponse queryTerminalResponse) {
        if (restGetTerminalResponse != null && SUCESS.equals(restGetTerminalResponse.getCode())) {
            queryTerminalResponse.setCode("1");
            List<TerminalQueryResponseInfo> terminals = new ArrayList<>();
            // A null result still produces a success response, with an empty terminal list and
            // null page info.
            if (restGetTerminalResponse.getResult() != null) {
                List<RestTerminalQueryResponseInfo> list = restGetTerminalResponse.getResult().getTerminals();
                for (RestTerminalQueryResponseInfo info : list) {
                    TerminalQueryResponseInfo terminalQueryResponseInfo = new TerminalQueryResponseInfo();
                    BeanUtils.copyProperties(info, terminalQueryResponseInfo);

                    if(info.getOnlineDevice() != null) {
                        OnlineDeviceInfo onlineDeviceInfo = new OnlineDeviceInfo();
                        onlineDeviceInfo.setDeviceUn(info.getOnlineDevice().getDeviceUn());
                        terminalQueryResponseInfo.setOnlineDevice(onlineDeviceInfo);
                    }
                    terminals.add(terminalQueryResponseInfo);
                }
            }
            QueryTerminalResult result = new QueryTerminalResult();
            result.setTerminals(terminals);
            result.setPageInfo(restGetTerminalResponse.getResult() != null ? restGetTerminalResponse.getResult().getPageInfo() : null);
            queryTerminalResponse.setResult(result);
        } else {
            // A null reply gets a fixed fallback message; otherwise the reply's own message is
            // passed on.
            queryTerminalResponse.setMessage(restGetTerminalResponse == null ? "查询错误" : restGetTerminalResponse.getMessage());
            queryTerminalResponse.setCode("-1");
            return;
        }

    }

    /**
     * 生成 NewGetTerminalRequest
     * @param request
     * @param userCompanyTaxNos
     * @return
     */
    private NewGetTerminalRequest generateGetTerminalRequest(QueryTerminalRequest request, List<String> userCompanyTaxNos) {
        // Copies the contract request with BeanMapper, then stamps a serial number. It makes sure
        // terminal info and its company info exist so the tax numbers can be set.
        NewGetTerminalRequest getTerminalRequest = new NewGetTerminalRequest();
        BeanMapper.copy(request, getTerminalRequest);

        String serialNo = String.valueOf(idGenerator.nextId());
        logger.info("查询设备请求流水号:{}", serialNo);
        getTerminalRequest.setSerialNo(serialNo);

        if (getTerminalRequest.getTerminalInfo() == null) {
            getTerminalRequest.setTerminalInfo(new NewTerminalQueryInfo());
        }
        NewTerminalQueryInfo terminalQueryInfo = getTerminalRequest.getTerminalInfo();
        if (terminalQueryInfo.getCompanyInfo() == null) {
            terminalQueryInfo.setCompanyInfo(new NewCompanyInfo());
        }
        NewCompanyInfo companyInfo = terminalQueryInfo.getCompanyInfo();
        // Overwrites any tax numbers copied from the request, even with null when the caller
        // passed none.
        companyInfo.setTaxNos(userCompanyTaxNos);
        return getTerminalRequest;
    }

    /**
     * On success the new device un is copied out, and the trace id is read from the reply's result
     * rather than its top level. A null reply falls into the failure branch with a fixed message.
     */
    private void convertAddDeviceResponse(RestAddDeviceResponse restAddDeviceResponse, AddDeviceResponse addDeviceResponse) {
        ResponseHead responseHead = new ResponseHead();
        if (restAddDeviceResponse != null && SUCESS.equals(restAddDeviceResponse.getCode())) {
            addDeviceResponse.setDeviceUn(restAddDeviceResponse.getResult().getDeviceUn());
            responseHead.setCode(1);
            responseHead.setTraceId(restAddDeviceResponse.getResult().getTraceId());
            addDeviceResponse.setHead(responseHead);
        } else {
            responseHead.setCode(-1);
            responseHead.setMessage(restAddDeviceResponse == null ? "新增设备出错！" : restAddDeviceResponse.getMessage());
            addDeviceResponse.setHead(responseHead);
        }

    }

    /**
     * Success reads the trace id from the result. Failure reads it from the top level of the
     * reply, or leaves it null when there is no reply.
     */
    private void convertUpdateDeviceResponse(RestUpdateDeviceResponse restUpdateDeviceResponse, UpdateDeviceResponse updateDeviceResponse) {
        ResponseHead responseHead = new ResponseHead();
        if (restUpdateDeviceResponse != null && SUCESS.equals(restUpdateDeviceResponse.getCode())) {
            responseHead.setCode(1);
            responseHead.setMessage("修改成功");
            responseHead.setTraceId(restUpdateDeviceResponse.getResult().getTraceId());
            updateDeviceResponse.setHead(responseHead);
        } else {
            responseHead.setCode(-1);
            responseHead.setMessage(restUpdateDeviceResponse != null ? restUpdateDeviceResponse.getMessage() : "修改出错");
            responseHead.setTraceId(restUpdateDeviceResponse != null ? restUpdateDeviceResponse.getTraceId() : null);
            updateDeviceResponse.setHead(responseHead);
        }
    }

    /**
     * Success copies each REST device into a DeviceInfo with BeanMapper. An empty or null device
     * list leaves the response's device list unset rather than empty. Online device uns, origin
     * account online uns and page info are passed through, and online device ids are always set to
     * a new empty list. Failure gives code -1 with a fixed message and no trace id.
     */
    private void convertQueryDeviceToResponse(RestQueryDeviceResponse restQueryDeviceResponse, QueryDeviceResponse queryDeviceResponse) {
        ResponseHead responseHead = new ResponseHead();
        if (SUCESS.equals(restQueryDeviceResponse.getCode())) {
            responseHead.setCode(1);
            responseHead.setMessage("查询成功");
            responseHead.setTraceId(restQueryDeviceResponse.getResult().getTraceId());
            List<RestDeviceInfo> restDeviceInfos = restQueryDeviceResponse.getResult().getDevices();
            if(restDeviceInfos != null && restDeviceInfos.size() > 0) {
                List<DeviceInfo> devices = new ArrayList<>();
                restDeviceInfos.stream().forEach(restDeviceInfo -> {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    BeanMapper.copy(restDeviceInfo, deviceInfo);
                    devices.add(deviceInfo);
                });
                queryDeviceResponse.setDevices(devices);
            }
            queryDeviceResponse.setOnlineDeviceUns(restQueryDeviceResponse.getResult().getOnlineDeviceUns());
            queryDeviceResponse.setOriginAccountOnlineDeviceUns(restQueryDeviceResponse.getResult().getOriginAccountOnlineDeviceUns());
            queryDeviceResponse.setPageInfo(restQueryDeviceResponse.getResult().getPageInfo());
            queryDeviceResponse.setOnlineDeviceIds(Lists.newArrayList());
            queryDeviceResponse.setHead(responseHead);
        } else {
            responseHead.setCode(-1);
            responseHead.setMessage("查询失败");
            queryDeviceResponse.setHead(responseHead);
        }

    }

    /**
     * Success sets an empty message and the terminal un but no trace id. Failure carries the
     * reply's message and top-level trace id.
     */
    private void convertAddTerminalResponse(RestAddTerminalResponse restAddTerminalResponse, AddTerminalResponse addTerminalResponse) {
        ResponseHead responseHead = new ResponseHead();
        if (SUCESS.equals(restAddTerminalResponse.getCode())) {
            responseHead.setCode(1);
            responseHead.setMessage("");
            addTerminalResponse.setHead(responseHead);
            addTerminalResponse.setTerminalUn(restAddTerminalResponse.getResult().getTerminalUn());
        } else {
            responseHead.setCode(-1);
            responseHead.setMessage(restAddTerminalResponse.getMessage());
            responseHead.setTraceId(restAddTerminalResponse.getTraceId());
            addTerminalResponse.setHead(responseHead);
        }
    }

    /**
     * Each call consumes one id from idGenerator. The license and terminal info objects are handed
     * over as they are, not copied.
     */
    private void convertAddTerminalRequest(AddTerminalRequest destinationRequest, RestAddTerminalRequest restAddTerminalRequest) {
        String serialNo = String.valueOf(idGenerator.nextId());
        logger.info("新增终端请求流水号:{}", serialNo);
        restAddTerminalRequest.setSerialNo(serialNo);
        restAddTerminalRequest.setLicenseInfo(destinationRequest.getLicenseInfo());
        restAddTerminalRequest.setTerminalInfo(destinationRequest.getTerminalInfo());
    }

    /**
     * Success uses a fixed message and failure forwards the reply's message; neither branch sets a
     * trace id.
     */
    private void convertUpdateTerminalResponse(RestUpdateTerminalResponse restUpdateTerminalResponse, UpdateTerminalResponse updateTerminalResponse) {
        ResponseHead responseHead = new ResponseHead();
        if (SUCESS.equals(restUpdateTerminalResponse.getCode())) {
            responseHead.setCode(1);
            responseHead.setMessage("修改成功！");
            updateTerminalResponse.setHead(responseHead);
        } else {
            responseHead.setCode(-1);
            responseHead.setMessage(restUpdateTerminalResponse.getMessage());
            updateTerminalResponse.setHead(responseHead);
        }
    }

    /**
     * Only terminal info and the serial number are set, so other update fields of the contract
     * request are not forwarded.
     */
    private void convertUpdateTerminalRequest(UpdateTerminalRequest destinationRequest, RestUpdateTerminalRequest restUpdateTerminalRequest) {
        restUpdateTerminalRequest.setTerminalInfo(destinationRequest.getTerminalInfo());
        String serialNo = String.valueOf(idGenerator.nextId());
        logger.info("修改终端请求流水号:{}", serialNo);
        restUpdateTerminalRequest.setSerialNo(serialNo);
    }

    /**
     * Same one-or-minus-one mapping as the other converters, without a trace id. The reply must be
     * non-null.
     */
    private void convertUpdateDeviceStatusResponse(RestUpdateDeviceStatusResponse restUpdateDeviceStatusResponse, UpdateDeviceStatusResponse updateStatusResponse) {
        ResponseHead responseHead = new ResponseHead();
        if (SUCESS.equals(restUpdateDeviceStatusResponse.getCode())) {
            responseHead.setCode(1);
            responseHead.setMessage("更新成功！");
            updateStatusResponse.setHead(responseHead);
        } else {
            responseHead.setCode(-1);
            responseHead.setMessage(restUpdateDeviceStatusResponse.getMessage());
            updateStatusResponse.setHead(responseHead);
        }
    }

    /**
     * Seven fields are copied one by one before the serial number. A field added to either request
     * type has to be added here to be sent.
     */
    private void convertUpdateDeviceStatusRequest(UpdateDeviceStatusRequest updateStatusRequest, RestUpdateDeviceStatusRequest restUpdateDeviceStatusRequest) {
        restUpdateDeviceStatusRequest.setDeviceUns(updateStatusRequest.getDeviceUns());
        restUpdateDeviceStatusRequest.setDeviceId(updateStatusRequest.getDeviceId());
        restUpdateDeviceStatusRequest.setFromSystem(updateStatusRequest.getFromSystem());
        restUpdateDeviceStatusRequest.setLicenseInfo(updateStatusRequest.getLicenseInfo());
        restUpdateDeviceStatusRequest.setOperateInfo(updateStatusRequest.getOperateInfo());
        restUpdateDeviceStatusRequest.setRemark(updateStatusRequest.getRemark());
        restUpdateDeviceStatusRequest.setStatus(updateStatusRequest.getStatus());
        String serialNo = String.valueOf(idGenerator.nextId());
        logger.info("更新设备请求流水号:{}", serialNo);
        restUpdateDeviceStatusRequest.setSerialNo(serialNo);
    }

    /**
     * 修改终端状态
     * @param restUpdateTerminalStatusResponse
     * @param sourceResponse
     */
    private void convertUpdateTerminalStatusResponse(RestUpdateTerminalStatusResponse restUpdateTerminalStatusResponse, UpdateTerminalStatusResponse sourceResponse) {
        // Maps code "1" to head 1 with a fixed message, and anything else to -1 with the reply's
        // message.
        ResponseHead responseHead = new ResponseHead();
        if (SUCESS.equals(restUpdateTerminalStatusResponse.getCode())) {
            responseHead.setCode(1);
            responseHead.setMessage("修改状态成功");
            sourceResponse.setHead(responseHead);
        } else {
            responseHead.setCode(-1);
            responseHead.setMessage(restUpdateTerminalStatusResponse.getMessage());
            sourceResponse.setHead(responseHead);
        }
    }

    /**
     * 修改终端状态
     * @param destinationRequest
     * @param restUpdateTerminalStatusRequest
     */
    private void convertUpdateTerminalStatusRequest(UpdateTerminalStatusRequest destinationRequest, RestUpdateTerminalStatusRequest restUpdateTerminalStatusRequest) {
        // Six fields are copied, then a serial number is added. Remark is not part of this copy,
        // unlike in the device status request.
        restUpdateTerminalStatusRequest.setFromSystem(destinationRequest.getFromSystem());
        restUpdateTerminalStatusRequest.setLicenseInfo(destinationRequest.getLicenseInfo());
        restUpdateTerminalStatusRequest.setOperateInfo(destinationRequest.getOperateInfo());
        restUpdateTerminalStatusRequest.setStatus(destinationRequest.getStatus());
        restUpdateTerminalStatusRequest.setTerminalUns(destinationRequest.getTerminalUns());
        restUpdateTerminalStatusRequest.setTerminalId(destinationRequest.getTerminalId());
        String serialNo = String.valueOf(idGenerator.nextId());
        logger.info("修改终端状态请求流水号:{}", serialNo);
        restUpdateTerminalStatusRequest.setSerialNo(serialNo);
    }

    /**
     * 获取激活码
     * @return
     */
    public RestGetActiveResponse getActiveCode(String uns) {
        // A missing user leaves group 0. The un list is split on commas and joined back with
        // commas, so the query parameter equals the input except that trailing empty entries
        // vanish: "A,B," becomes "A,B".
        long groupId = 0;
        UserInfo userInfo = userInfoHolder.get();
        if(userInfo != null) {
            groupId = userInfo.getGroupId();
        }
        String subUrl = "/taxware/v1/hardware/terminal/license-key/query?terminalUns=";
        String[] split = uns.split(",");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0;i< split.length;i++) {
            String s = split[i];
            if (i != split.length - 1) {
                stringBuilder.append(s).append(",");
            } else {
                stringBuilder.append(s);
            }
        }
        subUrl += stringBuilder.toString();
        String adaptpath = "api/device/global";
        // Built on globalPath like the license send. The terminal uns travel in the URL, and no
        // request body is passed.
        String path = globalPath + adaptpath + subUrl;
        RestGetActiveResponse restGetActiveResponse = restTemplateTools.getEntity(null,groupId, path, RestGetActiveResponse.class);
        return restGetActiveResponse;
    }

    /**
     * 订阅接口
     * @param request
     * @return
     */
    public RestSubscribeExtractResponse extractSubscribe(RestSubscribeExtractRequest request) {
        // Needs a current user, because the group id is read without a null check. The request and
        // the reply pass through unchanged.
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        String subUrl = "/taxware/v1/hardware/device/extract-subscribe";
        RestSubscribeExtractResponse response = restTemplateTools.postEntity(request, groupId, subUrl, RestSubscribeExtractResponse.class);
        return response;
    }

    /**
     * 查询订阅信息
     * @param extractType
     * @param extractValue
     * @return
     */
    public RestGetSubscribeResponse getGetSubscribeInfo(int extractType, String extractValue) {
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        // extractType and extractValue are appended to the query string as given.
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
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        String subUrl = "/taxware/v1/hardware/device/extract-subscribe";
        // Cancelling uses PUT on the same path that subscribing posts to.
        RestCancelExtractResponse response = restTemplateTools.putEntity(request, groupId, subUrl, RestCancelExtractResponse.class);
        return response;
    }

    /**
     * 订阅设备库存
     * @param request
     * @return
     */
    public RestSubscribeDeviceStockResponse deviceStockSubscribe(RestSubscribeDeviceStockRequest request) {
        // Posts to the stock subscription path, with the group id taken from the current user, who
        // must be present.
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        String subUrl = "/taxware/v1/hardware/device-stock-subscribe";
        RestSubscribeDeviceStockResponse response = restTemplateTools.postEntity(request, groupId, subUrl, RestSubscribeDeviceStockResponse.class);
        return response;
    }

    /**
     * 查询订阅信息
     * @param deviceUn
     * @return
     */
    public RestGetSubscribeDeviceStockResponse getDeviceStockSubscribeInfo(String deviceUn) {
        UserInfo userInfo = userInfoHolder.get();
        // Without a current user no call is made, and a response with code "0" is returned, which
        // is not the "1" success code.
        if(userInfo == null) {
            RestGetSubscribeDeviceStockResponse  inventoryResponse = new RestGetSubscribeDeviceStockResponse();
            inventoryResponse.setCode("0");
            return inventoryResponse;
        }
        Long groupId = userInfo.getGroupId();
        // deviceUn is appended to the query string as given.
        String subUrl = "/taxware/v1/hardware/device-stock-subscribe?deviceUn=" + deviceUn;
        RestGetSubscribeDeviceStockResponse response = restTemplateTools.getEntity(null, groupId, subUrl, RestGetSubscribeDeviceStockResponse.class);
        return response;
    }

    /**
     * 取消订阅
     * @param request
     * @return
     */
    public RestCancelDeviceStockResponse cancelInventorySubscribe(RestCancelDeviceStockRequest request) {
        UserInfo userInfo = userInfoHolder.get();
        Long groupId = userInfo.getGroupId();
        String subUrl = "/taxware/v1/hardware/device-stock-subscribe";
        // Cancelling a stock subscription uses DELETE, with the request handed to
        // restTemplateTools as the body.
        RestCancelDeviceStockResponse response = restTemplateTools.deleteEntity(request, groupId, subUrl, RestCancelDeviceStockResponse.class);
        return response;
    }

    /**
     * 查询设备资质信息
     * @param request
     * @param groupId
     * @return
     */
    public QueryDeviceQualificationsResponse getDeviceQualifications(RestDeviceQualificationRequest request, Long groupId) {
        // Blank or null tax codes return null without calling the service, so callers must handle
        // a null response.
        if(StringUtils.isBlank(request.getTaxCodes())){
            return null;
        }
        // The group id is placed in the path itself as well as passed to restTemplateTools, and
        // the path is built on globalPath. For example, tax codes "T1", device numbers "D1" and a
        // blank mis give "...device-qualifications?taxCodes=T1&deviceNos=D1".
        String subUrl = globalPath + "api/device/" + groupId + "/taxware/v1/device/device-qualifications"
                + "?taxCodes=" + request.getTaxCodes();

        if(StringUtils.isNotBlank(request.getDeviceNos())){
            subUrl += "&deviceNos=" + request.getDeviceNos();
        }
        if(StringUtils.isNotBlank(request.getMis())){
            subUrl += "&mis=" + request.getMis();
        }

        QueryDeviceQualificationsResponse response = restTemplateTools.getEntity(null,groupId, subUrl,
                QueryDeviceQualificationsResponse.class);
        return response;
    }

}
