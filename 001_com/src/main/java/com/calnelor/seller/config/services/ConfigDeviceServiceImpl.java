/*
 * Spring service that sits between the seller configuration API and a device management platform,
 * reached through DeviceApiProxy. It adds, updates, changes the status of, lists and counts tax
 * devices. Each operation first checks the caller's tenant or company tax numbers against the
 * device data before it forwards a request. After a successful add, update or delete, it keeps the
 * device's service subscriptions in step through SubscribeDeviceService, where "inventory" is
 * handled apart from the other services. It also reports invoice remark length limits, either from
 * properties keyed by invoice type, issue type and device type, or from two config item tables
 * keyed by split rule id.
 */
package com.calnelor.seller.config.services;

import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;
import com.calnelor.micro.tax.device.contract.model.AddDeviceResponse;
import com.calnelor.micro.tax.device.contract.model.CompanyQueryInfo;
import com.calnelor.micro.tax.device.contract.model.DeviceInfo;
import com.calnelor.micro.tax.device.contract.model.DeviceQueryInfo;
import com.calnelor.micro.tax.device.contract.model.PageInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceRequest;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceResponse;
import com.calnelor.micro.tax.device.contract.model.ResponseHead;
import com.calnelor.micro.tax.device.contract.model.ResponsePageInfo;
import com.calnelor.micro.tax.device.contract.model.TaxDeviceQueryRequestInfo;
import com.calnelor.micro.tax.device.contract.model.UpdateDeviceResponse;
import com.calnelor.micro.tax.device.contract.model.UpdateDeviceStatusRequest;
import com.calnelor.micro.tax.device.contract.model.UpdateDeviceStatusResponse;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData;
import com.calnelor.seller.config.client.model.MsCompanyInfo;
import com.calnelor.seller.config.client.model.MsCompanyModel;
import com.calnelor.seller.config.client.model.MsCompanyQueryInfo;
import com.calnelor.seller.config.client.model.MsConfigDeviceAddRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceAddResponse;
import com.calnelor.seller.config.client.model.MsConfigDeviceAddResult;
import com.calnelor.seller.config.client.model.MsConfigDeviceGetCompanyListRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceGetCompanyListResponse;
import com.calnelor.seller.config.client.model.MsConfigDeviceQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceUpdateRequest;
import com.calnelor.seller.config.client.model.MsConfigDeviceUpdateResponse;
import com.calnelor.seller.config.client.model.MsConfigUpdateDeviceStatusRequest;
import com.calnelor.seller.config.client.model.MsDeviceInfo;
import com.calnelor.seller.config.client.model.MsDeviceQueryInfo;
import com.calnelor.seller.config.client.model.MsDeviceSummaryQueryRequest;
import com.calnelor.seller.config.client.model.MsDeviceSummaryQueryResponse;
import com.calnelor.seller.config.client.model.MsDeviceSummaryQueryResult;
import com.calnelor.seller.config.client.model.MsQueryAllTaxDeviceByTaxDeviceTypesRequest;
import com.calnelor.seller.config.client.model.MsQueryDeviceResponse;
import com.calnelor.seller.config.client.model.MsQueryDeviceResult;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.MsResponsePageInfo;
import com.calnelor.seller.config.client.model.MsUpdateDeviceInfo;
import com.calnelor.seller.config.client.model.QueryRemarkLimitData;
import com.calnelor.seller.config.client.model.QueryRemarkLimitRequest;
import com.calnelor.seller.config.client.model.RemarkLimitData;
import com.calnelor.seller.config.common.BaseConfigService;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.config.TaxWareInvoiceRemarkLengthProperties;
import com.calnelor.seller.config.config.ThreadPoolConfig;
import com.calnelor.seller.config.core.enums.InvoiceTypeEnum;
import com.calnelor.seller.config.core.enums.SellerConfigErrorEnum;
import com.calnelor.seller.config.core.enums.TaxDeviceType;
import com.calnelor.seller.config.core.enums.TaxWareRemarkDeviceType;
import com.calnelor.seller.config.core.enums.TaxWareRemarkIssueType;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy;
import com.calnelor.seller.config.models.RestAddDeviceRequest;
import com.calnelor.seller.config.models.RestCompanyQueryInfo;
import com.calnelor.seller.config.models.RestDeviceQueryInfo;
import com.calnelor.seller.config.models.RestGetSubscribeDeviceStockResponse;
import com.calnelor.seller.config.models.RestOperateInfo;
import com.calnelor.seller.config.models.RestQueryDeviceRequest;
import com.calnelor.seller.config.models.RestQueryDeviceResponse;
import com.calnelor.seller.config.models.RestUpdateDeviceInfo;
import com.calnelor.seller.config.models.RestUpdateDeviceRequest;
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao;
import com.calnelor.seller.config.repository.dao.CfgConfigItemTempDao;
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemExample;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempEntity;
import com.calnelor.seller.config.repository.model.CfgConfigItemTempExample;
import com.calnelor.seller.config.util.BeanMapper;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatsecurity.domain.ContextHolder;
import com.calnelor.xplatsecurity.domain.UserContext;

import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigDeviceServiceImpl extends BaseConfigService implements ConfigDeviceService {

  /**
   * Supplies the current user. Its group id is used as the tenant id in every permission check and
   * serves as the operator id on outgoing requests.
   */
  @Autowired
  private UserInfoHolder<UserInfo> userInfoHolder;
  @Autowired
  DeviceApiProxy deviceApiProxy;
  @Autowired
  private IDGenerator idGenerator;
  @Autowired
  private SubscribeDeviceService subscribeDeviceService;

  /**
   * Looks up the remark length limit for each combination of invoice type, issue type and remark
   * device type.
   */
  private final TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties;

  private final CfgConfigItemDao cfgConfigItemDao;

  private final CfgConfigItemTempDao cfgConfigItemTempDao;

  private final UserCenterController userCenterController;

  private final ContextHolder<UserContext> contextHolder;

  private final SellerConfigProperties sellerConfigProperties;

  private final ThreadPoolConfig threadPoolConfig;

  /**
   * Config item name used to filter both the formal and the temp config item tables in
   * getRemarkLengthBySplitRuleIds.
   */
  private static final String REMARK_LENGTH_CONFIG_ITEM_NAME = "customRemarkSize";

  public ConfigDeviceServiceImpl(TaxWareInvoiceRemarkLengthProperties taxWareInvoiceRemarkLengthProperties,
                                 CfgConfigItemDao cfgConfigItemDao,
                                 CfgConfigItemTempDao cfgConfigItemTempDao,
                                 UserCenterController userCenterController,
                                 ContextHolder<UserContext> contextHolder,
                                 SellerConfigProperties sellerConfigProperties,
                                 ThreadPoolConfig threadPoolConfig) {
    this.taxWareInvoiceRemarkLengthProperties = taxWareInvoiceRemarkLengthProperties;
    this.cfgConfigItemDao=cfgConfigItemDao;
    this.cfgConfigItemTempDao=cfgConfigItemTempDao;
    this.userCenterController=userCenterController;
    this.contextHolder=contextHolder;
    this.sellerConfigProperties = sellerConfigProperties;
    this.threadPoolConfig = threadPoolConfig;
  }

  /**
   * The current user's group id, compared with a device's company tenant id to decide whether the
   * caller may change that device.
   */
  private long getGroupId() {
    return userInfoHolder.get().getGroupId();
  }

  /**
   * 更新设备
   */
  @Override
  public MsConfigDeviceUpdateResponse updateDevice(MsConfigDeviceUpdateRequest configDeviceUpdateRequest) {
    // Builds a response that carries only a code and a message; every early exit of updateDevice
    // uses it.
    BiFunction<Integer, String, MsConfigDeviceUpdateResponse> quickReturn = (code, message) -> {
      MsConfigDeviceUpdateResponse response = new MsConfigDeviceUpdateResponse();
      response.setCode(code);
      response.setMessage(message);

      return response;
    };

    // Passes a non-OK platform head straight through to the caller, code and message unchanged.
    Function<ResponseHead, MsConfigDeviceUpdateResponse> quickProcessResult = responseHead -> quickReturn.apply(
        responseHead.getCode(),
        responseHead.getMessage()
    );

    MsUpdateDeviceInfo msUpdateDeviceInfo = configDeviceUpdateRequest.getDeviceInfo();

    long deviceId = msUpdateDeviceInfo.getId();
    // Re-reads the stored device by id so that its tenant, device number and current service list
    // can be compared with the request.
    QueryDeviceResponse queryDeviceResponse = queryDeviceById(Collections.singletonList(deviceId));

    if (!queryDeviceResponse.getHead().getCode().equals(BaseResponse.OK)) {
      return quickProcessResult.apply(queryDeviceResponse.getHead());
    }

    List<DeviceInfo> deviceInfoList = queryDeviceResponse.getDevices();

    // Exactly one device must come back; an empty, null or multi-row result is reported as "device
    // does not exist".
    if (deviceInfoList == null || deviceInfoList.size() != 1) {
      return quickReturn.apply(BaseResponse.Fail, "对应设备不存在");
    } else {
      DeviceInfo deviceInfo = deviceInfoList.get(0);

      // The device's company tenant id must equal the caller's group id, otherwise the update is
      // refused with no platform call.
      if (!deviceInfo.getCompanyInfo().getTenantId().equals(getGroupId())) {
        return quickReturn.apply(BaseResponse.Fail, "您无权限更新此数据");
      }

      Integer taxDeviceType = msUpdateDeviceInfo.getTaxDeviceInfo().getTaxDeviceType();
      if (taxDeviceType == null) {
        return quickReturn.apply(BaseResponse.Fail, "税控设备类型不能为空");
      }

      // For tax device types 1 and 2, uniqueness of the device number is checked only when a new
      // number is supplied and it differs from the stored one. This keeps a device's unchanged
      // number from matching the device itself.
      if ((taxDeviceType.equals(Integer.parseInt("1")) || taxDeviceType.equals(Integer.parseInt("2"))) &&
        msUpdateDeviceInfo.getDeviceNo() != null && !deviceInfo.getDeviceNo().equals(msUpdateDeviceInfo.getDeviceNo())) {
        MsResponse msResponse = checkDeviceNo(msUpdateDeviceInfo.getDeviceNo());
        if (!msResponse.getCode().equals(BaseResponse.OK)) {
          return quickReturn.apply(msResponse.getCode(), msResponse.getMessage());
        }
      }

      // Same device info object as msUpdateDeviceInfo, read again from the request.
      MsUpdateDeviceInfo msDeviceInfo = configDeviceUpdateRequest.getDeviceInfo();

      // Only "taxDevice" entries go on to the platform; any other device type is rejected here.
      if (!msDeviceInfo.getDeviceType().equals("taxDevice")) {
        return quickReturn.apply(BaseResponse.Fail, "暂不支持税控钥匙");
      }
      //调用设备管理平台更新税控设备
      RestUpdateDeviceRequest updateDeviceRequest = new RestUpdateDeviceRequest();
      // Copies the whole request first. Operate info and serial number are set after the copy so
      // that the copy does not overwrite them.
      BeanMapper.copy(configDeviceUpdateRequest, updateDeviceRequest);
      RestOperateInfo operateInfo = new RestOperateInfo();
      UserInfo userInfo = userInfoHolder.get();
      operateInfo.setUpdatedBy(userInfo.getUserId()+"");
      updateDeviceRequest.getDeviceInfo().setOperateInfo(operateInfo);
      // A fresh IDGenerator id serves as the request serial number and is logged so the platform
      // call can be traced.
      String serialNo = String.valueOf(idGenerator.nextId());
      logger.info("更新税控设备请求流水号:{}", serialNo);
      updateDeviceRequest.setSerialNo(serialNo);
      // This list belongs to the outgoing request and is changed in place: inventory is removed
      // before the call and re-added after it.
      List<String> service = updateDeviceRequest.getDeviceInfo().getService();
      //库存服务没有订阅接口，需要特殊处理
      boolean inventorySubscribe=false;
      // "inventory" is stripped before the platform call. For example, ["invoice","inventory"] is
      // sent as ["invoice"], while ["inventory"] alone leaves an empty list and is rejected.
      if(!CollectionUtils.isEmpty(service)&&service.contains("inventory")){
        // 订阅接口不需要订阅库存
        service.remove("inventory");
        inventorySubscribe=true;
        if(service.size()<=0){
          return quickReturn.apply(BaseResponse.Fail, "不能只选择库存服务");
        }
      }
      logger.info("updateDeviceRequest:{}", updateDeviceRequest);


      // The platform's head code and message become the response to the caller.
      UpdateDeviceResponse updateDeviceResponse = deviceApiProxy.deviceUpdatePost(updateDeviceRequest);
      MsConfigDeviceUpdateResponse msConfigDeviceUpdateResponse = new MsConfigDeviceUpdateResponse();
      msConfigDeviceUpdateResponse.setCode(updateDeviceResponse.getHead().getCode());
      msConfigDeviceUpdateResponse.setMessage(updateDeviceResponse.getHead().getMessage());
      logger.info("msConfigDeviceUpdateResponse:{}", msConfigDeviceUpdateResponse);

      // When the platform update fails, the result is returned before any subscription change is
      // attempted.
      if (!msConfigDeviceUpdateResponse.getCode().equals(BaseResponse.OK)) {
        return msConfigDeviceUpdateResponse;
      }
      // A blank success message from the platform is replaced with a default success text.
      if (StringUtils.isBlank(msConfigDeviceUpdateResponse.getMessage())) {
        msConfigDeviceUpdateResponse.setMessage("修改成功");
      }
      // Puts inventory back so that updateDeviceService compares the full requested service set
      // with the old one.
      if(inventorySubscribe){
        //重新加入库存服务，参与后续的订阅比对
        service.add("inventory");
      }
      // Any text returned by the subscription diff is appended after ", " to the success message.
      String serviceMessage = updateDeviceService(deviceInfo,updateDeviceRequest.getDeviceInfo());

      if(StringUtils.isNotBlank(serviceMessage)){
        msConfigDeviceUpdateResponse.setMessage(msConfigDeviceUpdateResponse.getMessage()+", "+serviceMessage);
      }


      return msConfigDeviceUpdateResponse;
    }

  }

  /**
   * 修改设备时，处理服务订阅信息(订阅/取消订阅)
   * @param deviceInfo
   * @param updateDeviceInfo
   */
  private String updateDeviceService(DeviceInfo deviceInfo, RestUpdateDeviceInfo updateDeviceInfo){
    // The old list is the platform's list on the fetched DeviceInfo. It is modified in place
    // below, both by adding inventory and by removeAll.
    List<String> oldService = deviceInfo.getService();
    //库存服务没有订阅列表，需要特殊处理
    RestGetSubscribeDeviceStockResponse inventoryResponse = subscribeDeviceService.getInventorySubscribe(deviceInfo.getDeviceUn());
    // Inventory counts as already subscribed when the stock lookup returns code "1" with a
    // non-empty stock list, so it is added to the old set before diffing.
    if ("1".equals(inventoryResponse.getCode()) && inventoryResponse.getResult() != null && !CollectionUtils.isEmpty( inventoryResponse.getResult().getSubscribeDeviceStockList())) {
      if(oldService==null) {
        oldService = new ArrayList<>();
      }
      oldService.add("inventory");
    }

    List<String> needCancelService=null;
    List<String> needAddService=null;

    //新旧服务有一方为空：新服务为空则全部取消订阅，旧服务为空则全部订阅
    if(CollectionUtils.isEmpty(updateDeviceInfo.getService()) || CollectionUtils.isEmpty(oldService)){
      if(CollectionUtils.isEmpty(updateDeviceInfo.getService())){
        needCancelService= oldService;
      }
      if(CollectionUtils.isEmpty(oldService)){
        needAddService=updateDeviceInfo.getService();
      }
    }else{
      //去掉未变化的服务，其余分别取消订阅/增加订阅
      List<String> serviceNotChange = new ArrayList<>();
      for (String newService : updateDeviceInfo.getService()) {
        if(oldService.contains(newService)){serviceNotChange.add(newService);}
      };
      oldService.removeAll(serviceNotChange);
      needCancelService=oldService;//需要取消订阅的服务
      // This strips unchanged services from the request's own service list, so that list holds
      // only the additions afterwards.
      updateDeviceInfo.getService().removeAll(serviceNotChange);
      needAddService = updateDeviceInfo.getService();//需要增加订阅的服务
    }

    // Cancellation runs before subscription. Their messages are joined with a comma, and an empty
    // string means neither call reported anything.
    String message="";
    if (!CollectionUtils.isEmpty(needCancelService)) {
      String errorMessage = cancelSubscriptionService(needCancelService, deviceInfo.getCompanyInfo().getTaxNo(), deviceInfo.getDeviceUn());
      message=errorMessage;
    }
    if (!CollectionUtils.isEmpty(needAddService)) {
      String errorMessage =  subscriptionService(needAddService, deviceInfo.getCompanyInfo().getTaxNo(), deviceInfo.getDeviceUn());
      if(StringUtils.isNotBlank(errorMessage)){
        if(StringUtils.isNotBlank(message)){
          message=message+ ","+errorMessage;
        }else{
          message=errorMessage;
        }
      }
    }
    return message;
  }

  /**
   * Looks up devices by id across both "taxDevice" and "taxVUKey". The page size equals the id
   * count so every requested id fits on page 1.
   */
  private QueryDeviceResponse queryDeviceById(List<Long> idList) {
    QueryDeviceRequest queryDeviceRequest = new QueryDeviceRequest();
    DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();

    List<String> typeList = Lists.newArrayList();
    typeList.add("taxDevice");
    typeList.add("taxVUKey");
    // Device type is cleared so that the type list alone governs the filter.
    deviceQueryInfo.setDeviceType(null);
    deviceQueryInfo.setDeviceTypeList(typeList);

    deviceQueryInfo.setDeviceIds(idList);
    PageInfo pageInfo = getPageInfo(idList.size());
    queryDeviceRequest.setQueryInfo(deviceQueryInfo);
    queryDeviceRequest.setPageInfo(pageInfo);
    QueryDeviceResponse queryDeviceResponse = deviceApiProxy.deviceQueryPost(queryDeviceRequest);
    logger.debug("queryDeviceResponse:{}", queryDeviceResponse);

    return queryDeviceResponse;
  }

  /**
   * Searches "taxDevice" entries for the given number. A one-row page is enough because any hit
   * already means the number is taken.
   */
  private MsResponse checkDeviceNo(String deviceNo) {
    QueryDeviceRequest queryDeviceRequest = new QueryDeviceRequest();
    DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
    deviceQueryInfo.setDeviceType("taxDevice");
    deviceQueryInfo.setDeviceNo(deviceNo);
    PageInfo pageInfo = getPageInfo(1);
    queryDeviceRequest.setQueryInfo(deviceQueryInfo);
    queryDeviceRequest.setPageInfo(pageInfo);
    QueryDeviceResponse queryDeviceResponse = deviceApiProxy.deviceQueryPost(queryDeviceRequest);
    logger.debug("查询设备响应:{}", queryDeviceResponse);

    Function<ResponseHead, MsResponse> quickProcessResult = responseHead -> new MsResponse()
        .code(responseHead.getCode())
        .message(
            responseHead.getMessage()
        );

    // A failed lookup passes the platform head and traceId through. Any returned device gives
    // "already exists", and only an OK lookup with no devices yields OK.
    if (!queryDeviceResponse.getHead().getCode().equals(BaseResponse.OK)) {
      return quickProcessResult.apply(queryDeviceResponse.getHead()).traceId(queryDeviceResponse.getHead().getTraceId());
    } else if (queryDeviceResponse.getDevices() != null && !queryDeviceResponse.getDevices().isEmpty()) {
      return new MsResponse().code(BaseResponse.Fail).message("税控设备已存在，不允许重复添加。").traceId(queryDeviceResponse.getHead().getTraceId());
    }
    return new MsResponse().code(BaseResponse.OK);
  }

  @Override
  public MsConfigDeviceAddResponse addDevice(MsConfigDeviceAddRequest msConfigDeviceAddRequest) {
    // Builds a response that carries only a code and a message for the early exits of addDevice.
    BiFunction<Integer, String, MsConfigDeviceAddResponse> quickReturn = (code, message) -> {
      MsConfigDeviceAddResponse response = new MsConfigDeviceAddResponse();
      response.setCode(code);
      response.setMessage(message);

      return response;
    };
    // Fetches the companies the current user may work with. The requested company id must be among
    // them.
    MsConfigDeviceGetCompanyListResponse msConfigDeviceGetCompanyListResponse =
        configDeviceGetCompanyList(new MsConfigDeviceGetCompanyListRequest());

    if (!msConfigDeviceGetCompanyListResponse.getCode().equals(BaseResponse.OK)) {
      return quickReturn.apply(
          msConfigDeviceGetCompanyListResponse.getCode(),
          msConfigDeviceGetCompanyListResponse.getMessage()
      );
    }

    List<MsCompanyModel> companyModelList = msConfigDeviceGetCompanyListResponse.getResult();


    UserInfo userInfo = userInfoHolder.get();
    MsCompanyInfo msCompanyInfo = msConfigDeviceAddRequest.getDeviceInfo().getCompanyInfo();
    // A request without company info is rejected before any company matching.
    if (msCompanyInfo == null) {
      return quickReturn.apply(BaseResponse.Fail, "没有填写公司信息");
    }
    // Matches on company id and takes the first entry. No match means the caller lacks permission.
    Optional<MsCompanyModel> optionalMsCompanyModel = companyModelList.stream()
        .filter(msCompanyModel1 -> msCompanyModel1.getCompanyId().equals(msCompanyInfo.getCompanyId()))
        .findFirst();

    if (!optionalMsCompanyModel.isPresent()) {
      return quickReturn.apply(BaseResponse.Fail, "你没有权限操作该信息");
    } else {
      MsCompanyModel msCompanyModel = optionalMsCompanyModel.get();
      long companyId = msCompanyModel.getCompanyId();
      // Looks up the organization for the caller's group and the matched company. The first
      // returned org is used.
      UserCenterList<OrgData> orgDataList = getOrgModel(userInfo.getGroupId(), companyId);

      if (orgDataList == null || CollectionUtils.isEmpty(orgDataList.getContent())) {
        return quickReturn.apply(BaseResponse.Fail, "未找到对应的组织");
      }

      OrgData orgData = orgDataList.getContent().get(0);
      // Company name, tax number, tenant and organization are overwritten from server-side data,
      // so the client's values for these fields are not sent.
      msCompanyInfo.setCompanyId(companyId);
      msCompanyInfo.setCompanyName(msCompanyModel.getCompanyName());
      msCompanyInfo.setTaxNo(msCompanyModel.getTaxNum());
      msCompanyInfo.setTenantId(userInfo.getGroupId());
      msCompanyInfo.setTenantName(userInfo.getGroupName());
      msCompanyInfo.setOrganizationId(orgData.getOrgId());
      msCompanyInfo.setOrganizationName(orgData.getOrgName());

      Integer taxDeviceType = msConfigDeviceAddRequest.getDeviceInfo().getTaxDeviceInfo().getTaxDeviceType();
      if (taxDeviceType == null) {
        return quickReturn.apply(BaseResponse.Fail, "税控设备类型不能为空");
      }
      // Unlike updateDevice, types 1 and 2 always check that the device number is not already
      // registered.
      if (taxDeviceType.equals(Integer.parseInt("1")) || taxDeviceType.equals(Integer.parseInt("2"))) {
        MsResponse msResponse = checkDeviceNo(msConfigDeviceAddRequest.getDeviceInfo().getDeviceNo());

        if (!msResponse.getCode().equals(BaseResponse.OK)) {
          return quickReturn.apply(msResponse.getCode(), msResponse.getMessage()).traceId(msResponse.getTraceId());
        }
      }

      MsDeviceInfo msDeviceInfo = msConfigDeviceAddRequest.getDeviceInfo();
      // The license flag is cleared and status is forced to 0 before the device is sent.
      msDeviceInfo.setHasLicenseFlag(null);
      msDeviceInfo.setStatus(0);

      // Only "taxDevice" entries are sent; any other type is rejected here.
      if (!msDeviceInfo.getDeviceType().equals("taxDevice")) {
        return quickReturn.apply(BaseResponse.Fail, "暂不支持税控钥匙");
      }
      //调用设备管理平台添加税控设备
      RestAddDeviceRequest addDeviceRequest = new RestAddDeviceRequest();
      // The copy runs after the company info was enriched in place, so the enriched values reach
      // the platform request.
      BeanMapper.copy(msConfigDeviceAddRequest,addDeviceRequest);
      RestOperateInfo operateInfo = new RestOperateInfo();
      operateInfo.setCreatedBy(userInfo.getUserId()+"");
      addDeviceRequest.getDeviceInfo().setOperateInfo(operateInfo);
      String serialNo = String.valueOf(idGenerator.nextId());
      logger.info("新增税控设备请求流水号:{}", serialNo);
      addDeviceRequest.setSerialNo(serialNo);

      List<String> service = addDeviceRequest.getDeviceInfo().getService();
      //库存服务没有订阅接口，需要特殊处理
      boolean inventorySubscribe=false;
      // Same inventory handling as in updateDevice: inventory is removed before the call, and an
      // inventory-only selection is refused.
      if(!CollectionUtils.isEmpty(service)&&service.contains("inventory")){
        // 订阅接口不需要订阅库存
        service.remove("inventory");
        inventorySubscribe=true;
        if(service.size()<=0){
          return quickReturn.apply(BaseResponse.Fail, "不能只选择库存服务");
        }
      }
      AddDeviceResponse addDeviceResponse = deviceApiProxy.deviceAddPost(addDeviceRequest);
      logger.debug("添加税控设备响应:{}", addDeviceResponse);

      // The result carries the new device id and the device un; that un is the key used for the
      // subscription calls below.
      MsConfigDeviceAddResponse msConfigDeviceAddResponse = new MsConfigDeviceAddResponse();
      msConfigDeviceAddResponse.setCode(addDeviceResponse.getHead().getCode());
      msConfigDeviceAddResponse.setMessage(addDeviceResponse.getHead().getMessage());
      MsConfigDeviceAddResult msConfigDeviceAddResult = new MsConfigDeviceAddResult();
      msConfigDeviceAddResult.setDeviceId(addDeviceResponse.getDeviceId());
      msConfigDeviceAddResult.setDeviceUn(addDeviceResponse.getDeviceUn());
      msConfigDeviceAddResponse.setResult(msConfigDeviceAddResult);
      msConfigDeviceAddResponse.traceId(addDeviceResponse.getHead().getTraceId());
      logger.debug("msConfigDeviceAddResponse:{}", msConfigDeviceAddResponse);

      // A blank platform message is replaced with a default "added" text whatever the code.
      if (StringUtils.isBlank(msConfigDeviceAddResponse.getMessage())) {
        msConfigDeviceAddResponse.setMessage("新增设备成功");
      }
      // Subscriptions run only when the add succeeded. Inventory is restored first so that
      // subscribeDeviceService receives the full selection.
      if(msConfigDeviceAddResponse.getCode() == Response.OK) {
        if(inventorySubscribe) {
          service.add("inventory");
        }
        String subscriptionMessage = subscriptionService(
                service,
                addDeviceRequest.getDeviceInfo().getCompanyInfo().getTaxNo(),
                msConfigDeviceAddResult.getDeviceUn()
        );
        if(StringUtils.isNotBlank(subscriptionMessage)){
          logger.info("新增设备订阅结果:"+subscriptionMessage);
          msConfigDeviceAddResponse.setMessage(msConfigDeviceAddResponse.getMessage()+", "+subscriptionMessage);
        }
      }

      return msConfigDeviceAddResponse;
    }
  }

  @Override
  public MsQueryDeviceResponse getDeviceList(MsConfigDeviceQueryRequest request, UserInfo userInfo,boolean curTaxNo) {
    // One stopwatch is reset between phases, and each phase's time is logged as getDeviceList0
    // through getDeviceList3.
    Stopwatch stopwatch = Stopwatch.createStarted();
    //设备管理平台适配APP端处理
    if (request.getIsAppOrigin()!=null && request.getIsAppOrigin()==true) {
      MsDeviceQueryInfo msDeviceQueryInfo = request.getQueryInfo();
      request.setQueryInfo(buildDeviceQueryInfo(msDeviceQueryInfo));
    }

    RestQueryDeviceRequest destinationRequest = new RestQueryDeviceRequest();
    BeanMapper.copy(request, destinationRequest);
    String serialNo = String.valueOf(idGenerator.nextId());
    logger.info("查询设备请求流水号:{}", serialNo);
    destinationRequest.setSerialNo(serialNo);
    // A missing user is replaced by a placeholder with user id and group id -1, which is then used
    // for the tax number lookup.
    if (Objects.isNull(userInfo)) {
      userInfo = new UserInfo();
      userInfo.setUserId(-1L);
      userInfo.setGroupId(-1L);
    }
    stopwatch.stop();
    logger.info("getDeviceList0 cost time {}", stopwatch.toString());
    stopwatch.reset().start();
    // Tax numbers of the companies the user belongs to, from the inherited lookup. They decide
    // both the access check and the tax number filter below.
    List<String> userCompanyTaxNos = getUserCompanyTaxNos(userInfo.getUserId(), userInfo.getGroupId());
    stopwatch.stop();
    logger.info("getDeviceList1 cost time {}", stopwatch.toString());
    stopwatch.reset().start();

    // When the user has tax numbers but the request names one outside them, the method returns
    // success with total 0. The page number echoes the request, or is 0 when the request has no
    // page info.
    if (CollectionUtils.isNotEmpty(userCompanyTaxNos)) {
      logger.info("当前用户所在公司的税号：" + userCompanyTaxNos.toString());
      //若入参税号不为空且不在当前用户所在公司的税号列表中
      if (destinationRequest.getQueryInfo() != null &&
          destinationRequest.getQueryInfo().getCompanyInfo() != null &&
          StringUtils.isNotBlank(destinationRequest.getQueryInfo().getCompanyInfo().getTaxNo()) &&
          !userCompanyTaxNos.contains(destinationRequest.getQueryInfo().getCompanyInfo().getTaxNo())) {
        //直接返回空
        MsQueryDeviceResponse emptyResponse = new MsQueryDeviceResponse();
        MsQueryDeviceResult emptyResult = new MsQueryDeviceResult();
        MsResponsePageInfo pageInfo = new MsResponsePageInfo();
        pageInfo.setPageNo(Objects.nonNull(request.getPageInfo()) ? request.getPageInfo().getPageNo() : 0);
        pageInfo.setTotal(0);
        emptyResult.setPageInfo(pageInfo);
        emptyResponse.setResult(emptyResult);
        emptyResponse.setCode(Response.OK);
        emptyResponse.setMessage("查询成功");
        return emptyResponse;
      }
    } else if(!Optional.ofNullable(request.getQueryInfo())
        .filter(r -> StringUtils.isNotBlank(r.getDeviceNo()) ||
            Optional.ofNullable(r.getTaxDeviceInfo())
                .filter(t -> StringUtils.isNotBlank(t.getTaxDeviceMachineNo())).isPresent())
          .isPresent()){
      return new MsQueryDeviceResponse().code(Response.Fail).message("获取用户公司信息失败");
    }

    // Query info and company info are created if absent so that setTaxNos below always has a
    // target.
    if (destinationRequest.getQueryInfo() == null) {
      destinationRequest.setQueryInfo(new RestDeviceQueryInfo());
    }
    if (destinationRequest.getQueryInfo().getCompanyInfo() == null) {
      destinationRequest.getQueryInfo().setCompanyInfo(new RestCompanyQueryInfo());
    }

    // With curTaxNo set and the requested tax number among the user's, the query is narrowed to
    // that one number. Otherwise the user's whole list is used, even when that list is empty. A
    // null list leaves the request's single tax number as the filter.
    if(curTaxNo && userCompanyTaxNos!=null && userCompanyTaxNos.contains(destinationRequest.getQueryInfo().getCompanyInfo().getTaxNo())){
      //若指定要查询当前用户所在公司的信息，则查询用户请求的税号的设备
      destinationRequest.getQueryInfo().getCompanyInfo().setTaxNos(Lists.newArrayList(destinationRequest.getQueryInfo().getCompanyInfo().getTaxNo()));
    }else if(userCompanyTaxNos!=null){
      destinationRequest.getQueryInfo().getCompanyInfo().setTaxNos(userCompanyTaxNos);
    }else {
      logger.info("查询税号对应的设备:{}",destinationRequest.getQueryInfo().getCompanyInfo().getTaxNo());
    }

    // Both device types are queried, with the single-type field cleared.
    List<String> typeList = Lists.newArrayList();
    typeList.add("taxDevice");
    typeList.add("taxVUKey");
    destinationRequest.getQueryInfo().setDeviceType(null);
    destinationRequest.getQueryInfo().setDeviceTypeList(typeList);
    RestQueryDeviceResponse sourceResponse = deviceApiProxy.deviceQueryPost(destinationRequest);
    stopwatch.stop();
    logger.info("getDeviceList2 cost time {}", stopwatch);
    stopwatch.reset().start();
    MsQueryDeviceResponse response = new MsQueryDeviceResponse();

    MsQueryDeviceResult destinationResponse = new MsQueryDeviceResult();
    response.setResult(destinationResponse);

    // This platform response signals success with the string "1", not with a head code.
    if ("1".equals(sourceResponse.getCode())) {
      BeanMapper.copy(sourceResponse.getResult(),
          destinationResponse);
      response.setCode(BaseResponse.OK);
      response.setMessage("查询成功");

      // With curTaxNo set, devices are kept only if their un is in the user's comma-separated
      // printing equipment list. For example, "U1,U2" keeps U1 and U2. A null user record empties
      // the list, while null printing equipment leaves it unfiltered.
      if(curTaxNo){
        UserInfo u = userInfoHolder.get();
        String token = contextHolder.get()==null?null:contextHolder.get().getAccessToken();
        UserData result = userCenterController.getUserByUserId(u.getGroupId(),u.getUserId(),token,u.getModules()).getResult();
        logger.info("终端权限信息 {}",JsonUtils.writeObjectToFastJson(result));
        if(result==null){
          logger.info("运营平台返回的终端列表结果为为空");
          destinationResponse.setDevices(Collections.emptyList());
        }else {
          if (null != result.getPrintingEquipment() && null != destinationResponse.getDevices()) {
            Set<String> deviceUnSet = Arrays.stream(result.getPrintingEquipment().split(","))
                    .collect(Collectors.toSet());
            List<MsDeviceInfo> filtered = destinationResponse.getDevices()
                    .stream().filter(r -> deviceUnSet.contains(r.getDeviceUn()))
                    .collect(Collectors.toList());

            destinationResponse.setDevices(filtered);
          }
        }
      }
      //库存订阅属于特殊服务，需要查询平台库存，是否开通特殊处理,获取设备已订阅的服务
      if (CollectionUtils.isNotEmpty(destinationResponse.getDevices())) {
        // Makes one inventory lookup per device with a non-blank un, in parallel. Each task
        // appends "inventory" only to its own device's service list.
        destinationResponse.getDevices().parallelStream().forEach(deviceInfo -> {
          if (StringUtils.isNotBlank(deviceInfo.getDeviceUn())) {
            RestGetSubscribeDeviceStockResponse inventoryResponse = subscribeDeviceService.getInventorySubscribe(deviceInfo.getDeviceUn());
            if ("1".equals(inventoryResponse.getCode()) && inventoryResponse.getResult() != null
                    && !CollectionUtils.isEmpty(inventoryResponse.getResult().getSubscribeDeviceStockList())) {
              // Repeats the enclosing condition, so inventory is added exactly when the outer
              // check passes.
              if(inventoryResponse.getResult()!=null && !CollectionUtils.isEmpty(inventoryResponse.getResult().getSubscribeDeviceStockList())) {
                if(deviceInfo.getService()==null){
                  List<String> serviceNew = new ArrayList<>();
                  deviceInfo.setService(serviceNew);
                }
                deviceInfo.getService().add("inventory");
              }
            }
          }
        });
      }
    } else {
      // Any non-"1" platform code becomes a generic query failure with an empty result object.
      response.setCode(BaseResponse.Fail);
      response.setMessage("查询失败");
    }
    stopwatch.stop();
    logger.info("getDeviceList3 cost time {}", stopwatch);


    return response;
  }

  /**
   * Always page 1; callers choose the size: the id count, 1 when only a total is needed, or a
   * fetched total.
   */
  private PageInfo getPageInfo(int pageSize) {
    PageInfo pageInfo = new PageInfo();
    pageInfo.setPageNo(1);
    pageInfo.setPageSize(pageSize);

    return pageInfo;
  }

  @Override
  public MsResponse updateStatus(MsConfigUpdateDeviceStatusRequest request) {
    // The requested status is unboxed to int, so a request without a status throws here.
    List<Long> deviceIdList = request.getDeviceId();
    int updateStatus = request.getStatus();

    BiFunction<Integer, String, MsResponse> quickReturn = (code, message) -> {
      MsResponse response = new MsResponse();
      response.setCode(code);
      response.setMessage(message);

      return response;
    };

    logger.debug("id list:{}", deviceIdList);
    // All targeted devices are fetched in one query, which covers both device types.
    QueryDeviceResponse queryDeviceResponse = queryDeviceById(deviceIdList);

    Function<ResponseHead, MsResponse> quickProcessResult = responseHead -> quickReturn.apply(
        responseHead.getCode(),
        responseHead.getMessage()
    );

    if (!queryDeviceResponse.getHead().getCode().equals(BaseResponse.OK)) {
      return quickProcessResult.apply(queryDeviceResponse.getHead());
    }

    List<DeviceInfo> deviceInfoList = queryDeviceResponse.getDevices();

    // Every id must resolve to a device. A count mismatch, or a null device list, gives "device id
    // does not exist".
    if (deviceInfoList != null && deviceInfoList.size() == deviceIdList.size()) {
      long tenantId = getGroupId();

      // All devices are validated before any change. The first failing device ends the call, and
      // nothing is cancelled or updated.
      for (DeviceInfo deviceInfo : deviceInfoList) {

        if(deviceInfo.getStatus() == null){
          return quickReturn.apply(BaseResponse.Fail, "获取当前设备状态失败");
        }

        // A request to set 12 or 11 is refused when the device already has that same status.
        if(updateStatus == 12 && deviceInfo.getStatus() == 12) {
          return quickReturn.apply(BaseResponse.Fail, "税控设备已经停用，不需要再停用");
        }

        if (updateStatus == 11 && deviceInfo.getStatus() == 11){
          return quickReturn.apply(BaseResponse.Fail, "税控设备已经启用，不需要再启用");
        }

        // Status 22 is refused for any device currently at 11 or 12.
        if (updateStatus == 22 && (deviceInfo.getStatus() == 11||deviceInfo.getStatus() == 12)) {
          return quickReturn.apply(BaseResponse.Fail, "未启用或者已启用的税控设备，不允许删除。");
        }

        // Tenant info must be present on the device and must match the caller's group.
        if (deviceInfo.getCompanyInfo() == null || deviceInfo.getCompanyInfo().getTenantId() == null){
          return quickReturn.apply(BaseResponse.Fail, "获取当前设备组织信息失败");
        }

        if (!deviceInfo.getCompanyInfo().getTenantId().equals(tenantId)) {
          return quickReturn.apply(BaseResponse.Fail, "您无权限更新此数据");
        }
      }
      // For status 22, subscriptions are cancelled before the status request is sent. Their result
      // messages are discarded.
      if(updateStatus==22) {
        deleteDeviceService(deviceInfoList);
      }
      UpdateDeviceStatusRequest destinationRequest = new UpdateDeviceStatusRequest();
      BeanMapper.copy(request, destinationRequest);
      // Operator details come from the inherited getUpdateOperateInfo.
      destinationRequest.setOperateInfo(getUpdateOperateInfo());
      UpdateDeviceStatusResponse sourceResponse = deviceApiProxy.deviceUpdateStatusPost(destinationRequest);
      logger.debug("UpdateDeviceStatusResponse:{}", sourceResponse);

      // The platform head's code and message are returned as they are.
      return quickProcessResult.apply(sourceResponse.getHead());
    } else {
      return quickReturn.apply(BaseResponse.Fail, "对应的设备Id不存在");
    }
  }

  /**
   * 删除设备时取消订阅服务
   * @param deviceInfoList
   */
  private void deleteDeviceService(List<DeviceInfo> deviceInfoList) {
    // Cancels each device's platform service list; unlike updateDeviceService, no inventory lookup
    // is added here.
    if(!CollectionUtils.isEmpty(deviceInfoList)){
      for (DeviceInfo deviceInfo: deviceInfoList) {
        cancelSubscriptionService(deviceInfo.getService(), deviceInfo.getCompanyInfo().getTaxNo(), deviceInfo.getDeviceUn());
      }
    }
  }


  @Override
  public MsQueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(
      MsQueryAllTaxDeviceByTaxDeviceTypesRequest queryAllTaxDeviceByTaxDeviceTypesRequest,
      UserInfo userInfo) {
    // Delegates with the caller's group id as the tenant.
    List<Integer> taxDeviceTypes =
        queryAllTaxDeviceByTaxDeviceTypesRequest.getTaxDeviceTypes();
    return queryAllTaxDeviceByTaxDeviceTypes(taxDeviceTypes, getGroupId(), userInfo);
  }

  @Override
  public MsQueryDeviceResponse queryAllTaxDeviceByTaxDeviceTypes(List<Integer> taxDeviceTypes,
      long groupId, UserInfo userInfo) {
    // For each type, a one-row query first reads the total, then a second query with page size
    // equal to that total fetches every device at once. For example, a total of 37 gives a second
    // page of size 37.
    QueryDeviceRequest queryDeviceRequest = new QueryDeviceRequest();
    DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
    CompanyQueryInfo companyQueryInfo = new CompanyQueryInfo();
    if (Objects.isNull(userInfo)) {
      userInfo = new UserInfo();
      userInfo.setUserId(-1L);
      userInfo.setGroupId(-1L);
    }
    // The user's tax numbers are passed to the proxy overload together with the group id.
    List<String> userCompanyTaxNos = getUserCompanyTaxNos(userInfo.getUserId(), userInfo.getGroupId());
    companyQueryInfo.setTenantId(Collections.singletonList(groupId));
    List<String> typeList = Lists.newArrayList();
    typeList.add("taxDevice");
    typeList.add("taxVUKey");
    deviceQueryInfo.setDeviceType(null);
    deviceQueryInfo.setDeviceTypeList(typeList);
    deviceQueryInfo.setCompanyInfo(companyQueryInfo);
    // Only devices with status 11 are requested.
    deviceQueryInfo.setStatus(Collections.singletonList(11));

    PageInfo onePageInfo = getPageInfo(1);
    queryDeviceRequest.setQueryInfo(deviceQueryInfo);
    queryDeviceRequest.setPageInfo(onePageInfo);
    TaxDeviceQueryRequestInfo taxDeviceQueryRequestInfo = new TaxDeviceQueryRequestInfo();
    deviceQueryInfo.setTaxDeviceInfo(taxDeviceQueryRequestInfo);
    List<DeviceInfo> deviceInfos = new LinkedList<>();
    // Once a type has results, the shared request keeps maxPageInfo. The first query for later
    // types then uses the previous total as its page size.
    PageInfo maxPageInfo = getPageInfo(1);
    for (int taxDeviceType : taxDeviceTypes) {
      taxDeviceQueryRequestInfo.setTaxDeviceType(taxDeviceType);
      QueryDeviceResponse queryDeviceResponse = deviceApiProxy
          .deviceQueryPost(queryDeviceRequest, groupId, userCompanyTaxNos);
      // A type whose query returns Fail is logged and skipped; the other types still run.
      if (queryDeviceResponse.getHead().getCode().equals(BaseResponse.Fail)) {
        logger.error("批量获取出错了:{}", queryDeviceResponse.getHead().getMessage());
        continue;
      }
      // A missing page info or a null or zero total skips the second query for that type.
      Integer total =
          (queryDeviceResponse.getPageInfo() == null ? 0
              : queryDeviceResponse.getPageInfo().getTotal());
      if (total == null || total == 0) {
        continue;
      }
      maxPageInfo.setPageSize(total);
      queryDeviceRequest.setPageInfo(maxPageInfo);
      queryDeviceResponse = deviceApiProxy
          .deviceQueryPost(queryDeviceRequest, groupId, userCompanyTaxNos);
      if (queryDeviceResponse.getHead().getCode().equals(BaseResponse.Fail)) {
        logger.error("批量获取出错了:{}", queryDeviceResponse.getHead().getMessage());
        continue;
      }
      deviceInfos.addAll(queryDeviceResponse.getDevices());
    }
    // The response is always OK, with per-type failures only logged. The reported total is the
    // number of devices collected.
    MsQueryDeviceResponse msQueryDeviceResponse = new MsQueryDeviceResponse();
    msQueryDeviceResponse.setCode(BaseResponse.OK);
    msQueryDeviceResponse.setMessage("");
    List<MsDeviceInfo> msDeviceInfos = BeanMapper.mapList(deviceInfos, MsDeviceInfo.class);
    msQueryDeviceResponse.setResult(new MsQueryDeviceResult().devices(msDeviceInfos)
        .pageInfo(new MsResponsePageInfo().pageNo(1).total(msDeviceInfos.size())));
    logger.debug("msQueryDeviceResponse:{}", msQueryDeviceResponse);

    return msQueryDeviceResponse;
  }
  /**
   * A null input is replaced by a new query. The tenant id list is always overwritten with the
   * caller's group, whatever the client sent.
   */
  private MsDeviceQueryInfo buildDeviceQueryInfo(MsDeviceQueryInfo msDeviceQueryInfo ) {
    if (msDeviceQueryInfo == null) {
      msDeviceQueryInfo = new MsDeviceQueryInfo();
    }
    MsCompanyQueryInfo msCompanyQueryInfo = msDeviceQueryInfo.getCompanyInfo();
    List<Long> tenantIdList = Collections.singletonList(getGroupId());
    if (msCompanyQueryInfo == null) {
      msCompanyQueryInfo = new MsCompanyQueryInfo();
      msCompanyQueryInfo.setTenantId(tenantIdList);
      msDeviceQueryInfo.setCompanyInfo(msCompanyQueryInfo);
    } else {
      msCompanyQueryInfo.setTenantId(tenantIdList);
    }
    return msDeviceQueryInfo;
  }
  @Override
  public MsDeviceSummaryQueryResponse deviceSummaryQuery(MsDeviceSummaryQueryRequest request, UserInfo userInfo) {
    // Scopes the query to the caller's tenant and makes sure company info exists; the copy at 866
    // relies on that.
    MsDeviceQueryInfo msDeviceQueryInfo = request.getQueryInfo();
    msDeviceQueryInfo= buildDeviceQueryInfo(msDeviceQueryInfo);

    MsDeviceSummaryQueryResponse response = new MsDeviceSummaryQueryResponse();

    // 创建设备状态数量集和通过数量、未通过数量、待审核数量
    List<MsDeviceSummaryQueryResult> deviceSummaryQueryResultList = new ArrayList<>(2);
    MsDeviceSummaryQueryResult auditPassResult = new MsDeviceSummaryQueryResult();
    auditPassResult.setCode(1);
    auditPassResult.setName("审核通过");

    MsDeviceSummaryQueryResult auditFailResult = new MsDeviceSummaryQueryResult();
    auditFailResult.setCode(2);
    auditFailResult.setName("审核未通过");

    MsDeviceSummaryQueryResult stayResult = new MsDeviceSummaryQueryResult();
    stayResult.setCode(0);
    stayResult.setName("待审核");

    // Same placeholder user as in getDeviceList.
    if (Objects.isNull(userInfo)) {
      userInfo = new UserInfo();
      userInfo.setUserId(-1L);
      userInfo.setGroupId(-1L);
    }
    List<String> userCompanyTaxNos = getUserCompanyTaxNos(userInfo.getUserId(), userInfo.getGroupId());
    // Unlike getDeviceList, an empty or null tax number list fails here whatever filters the
    // request carries.
    if (userCompanyTaxNos != null && userCompanyTaxNos.size()>0) {
      logger.info("当前用户所在公司的税号：" + userCompanyTaxNos.toString());
      //若入参税号不为空且不在当前用户所在公司的税号列表中
      if (msDeviceQueryInfo.getCompanyInfo() != null &&
          StringUtils.isNotBlank(msDeviceQueryInfo.getCompanyInfo().getTaxNo())
          && !userCompanyTaxNos.contains(msDeviceQueryInfo.getCompanyInfo().getTaxNo())) {
        //直接返回空
        auditPassResult.setCount(0L);
        auditFailResult.setCount(0L);
        stayResult.setCount(0L);
        deviceSummaryQueryResultList.add(auditPassResult);
        deviceSummaryQueryResultList.add(auditFailResult);
        deviceSummaryQueryResultList.add(stayResult);
        response.setResult(deviceSummaryQueryResultList);
        response.setCode(BaseResponse.OK);

        return response;
      }
    }else{
      response.setCode(Response.Fail);
      response.setMessage("获取用户公司信息失败");
      return response;
    }
    // Statuses supplied by the client must all be 11, 12 or 21, otherwise the call fails before
    // any platform query.
    if (msDeviceQueryInfo.getStatus()!=null && !msDeviceQueryInfo.getStatus().isEmpty() && 
    !msDeviceQueryInfo.getStatus().stream().allMatch(status -> status.equals(11) || status.equals(12) || status.equals(21))) {
      response.setCode(BaseResponse.Fail);
      response.setMessage("输入状态错误");
      return response;
    }

    RestDeviceQueryInfo deviceQueryInfo = new RestDeviceQueryInfo();

    // Company info is never null here thanks to buildDeviceQueryInfo. The query is restricted to
    // the user's tax numbers.
    BeanMapper.copy(msDeviceQueryInfo, deviceQueryInfo);
    deviceQueryInfo.getCompanyInfo().setTaxNos(userCompanyTaxNos);
    List<String> typeList = Lists.newArrayList();
    typeList.add("taxDevice");
    typeList.add("taxVUKey");
    deviceQueryInfo.setDeviceType(null);
    deviceQueryInfo.setDeviceTypeList(typeList);
    RestQueryDeviceRequest destinationRequest = new RestQueryDeviceRequest();

    // 设置页码为1，每页大小为1
    destinationRequest.setPageInfo(getPageInfo(1));
    destinationRequest.setQueryInfo(deviceQueryInfo);

    // 创建通过状态集合
    List<Integer> auditPassStatusList = new ArrayList<>(3);
    auditPassStatusList.add(11);
    auditPassStatusList.add(12);
    auditPassStatusList.add(21);

    // 若status为空，则加入通过状态编码
    if (deviceQueryInfo.getStatus() == null || deviceQueryInfo.getStatus().isEmpty()) {
      deviceQueryInfo.setStatus(auditPassStatusList);
    }

    // 审核通过数量
    RestQueryDeviceResponse sourceResponse = deviceApiProxy.deviceQueryPost(destinationRequest);
    if (!"1".equals(sourceResponse.getCode())) {
      response.setCode(BaseResponse.Fail);
      response.setMessage("查询失败");
      logger.debug("deviceQueryPost result:{}", response);
      return response;
    }

    // The total is read without a null check, unlike the pending count below.
    auditPassResult.setCount(sourceResponse.getResult().getPageInfo().getTotal().longValue());

    // 审核未通过数量
    deviceQueryInfo.setStatus(Collections.singletonList(2));
    sourceResponse = deviceApiProxy.deviceQueryPost(destinationRequest);
    if (!"1".equals(sourceResponse.getCode())) {
      response.setCode(BaseResponse.Fail);
      response.setMessage("查询失败");
      logger.debug("deviceQueryPost result:{}", response);
      return response;
    }

    auditFailResult.setCount(sourceResponse.getResult().getPageInfo().getTotal().longValue());

    // 待审核数量
    deviceQueryInfo.setStatus(Collections.singletonList(0));
    sourceResponse = deviceApiProxy.deviceQueryPost(destinationRequest);
    if (!"1".equals(sourceResponse.getCode())) {
      response.setCode(BaseResponse.Fail);
      response.setMessage("查询失败");
      logger.debug("deviceQueryPost result:{}", response);
      return response;
    }

    // A null total for the pending count is treated as 0.
    stayResult.setCount(sourceResponse.getResult().getPageInfo().getTotal() == null ? 0L : sourceResponse.getResult().getPageInfo().getTotal().longValue());

    deviceSummaryQueryResultList.add(auditPassResult);
    deviceSummaryQueryResultList.add(auditFailResult);
    deviceSummaryQueryResultList.add(stayResult);
    response.setResult(deviceSummaryQueryResultList);
    response.setCode(BaseResponse.OK);

    logger.debug("result:{}", response);
    return response;
  }

  @Override
  public MsConfigDeviceGetCompanyListResponse configDeviceGetCompanyList(
      MsConfigDeviceGetCompanyListRequest configDeviceGetCompanyListRequest) {

    // Delegates to the inherited company list lookup.
    return super.configDeviceGetCompanyList(configDeviceGetCompanyListRequest);
  }

  /**
   * 服务订阅
   */
  private String subscriptionService(List<String> service, String taxNo, String deviceUn){
    // Returns the text from batchAddSubscribe; callers treat a non-blank result as a message to
    // append.
    return subscribeDeviceService.batchAddSubscribe(service,taxNo, deviceUn);
  }

  /**
   * 取消订阅服务
   */
  private String cancelSubscriptionService(List<String> service, String taxNo, String deviceUn){
    // Returns the text from batchCancelSubscribe; updateDeviceService appends a non-blank result,
    // and deleteDeviceService ignores it.
    return subscribeDeviceService.batchCancelSubscribe(service,taxNo, deviceUn);
  }

  /**
   * 根据纳税人识别号查询设备
   */
  @Override
  public Either<String, List<DeviceInfo>> queryDeviceByTaxNo(String taxNo) {
    // Pages in blocks of 100. The page number starts at 0 and is incremented to 1 before the first
    // call.
    PageInfo pageInfo = new PageInfo();
    pageInfo.setPageNo(0);
    pageInfo.setPageSize(100);
    int total = 0;
    int querySize = 0;
    List<DeviceInfo> deviceInfos = Lists.newArrayList();
    // The loop repeats until the collected count reaches the reported total. For example, a total
    // of 230 reads pages 1, 2 and 3 with 100, 100 and 30 rows.
    do {
      pageInfo.setPageNo(pageInfo.getPageNo() + 1);
      CompanyQueryInfo companyQueryInfo = new CompanyQueryInfo();
      companyQueryInfo.setTaxNo(taxNo);
    DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
    deviceQueryInfo.setCompanyInfo(companyQueryInfo);
    QueryDeviceRequest request = new QueryDeviceRequest();
    request.setQueryInfo(deviceQueryInfo);
      request.setPageInfo(pageInfo);
      QueryDeviceResponse response = deviceApiProxy.deviceQueryPost(request);
      logger.info("queryDeviceByNo:{}", JsonUtils.writeObjectToJson(response));
      // A null response or a head code other than 1 on any page returns left and drops the rows
      // gathered so far.
      if (response == null || !response.getHead().getCode().equals(1)) {
        return Either.left("获取设备失败");
      }
      // A missing page info or total yields 0, which ends the loop after the first page.
      total = Optional.of(response)
          .map(QueryDeviceResponse::getPageInfo)
          .map(ResponsePageInfo::getTotal).orElse(0);
      querySize += response.getDevices().size();
      deviceInfos.addAll(response.getDevices());
    } while (querySize < total);

    return Either.right(deviceInfos);
  }

  @Override
  public List<RemarkLimitData> getDeviceRemarkLength() {
    // Builds one entry for each pairing of invoice type and remark device type, always with the
    // BLUE issue type. The device code is the enum ordinal, so reordering TaxWareRemarkDeviceType
    // constants changes the codes sent.
    return Stream.of(InvoiceTypeEnum.values()).flatMap(invoiceType -> Stream.of(TaxWareRemarkDeviceType.values()).map(deviceType -> {
      return new RemarkLimitData(invoiceType.getValue(), TaxWareRemarkIssueType.BLUE.getValue(), deviceType.ordinal(), taxWareInvoiceRemarkLengthProperties.getRemarkLength(invoiceType, TaxWareRemarkIssueType.BLUE, deviceType));
    })).collect(Collectors.toList());
  }

  @Override
  public List<QueryRemarkLimitData> getRemarkLengthBySplitRuleIds(QueryRemarkLimitRequest request) {
    List<String> splitRuleIds = request.getSplitRuleIds();
    if (CollectionUtils.isEmpty(splitRuleIds)) {
      return Lists.newArrayList();
    }
    // Each split rule id must be a decimal long; Long.parseLong throws on any other text.
    List<Long> ruleIds = splitRuleIds.stream().map(Long::parseLong).collect(Collectors.toList());
    CfgConfigItemExample example = new CfgConfigItemExample();
    example.createCriteria().andConfigIdIn(ruleIds).andConfigItemNameEqualTo(REMARK_LENGTH_CONFIG_ITEM_NAME);

    // Both the formal and the temp config tables are read with the same criteria.
    List<CfgConfigItemEntity> entityList = cfgConfigItemDao.selectByExample(example);

    CfgConfigItemTempExample tempExample = new CfgConfigItemTempExample();
    tempExample.createCriteria().andConfigIdIn(ruleIds).andConfigItemNameEqualTo(REMARK_LENGTH_CONFIG_ITEM_NAME);
    List<CfgConfigItemTempEntity> tempEntityList = cfgConfigItemTempDao.selectByExample(tempExample);
    List<QueryRemarkLimitData> result = entityList.stream()
        .map(r -> convertToQueryRemarkLimitData.apply(r.getConfigItemValue(), r.getConfigId()))
        .filter(Objects::nonNull).collect(Collectors.toList());
    List<QueryRemarkLimitData> tempResult = tempEntityList.stream()
        .map(r -> convertToQueryRemarkLimitData.apply(r.getConfigItemValue(), r.getConfigId()))
        .filter(Objects::nonNull).collect(Collectors.toList());
    // Formal rows come first, then temp rows. A rule present in both tables therefore appears
    // twice.
    result.addAll(tempResult);
    return result;
  }

  /**
   * The stored value is a JSON string array, and the first non-blank element is used. For example,
   * ["","200"] gives 200.
   */
  private static final BiFunction<String, Long, QueryRemarkLimitData> convertToQueryRemarkLimitData =
      (valueListStr, id) -> JsonUtils.writeJsonToListObject(valueListStr, String.class).stream()
          .filter(StringUtils::isNotBlank).findFirst().map(s -> {
            // A value that isParsable accepts but parseInt rejects, such as "12.5", is caught and
            // gives null. Non-numeric text also gives null, and callers filter out nulls.
            if (NumberUtils.isParsable(s)) {
              try {
                return new QueryRemarkLimitData(id, Integer.parseInt(s));
              } catch (Exception e){
                return null;
              }
            }
            return null;
          }).orElse(null);

  @Override
  public List<RemarkLimitData> getRemarkLengthByDeviceUn(String deviceUn) {
    logger.error("getRemarkLengthByDeviceUn request: {}", deviceUn);

    // A blank device un returns an empty list without querying the platform.
    if (StringUtils.isBlank(deviceUn)) {
      return Lists.newArrayList();
    }

    // Any failure to resolve the device type is logged and returns an empty list.
    Either<SellerConfigErrorEnum, TaxDeviceType> eitherResult = queryDeviceTypeByDeviceUn(deviceUn);
    if (eitherResult.isLeft()) {
      logger.error("根据设备唯一码查询设备类型失败: {}", eitherResult.getLeft().getDescription());
      return Lists.newArrayList();
    }
    TaxWareRemarkDeviceType deviceType = eitherResult.get().getRemarkDeviceType();

    // For the one resolved device type, builds one entry for each pairing of invoice type and
    // issue type, covering every issue type.
    return Stream.of(InvoiceTypeEnum.values()).flatMap(invoiceType -> Stream.of(TaxWareRemarkIssueType.values()).map(issueType -> {
      return new RemarkLimitData(invoiceType.getValue(), issueType.getValue(), deviceType.ordinal(), taxWareInvoiceRemarkLengthProperties.getRemarkLength(invoiceType, issueType, deviceType));
    })).collect(Collectors.toList());
  }

  /**
   * 根据设备唯一码查询设备类型
   */
  private Either<SellerConfigErrorEnum, TaxDeviceType> queryDeviceTypeByDeviceUn(String deviceUn) {
    // Looks up by device un with no device type filter and an empty company filter.
    PageInfo pageInfo = new PageInfo();
    pageInfo.setPageNo(1);
    pageInfo.setPageSize(100);

    DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
    deviceQueryInfo.setDeviceUns(Lists.newArrayList(deviceUn));
    deviceQueryInfo.setCompanyInfo(new CompanyQueryInfo());

    QueryDeviceRequest request = new QueryDeviceRequest();
    request.setQueryInfo(deviceQueryInfo);
    request.setPageInfo(pageInfo);

    QueryDeviceResponse response = deviceApiProxy.deviceQueryPost(request);
    logger.info("queryDeviceTypeByDeviceUn:{}", JsonUtils.writeObjectToJson(response));

    // On head code 1: no device gives DEVICE0001, more than one gives DEVICE0002. A single device
    // whose tax device type maps to TaxDeviceType gives right, while a missing or unmapped type
    // gives DEVICE0003.
    if (response != null && response.getHead().getCode().equals(1)) {
      List<DeviceInfo> devices = response.getDevices();
      if (CollectionUtils.isEmpty(devices)) {
        return Either.left(SellerConfigErrorEnum.DEVICE0001);
      } else if (devices.size() > 1) {
        return Either.left(SellerConfigErrorEnum.DEVICE0002);
      } else {
        return Optional.ofNullable(devices.get(0).getTaxDeviceInfo())
                .flatMap(r -> ValueEnum.getEnumByValue(TaxDeviceType.class, r.getTaxDeviceType()))
                .map(Either::<SellerConfigErrorEnum, TaxDeviceType>right)
                .orElse(Either.left(SellerConfigErrorEnum.DEVICE0003));
      }
    }

    // A null response or a non-1 head code gives DEVICE0000.
    return Either.left(SellerConfigErrorEnum.DEVICE0000);


  }
}
