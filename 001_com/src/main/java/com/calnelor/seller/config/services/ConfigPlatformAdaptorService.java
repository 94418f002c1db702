/*
 * Resolves a seller's platform adaptor settings from two tables: a tenant-level table read through
 * CfgPlatformAdaptorDao, and a per-company item table read and written through
 * CfgPlatformAdaptorItemDao. Every query is built with Example/Criteria objects and limited to
 * rows in AbleStatus.ENABLE. The query methods validate the request and take the first matching
 * tenant-level row. Depending on the method, they then use item rows to decide whether to return
 * that row, to add company details, or to attach a filtered item list. Private builders copy
 * entity fields into the client response types, and insertPlatformAdapterItem is the only method
 * here that writes.
 */
package com.calnelor.seller.config.services;

import com.alibaba.fastjson.JSON;
import com.calnelor.seller.config.client.constant.enums.AbleStatus;
import com.calnelor.seller.config.client.constant.enums.QueryItemFlag;
import com.calnelor.seller.config.client.constant.enums.TenantConfigSwitch;
import com.calnelor.seller.config.client.model.MsConfigPlatformAdaptorQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigPlatformAdaptorRequest;
import com.calnelor.seller.config.client.model.MsConfigTenantAdaptorRequest;
import com.calnelor.seller.config.client.model.MsPlatformAdapterItem;
import com.calnelor.seller.config.client.model.MsPlatformAdapterResult;
import com.calnelor.seller.config.client.model.MsPlatformAdaptoConfigResponse;
import com.calnelor.seller.config.client.model.MsPlatformAdaptorResponse;
import com.calnelor.seller.config.converters.ConfigConverter;
import com.calnelor.seller.config.repository.dao.CfgPlatformAdaptorDao;
import com.calnelor.seller.config.repository.dao.CfgPlatformAdaptorItemDao;
import com.calnelor.seller.config.repository.model.CfgPlatformAdaptorEntity;
import com.calnelor.seller.config.repository.model.CfgPlatformAdaptorExample;
import com.calnelor.seller.config.repository.model.CfgPlatformAdaptorItemEntity;
import com.calnelor.seller.config.repository.model.CfgPlatformAdaptorItemExample;
import com.calnelor.xplatframework.model.Response;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigPlatformAdaptorService {

  private static final Logger logger = LoggerFactory.getLogger(ConfigPlatformAdaptorService.class);

  /**
   * Source of tenant-level rows, which hold credentials, the tenant switch and the adaptor mode.
   */
  private final CfgPlatformAdaptorDao cfgPlatformAdaptorDao;

  /**
   * Source and sink of per-company item rows, keyed by tenant code, company identifiers and
   * business bill type.
   */
  private final CfgPlatformAdaptorItemDao cfgPlatformAdaptorItemDao;

  /**
   * Used only by checkAdaptorConfig, to turn the fallback result into the config response type.
   */
  @Autowired
  private ConfigConverter configConverter;


  public ConfigPlatformAdaptorService(
      final CfgPlatformAdaptorDao cfgPlatformAdaptorDao,
      final CfgPlatformAdaptorItemDao cfgPlatformAdaptorItemDao, final ConfigConverter configConverter) {
    this.cfgPlatformAdaptorDao = cfgPlatformAdaptorDao;
    this.cfgPlatformAdaptorItemDao = cfgPlatformAdaptorItemDao;
    this.configConverter = configConverter;
  }


  /**
   * 1. 查询全局配置表cfg_platform_adaptor，根据租户编码或者4.0的租户id【tenant_id】以及【适配模式】查询对应的全局配置
   * 2. 判断cfg_platform_adaptor的租户配置开关【tenant_switch】，如果是打开可以直接返回；未传销方信息时也直接返回
   * 3. 根据上一步查询的cfg_platform_adaptor的租户编码【tenant_code】以及请求的业务单据类型配合销方信息去cfg_platform_adaptor_item表中查询
   * 如果cfg_platform_adaptor_item表中存在符合条件的记录，则返回查询到的全局配置cfg_platform_adaptor，否则返回空
   *
   * @param request
   * @return
   */
  public Response<MsPlatformAdaptorResponse> queryPlatformAdaptorConfig(
      MsConfigPlatformAdaptorRequest request) {

    CfgPlatformAdaptorExample example = new CfgPlatformAdaptorExample();
    CfgPlatformAdaptorExample.Criteria criteria = example.createCriteria();
    // Each tenant key is optional, but at least one is required. When both tenantCode and tenantId
    // are given, both conditions are ANDed, so a row must match both.
    if (StringUtils.isBlank(request.getTenantCode()) && Objects.isNull(request.getTenantId())) {
      return Response.failed("3.0租户编码[tenantCode]或者4.0租户id[tenantId]不能全部为空");
    }
    // Adapter mode is mandatory here, whereas queryAdaptorConfig neither requires nor filters on
    // it.
    if (StringUtils.isBlank(request.getAdapterMode())) {
      return Response.failed("适配模式[adapterMode]不能为空");
    }

    if (StringUtils.isNotBlank(request.getTenantCode())) {
      criteria.andTenantCodeEqualTo(request.getTenantCode());
    }
    if (Objects.nonNull(request.getTenantId())) {
      criteria.andTenantIdEqualTo(request.getTenantId());
    }
    criteria.andStatusEqualTo(AbleStatus.ENABLE.getValue());
    criteria.andAdaptorModeEqualTo(request.getAdapterMode());
    // Only the first returned row is used below, so if several enabled rows share the tenant and
    // mode, which one is picked depends on the DAO's ordering.
    List<CfgPlatformAdaptorEntity> cfgPlatformAdaptors = cfgPlatformAdaptorDao.selectByExample(example);
    if (CollectionUtils.isEmpty(cfgPlatformAdaptors)) {
      // A missing tenant-level row still counts as success. The payload is the blank response from
      // buildResponse(null), with adaptorStatus not set, unlike a populated response, where it is
      // TRUE.
      return Response.ok("成功", buildResponse(null));
    } else {
      CfgPlatformAdaptorEntity cfgPlatformAdaptor = cfgPlatformAdaptors.get(0);
      // With the tenant switch on, the config applies tenant-wide and the item table is never
      // consulted.
      if (TenantConfigSwitch.ENABLE.getValue().equals(cfgPlatformAdaptor.getTenantSwitch())) {
        return Response.ok("成功", buildResponse(cfgPlatformAdaptor));
      }
      // Without a company number or tax number there is nothing to match items against, so the
      // tenant-level row is returned unchanged.
      if (StringUtils.isBlank(request.getCompanyNo())
          && StringUtils.isBlank(request.getCompanyTaxNo())) {
        return Response.ok("成功", buildResponse(cfgPlatformAdaptor));
      }
      CfgPlatformAdaptorItemExample itemExample = new CfgPlatformAdaptorItemExample();
      CfgPlatformAdaptorItemExample.Criteria itemCriteria = itemExample.createCriteria();
      // The item lookup uses the tenant code of the found row, not the request's, so a request
      // that gave only tenantId still matches items by code.
      itemCriteria.andTenantCodeEqualTo(cfgPlatformAdaptor.getTenantCode());
      itemCriteria.andBusinessBillTypeEqualTo(request.getBusinessBillType());
      // Each seller identifier that is present adds an equality, so when both are given an item
      // must match the tax number and the company number.
      if (StringUtils.isNotBlank(request.getCompanyTaxNo())){
        itemCriteria.andCompanyTaxNoEqualTo(request.getCompanyTaxNo());
      }
       if (StringUtils.isNotBlank(request.getCompanyNo())){
        itemCriteria.andCompanyNoEqualTo(request.getCompanyNo());
      }
      itemCriteria.andStatusEqualTo(AbleStatus.ENABLE.getValue());
      List<CfgPlatformAdaptorItemEntity> cfgPlatformAdaptorItems = cfgPlatformAdaptorItemDao.selectByExample(itemExample);
      // Any matching enabled item makes the tenant-level config apply. For example, with the
      // switch off and companyTaxNo "T1" with bill type "AR", the blank response comes back unless
      // such an item row exists.
      MsPlatformAdaptorResponse response = CollectionUtils.isEmpty(cfgPlatformAdaptorItems) ?
          buildResponse(null) : buildResponse(cfgPlatformAdaptor);
      return Response.ok("成功", response);
    }
  }


  /**
   * 1. 查询全局配置表cfg_platform_adaptor，根据租户编码或者4.0的租户id【tenant_id】查询对应的全局配置
   * 2. cfg_platform_adaptor的租户配置开关【tenant_switch】不论是什么值，都直接返回查询到的第一条配置
   *
   * @param request
   * @return
   */
  public Response<MsPlatformAdaptorResponse> queryAdaptorConfig(
      MsConfigPlatformAdaptorRequest request) {

    CfgPlatformAdaptorExample example = new CfgPlatformAdaptorExample();
    CfgPlatformAdaptorExample.Criteria criteria = example.createCriteria();
    if (StringUtils.isBlank(request.getTenantCode()) && Objects.isNull(request.getTenantId())) {
      return Response.failed("3.0租户编码[tenantCode]或者4.0租户id[tenantId]不能全部为空");
    }
    if (StringUtils.isNotBlank(request.getTenantCode())) {
      criteria.andTenantCodeEqualTo(request.getTenantCode());
    }
    if (Objects.nonNull(request.getTenantId())) {
      criteria.andTenantIdEqualTo(request.getTenantId());
    }
    criteria.andStatusEqualTo(AbleStatus.ENABLE.getValue());
    // Here the tenant switch and the item table are ignored, and any mode qualifies: the first
    // enabled row for the tenant key is returned.
    List<CfgPlatformAdaptorEntity> cfgPlatformAdaptors = cfgPlatformAdaptorDao.selectByExample(example);
    if (CollectionUtils.isEmpty(cfgPlatformAdaptors)) {
      return Response.ok("成功", buildResponse(null));
    } else {
      CfgPlatformAdaptorEntity cfgPlatformAdaptor = cfgPlatformAdaptors.get(0);
      MsPlatformAdaptorResponse response = buildResponse(cfgPlatformAdaptor);
      return Response.ok("成功", response);
    }
  }
  
  /**
   * 1. 未传公司编码时，按queryPlatformAdaptorConfig的规则查询
   * 2. 否则根据公司编码查询明细表cfg_platform_adaptor_item获取租户编码，再结合适配模式查询全局配置cfg_platform_adaptor，返回适配信息
   * 
   * @param request
   * @return
   */
  public Response<MsPlatformAdaptoConfigResponse> checkAdaptorConfig(
		  MsConfigPlatformAdaptorQueryRequest request) {
	  
	// With no company code the call falls back to queryPlatformAdaptorConfig, which compiles only
	// because MsConfigPlatformAdaptorQueryRequest is assignable to MsConfigPlatformAdaptorRequest.
	// The code and message are kept and the result is copied by configConverter, so validation
	// failures pass straight through.
	if (StringUtils.isBlank(request.getCompanyCode())){
        Response<MsPlatformAdaptorResponse> response = queryPlatformAdaptorConfig(request);
        return Response.from(response.getCode(), response.getMessage(), configConverter.copy(response.getResult()));  
      }
    logger.info("公司code：{}", request.getCompanyCode());
    // Mode is checked only after the company-code branch, because the fallback validates it
    // itself.
    if (StringUtils.isBlank(request.getAdapterMode())) {
        return Response.failed("适配模式[adapterMode]不能为空");
    }
    // Items are found by company code and bill type alone, with no tenant condition, and the first
    // match supplies the tenant code.
    CfgPlatformAdaptorItemExample example = new CfgPlatformAdaptorItemExample();
    CfgPlatformAdaptorItemExample.Criteria criteria = example.createCriteria();
    criteria.andCompanyCodeEqualTo(request.getCompanyCode());
    criteria.andStatusEqualTo(AbleStatus.ENABLE.getValue());
    criteria.andBusinessBillTypeEqualTo(request.getBusinessBillType());
    List<CfgPlatformAdaptorItemEntity> cfgPlatformAdaptorItems = cfgPlatformAdaptorItemDao.selectByExample(example);
    MsPlatformAdaptoConfigResponse response = new MsPlatformAdaptoConfigResponse();
    if (CollectionUtils.isEmpty(cfgPlatformAdaptorItems)) {
       // Without a matching item, the request's tenantCode is the only remaining key for a
       // tenant-level row, so the call fails when it is blank.
       if (StringUtils.isBlank(request.getTenantCode())) {
           return Response.failed("配置不存在");
       }
       CfgPlatformAdaptorExample example1 = new CfgPlatformAdaptorExample();
       CfgPlatformAdaptorExample.Criteria criteria1 = example1.createCriteria();
       criteria1.andTenantCodeEqualTo(request.getTenantCode());
       criteria1.andAdaptorModeEqualTo(request.getAdapterMode());
       criteria1.andStatusEqualTo(AbleStatus.ENABLE.getValue());
       List<CfgPlatformAdaptorEntity> cfgPlatformAdaptors = cfgPlatformAdaptorDao.selectByExample(example1);
       if (!CollectionUtils.isEmpty(cfgPlatformAdaptors)) {
           // In this branch the tenant-level fields, including adaptorStatus, are filled only when
           // the tenant switch is on. Otherwise success is returned with an empty response.
           if (TenantConfigSwitch.ENABLE.getValue().equals(cfgPlatformAdaptors.get(0).getTenantSwitch())) {
               response.setTenantId(cfgPlatformAdaptors.get(0).getTenantId());
               response.setBizOrderCategory(cfgPlatformAdaptors.get(0).getBizOrderCategory());
               response.setAccessUsername(cfgPlatformAdaptors.get(0).getAccessUsername());
               response.setAccessPassword(cfgPlatformAdaptors.get(0).getAccessPassword());
               response.setTenantCodeV4(cfgPlatformAdaptors.get(0).getTenantCodeV4());  
               response.setAdaptorStatus(cfgPlatformAdaptors.get(0).getStatus().intValue() == 1 ? true : false);
           }
       }
    } else {
      // When an item is found, the company details and adaptorStatus come from the item. The
      // tenant-level row for that item's tenant and the requested mode then adds credentials
      // whatever its tenant switch. If no such row exists, only the item fields are set.
      CfgPlatformAdaptorItemEntity entity = cfgPlatformAdaptorItems.get(0);
      response.setTenantCode(entity.getTenantCode());
      response.setAdaptorStatus(entity.getStatus().intValue() == 1 ? true : false);
      response.setCompanyTaxNo(entity.getCompanyTaxNo());
      response.setCompanyName(entity.getCompanyName());
      // 根据明细的租户编码查询全局配置
      CfgPlatformAdaptorExample example1 = new CfgPlatformAdaptorExample();
      CfgPlatformAdaptorExample.Criteria criteria1 = example1.createCriteria();
      criteria1.andTenantCodeEqualTo(entity.getTenantCode());
      criteria1.andAdaptorModeEqualTo(request.getAdapterMode());
      criteria1.andStatusEqualTo(AbleStatus.ENABLE.getValue());
      List<CfgPlatformAdaptorEntity> cfgPlatformAdaptors = cfgPlatformAdaptorDao.selectByExample(example1);
      if (!CollectionUtils.isEmpty(cfgPlatformAdaptors)) {
          response.setTenantId(cfgPlatformAdaptors.get(0).getTenantId());
          response.setBizOrderCategory(cfgPlatformAdaptors.get(0).getBizOrderCategory());
          response.setAccessUsername(cfgPlatformAdaptors.get(0).getAccessUsername());
          response.setAccessPassword(cfgPlatformAdaptors.get(0).getAccessPassword());
          response.setTenantCodeV4(cfgPlatformAdaptors.get(0).getTenantCodeV4());
      }
     }
     return Response.ok("成功", response);
  }
  
  /**
   * 1. 根据租户编码或者租户id以及适配模式查询配置表cfg_platform_adaptor
   * 2. cfg_platform_adaptor表的租户配置开关【tenant_switch】不论是什么值，都返回适配信息；需要时附带按请求销方信息过滤后的明细
   *
   * @param request
   * @return
   */
  public Response<MsPlatformAdapterResult> queryTenantAdaptorConfig(
      MsConfigTenantAdaptorRequest request) {

    CfgPlatformAdaptorExample example = new CfgPlatformAdaptorExample();
    CfgPlatformAdaptorExample.Criteria criteria = example.createCriteria();
    if (StringUtils.isBlank(request.getTenantCode()) && Objects.isNull(request.getTenantId())) {
      return Response.failed("3.0租户编码[tenantCode]或者4.0租户id[tenantId]不能全部为空");
    }
    if (StringUtils.isBlank(request.getAdapterMode())) {
      return Response.failed("适配模式[adapterMode]不能为空");
    }
    if (StringUtils.isNotBlank(request.getTenantCode())) {
      criteria.andTenantCodeEqualTo(request.getTenantCode());
    }
    if (Objects.nonNull(request.getTenantId())) {
      criteria.andTenantIdEqualTo(request.getTenantId());
    }
    criteria.andStatusEqualTo(AbleStatus.ENABLE.getValue());
    criteria.andAdaptorModeEqualTo(request.getAdapterMode());
    List<CfgPlatformAdaptorEntity> cfgPlatformAdaptors = cfgPlatformAdaptorDao.selectByExample(example);
    if (CollectionUtils.isEmpty(cfgPlatformAdaptors)) {
      // Unlike the other queries, a missing row yields success with a null result rather than an
      // empty object, so callers must check for null.
      return Response.ok("成功", null);
    }
    CfgPlatformAdaptorEntity cfgPlatformAdaptor = cfgPlatformAdaptors.get(0);

    // The result carries tenantSwitch itself, since this method never branches on it.
    MsPlatformAdapterResult result = buildAdapterResult(cfgPlatformAdaptor);
    // Items are loaded only when the request flag equals QueryItemFlag.YES. They are attached only
    // when the request also lists filter entries; otherwise platformAdapterItems is not set here.
    if (QueryItemFlag.YES.getValue().equals(request.getIsQueryItemsFlag())) {
      CfgPlatformAdaptorItemExample itemExample = new CfgPlatformAdaptorItemExample();
      CfgPlatformAdaptorItemExample.Criteria itemCriteria = itemExample.createCriteria();
      itemCriteria.andTenantCodeEqualTo(cfgPlatformAdaptor.getTenantCode());
      itemCriteria.andStatusEqualTo(AbleStatus.ENABLE.getValue());

      // All enabled items of the tenant are fetched, then narrowed in memory.
      List<CfgPlatformAdaptorItemEntity> cfgPlatformAdaptorItems = cfgPlatformAdaptorItemDao.selectByExample(itemExample);
      if (CollectionUtils.isNotEmpty(request.getPlatformAdapterItems())) {
          // An item is kept when any single request entry matches it on bill type, company number
          // and tax number together. Each field is compared case-insensitively, with null treated
          // as empty. For example, entry (AR, null, "x1") keeps item ("ar", "", "X1") but not
          // ("AR", "C1", "X1").
          cfgPlatformAdaptorItems = cfgPlatformAdaptorItems.stream()
                  .filter(item -> request.getPlatformAdapterItems().stream()
                          .filter(requestItem -> StringUtils.defaultString(requestItem.getBusinessBillType())
                                  .equalsIgnoreCase(StringUtils.defaultString(item.getBusinessBillType())))
                          .filter(requestItem -> StringUtils.defaultString(requestItem.getCompanyNo())
                                  .equalsIgnoreCase(StringUtils.defaultString(item.getCompanyNo())))
                          .filter(requestItem -> StringUtils.defaultString(requestItem.getCompanyTaxNo())
                                  .equalsIgnoreCase(StringUtils.defaultString(item.getCompanyTaxNo()))).findFirst()
                          .isPresent()
                  ).collect(Collectors.toList());

          // An empty filtered list becomes Collections.emptyList(), which is immutable.
          result.setPlatformAdapterItems(buildAdapterItem(cfgPlatformAdaptorItems));
      }
    }


    return Response.ok("成功", result);
  }

  /**
   * A null entity gives a blank response. Otherwise adaptorStatus is always TRUE, because both
   * callers pass only rows already filtered to enabled status. This is the only builder that
   * copies sendOpenApi.
   */
  private MsPlatformAdaptorResponse buildResponse(CfgPlatformAdaptorEntity platformAdaptor) {
    MsPlatformAdaptorResponse response = new MsPlatformAdaptorResponse();
    if (Objects.isNull(platformAdaptor)) {
      return response;
    }
    response.setTenantCodeV4(platformAdaptor.getTenantCodeV4());
    response.setAccessUsername(platformAdaptor.getAccessUsername());
    response.setAccessPassword(platformAdaptor.getAccessPassword());
    response.setTenantCode(platformAdaptor.getTenantCode());
    response.setTenantId(platformAdaptor.getTenantId());
    response.setBizOrderCategory(platformAdaptor.getBizOrderCategory());
    response.setAdaptorStatus(Boolean.TRUE);
    response.setSendOpenApi(platformAdaptor.getSendOpenApi());
    return response;
  }

  /**
   * Expects a non-null entity; its one caller has already checked that a row exists. Unlike
   * buildResponse, it copies tenantSwitch and leaves adaptorStatus and sendOpenApi unset.
   */
  private MsPlatformAdapterResult buildAdapterResult(CfgPlatformAdaptorEntity platformAdaptor) {
    MsPlatformAdapterResult result = new MsPlatformAdapterResult();

    result.setTenantCode(platformAdaptor.getTenantCode());
    result.setTenantId(platformAdaptor.getTenantId());
    result.setAccessUsername(platformAdaptor.getAccessUsername());
    result.setAccessPassword(platformAdaptor.getAccessPassword());
    result.setBizOrderCategory(platformAdaptor.getBizOrderCategory());
    result.setTenantSwitch(platformAdaptor.getTenantSwitch());
    result.setTenantCodeV4(platformAdaptor.getTenantCodeV4());
    return result;
  }

  /**
   * Keeps only tenant code, tax number, company number and bill type, so company code, name and
   * status are not passed to the client.
   */
  private List<MsPlatformAdapterItem> buildAdapterItem(
      List<CfgPlatformAdaptorItemEntity> itemEntities) {
    if (CollectionUtils.isEmpty(itemEntities)) {
      return Collections.emptyList();
    }
    return itemEntities.stream().map(item -> {
      MsPlatformAdapterItem adapterItem = new MsPlatformAdapterItem();

      adapterItem.setTenantCode(item.getTenantCode());
      adapterItem.setCompanyTaxNo(item.getCompanyTaxNo());
      adapterItem.setCompanyNo(item.getCompanyNo());
      adapterItem.setBusinessBillType(item.getBusinessBillType());
      return adapterItem;
    }).collect(Collectors.toList());


  }
  
  /**
   * 新增平台适配明细配置，校验必填参数后写入cfg_platform_adaptor_item
   *
   * @param entity
   * @return Response
   */
  public Response<String> insertPlatformAdapterItem(CfgPlatformAdaptorItemEntity entity) {
    logger.info("insertPlatformAdapterItem entity:{}", JSON.toJSONString(entity));
    // Codes are set directly, 0 for failure and 1 for success, instead of through Response.failed
    // or Response.ok. The checks below run in order and stop at the first failure.
    Response<String> response = new Response();
    //参数校验
    if(StringUtils.isBlank(entity.getTenantCode())){
      response.setCode(0);
      response.setMessage("TenantCode不能为空！");
      return response;
    }else if(StringUtils.isBlank(entity.getBusinessBillType())){
      response.setCode(0);
      response.setMessage("businessBillType不能为空！");
      return response;
    }else if(!("AR".equals(entity.getBusinessBillType())
		  || "AP".equals(entity.getBusinessBillType()))) {
    	response.setCode(0);
        response.setMessage("businessBillType的值必须为“AR”或者“AP”！");
        return response;
    }else if(StringUtils.isBlank(entity.getCompanyTaxNo())){
      response.setCode(0);
      response.setMessage("companyTaxNo不能为空！");
      return response;
    }else if(StringUtils.isBlank(entity.getCompanyCode())){
      response.setCode(0);
      response.setMessage("companyCode不能为空！");
      return response;
    }
    //设置默认值
    entity.setCreateTime(new Date());
    entity.setSendOpenApi(0);
    entity.setStatus(AbleStatus.ENABLE.getValue());
    // The affected-row count decides the result. No exception from the DAO is caught, so it
    // reaches the caller instead of a code-0 response.
    int row =  cfgPlatformAdaptorItemDao.insert(entity);
    if(row>0){
      response.setCode(1);
      response.setMessage("新增适配配置成功！");
      return response;
    }else{
      response.setCode(0);
      response.setMessage("新增适配配置失败！");
      return response;
    }
  }

}
