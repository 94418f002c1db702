/*
 * Answers invoice rule-configuration queries by passing each request to the business config
 * service or the matching facade and wrapping the outcome in an MsResponse. Several endpoints
 * follow the same steps: normalize the issuer on the request, reject a config type the enum cannot
 * resolve or that resolves to type 0, force the status to enabled, then default a missing
 * apiVersion to 3. The batch and order endpoints build on the single-request methods. The batch
 * one runs lookups on a thread pool and groups serial numbers by identical result JSON; the order
 * one queries several config types and merges their items into one parsed rule object. Requests
 * are changed in place, so callers see the rewritten fields afterwards.
 */
package com.calnelor.seller.config.controllers.app;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.config.client.api.InvoiceSplitConfigApi;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.ObjCodeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsConfigBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigQueryData;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigWithActualItemDto;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.parse.bean.InvoiceInfoRuleDTO;
import com.calnelor.seller.config.client.parse.bean.SmartMatchRuleDTO;
import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;
import com.calnelor.seller.config.client.parse.impl.SmartMatchRuleParser;
import com.calnelor.seller.config.client.parse.impl.SysInfoRuleParser;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.config.ThreadPoolConfig;
import com.calnelor.seller.config.config.annotation.APIV1Config;
import com.calnelor.seller.config.facade.ConfigMatchingFacade;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.ConfigMetaDataService;
import com.calnelor.seller.config.util.IssuerParamUtils;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.seller.enums.BusinessBillType;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiParam;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@APIV1Config
@Slf4j
@RequiredArgsConstructor
public class ConfigQueryController implements InvoiceSplitConfigApi {

    private final ConfigBizConfigService configBizConfigService;
    private final ConfigMatchingFacade configMatchingFacade;
    /**
     * Holds the current user's info; the batch lookup copies it onto pool threads because matching
     * runs there, not on the request thread.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final ConfigMetaDataService configMetaDataService;
    private final SysInfoRuleParser sysInfoRuleParser;
    private final SmartMatchRuleParser smartMatchRuleParser;
    private final SellerConfigProperties sellerConfigProperties;
    /**
     * Supplies the executor used by the multi-item branch of the batch lookup.
     */
    private final ThreadPoolConfig threadPoolConfig;

    @Override
    public MsResponse queryAllSysConfig(@ApiParam("查询匹配全部配置规则") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        // Runs before logging and validation, so the rest of the method sees the normalized issuer
        // fields.
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        if (log.isInfoEnabled()) {
            log.info("@queryAllSysConfig invoiceTypeList====>{}", String.valueOf(msConfigQueryRequest.getInvoiceType()));
        }
        MsResponse msResponse = new MsResponse();
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(msConfigQueryRequest.getConfigType());
        //触发规则配置类型校验
        if (null == configTypeEnum || configTypeEnum.getConfigType() == 0) {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(String.format("规则配置类型%s有误.", msConfigQueryRequest.getConfigType()));
            return msResponse;
        }
        // Overrides any status the caller sent, so disabled configurations are never matched.
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus()); //只默认查询开启规则配置
        Response response = configBizConfigService.getOriginalMatchedCfgs(msConfigQueryRequest);
        msResponse.setCode(response.getCode());
        msResponse.setResult(response.getResult());
        log.info("@queryAllSysConfig msResponse====>{}", JsonUtils.writeObjectToFastJson(msResponse));
        return msResponse;
    }

    /**
     * Returns a map from matched-config JSON to the serial numbers that produced it; for example,
     * queries A, B and C, where A and C match the same config, give {jsonX: [A, C], jsonY: [B]},
     * and any query with no match is grouped under a null key.
     */
    public MsResponse<Map<String, List<String>>> batchQueryOptimalMatchConfig(@ApiParam("查询匹配全部配置规则") @RequestBody MsConfigBatchQueryRequest request) {
        List<MsConfigQueryData> queryList = request.getQueryList();
        MsResponse<Map<String, List<String>>> msResponse = new MsResponse<>();
        if (CollectionUtils.isEmpty(queryList)) {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("批量查询规则入参为空");
            return msResponse;
        }
        // Issuer normalization is done here for every entry because getOptimalMatchConfigNew does
        // not do it itself.
        queryList.stream().filter(Objects::nonNull).forEach(v -> IssuerParamUtils.changeIssuer(v.getRequest()));
        Map<String, List<String>> result;
        // A single query runs inline on the calling thread, with no pool hand-off.
        if (queryList.size() == 1) {
            MsConfigQueryData r = queryList.get(0);
            result = Maps.newHashMap();
            result.put(Optional.ofNullable(getOptimalMatchConfigNew(r.getRequest()).getResult())
                    .map(JsonUtils::writeObjectToFastJson).orElse(null),
                    Lists.newArrayList(r.getSerialNo()));
        } else {
            Executor executor = threadPoolConfig.ruleCompletableFutureThreadPool();
            // Captured on the request thread; each task puts it into the holder before matching
            // and clears it in finally, so pooled threads do not carry this user into later tasks.
            final UserInfo finalUserInfo = userInfoHolder.get();
            //CompletableFuture<Tuple2<序列号, 规则>>
            List<CompletableFuture<Tuple2<String, String>>> completableFutureList = Lists.newArrayList();
            queryList.forEach(r -> {
                completableFutureList.add(CompletableFuture.supplyAsync(() -> {
                    try {
                        userInfoHolder.put(finalUserInfo);
                        return Tuple.of(r.getSerialNo(),
                                        Optional.ofNullable(getOptimalMatchConfigNew(r.getRequest()).getResult())
                                                .map(JsonUtils::writeObjectToFastJson).orElse(null));
                    } finally {
                        userInfoHolder.clearContext();
                    }
                }, executor));
            });
            // Waits for every task; if any lookup threw, join rethrows it wrapped in a
            // CompletionException and no partial result is returned.
            CompletableFuture.allOf(completableFutureList.toArray(new CompletableFuture[0])).join();
            Map<String, List<String>> grouped = Maps.newHashMap();
            // Futures are read in list order, so serial numbers inside each group keep the order
            // of queryList.
            completableFutureList.stream().map(f -> f.join())
                            .forEach(t -> grouped.computeIfAbsent(t._2, k -> Lists.newArrayList()).add(t._1));
            result = grouped;
        }
        msResponse.setCode(Response.OK);
        msResponse.setResult(result);
        return msResponse;
    }


    /**
     * Typed variant used by the batch lookup: it returns the matched bean itself rather than a
     * service Response. Only apiVersion 3, or none, reaches the service; any other version gives a
     * null result and Fail.
     */
    public MsResponse<MsConfigBean> getOptimalMatchConfigNew(MsConfigQueryRequest msConfigQueryRequest) {
        if (log.isInfoEnabled()) {
            log.info("@getOptimalMatchConfig invoiceTypeList====> " + String.valueOf(msConfigQueryRequest.getInvoiceType()));
        }
        MsResponse<MsConfigBean> msResponse = new MsResponse();
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(msConfigQueryRequest.getConfigType());
        //触发规则配置类型校验
        if (null == configTypeEnum || configTypeEnum.getConfigType() == 0) {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(String.format("规则配置类型%s有误.", msConfigQueryRequest.getConfigType()));
            return msResponse;
        }
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus()); //只默认查询开启规则配置
        Integer apiVersion = msConfigQueryRequest.getApiVersion();
        // 不带方式
        if (null == apiVersion) {
            apiVersion = 3;
        }
        MsConfigBean msConfigBean;
        log.info("getOptimalMatchConfig msConfigQueryRequest {}", StringUtil.describeBean(msConfigQueryRequest));
        if (3 == apiVersion) {//3 最佳
            msConfigBean = configBizConfigService.getOptimalMatchConfigWithAttrNew(msConfigQueryRequest);
        } else {
            msConfigBean = null;
        }
        // A missing match is reported as Fail, not as OK with an empty result.
        msResponse.setCode(msConfigBean==null?Response.Fail:Response.OK);
        msResponse.setResult(msConfigBean);
        log.info("getOptimalMatchConfig response {}", StringUtil.describeBean(msResponse.getResult()));
        return msResponse;
    }


    /**
     * 查询匹配最优票种规则
     *
     * @param msConfigQueryRequest 规则查询请求
     * @return
     */
    @Override
    public MsResponse getOptimalMatchConfig(@ApiParam("查询匹配最优配置规则") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        if (log.isInfoEnabled()) {
            log.info("@getOptimalMatchConfig invoiceTypeList====> " + String.valueOf(msConfigQueryRequest.getInvoiceType()));
        }
        MsResponse msResponse = new MsResponse();
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(msConfigQueryRequest.getConfigType());
        //触发规则配置类型校验
        if (null == configTypeEnum || configTypeEnum.getConfigType() == 0) {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(String.format("规则配置类型%s有误.", msConfigQueryRequest.getConfigType()));
            return msResponse;
        }
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus()); //只默认查询开启规则配置
        Integer apiVersion = msConfigQueryRequest.getApiVersion();
        // 不带方式
        if (null == apiVersion) {
            apiVersion = 3;
        }
        Response response = null;
        log.info("getOptimalMatchConfig msConfigQueryRequest {}", StringUtil.describeBean(msConfigQueryRequest));
        switch (apiVersion) {
            case 1: //老版本SQL
                response = configBizConfigService.getOptimalMatchConfig(msConfigQueryRequest);
                break;
            case 3:
                response = configBizConfigService.getOptimalMatchConfigWithAttr(msConfigQueryRequest);
                break;
            default:
                response = configBizConfigService.getOptimalMatchConfigWithAttr(msConfigQueryRequest);
                break;
        }
        msResponse.setCode(response.getCode());
        msResponse.setResult(response.getResult());
        // The response is logged at debug level, unlike the info-level request log above.
        log.debug("getOptimalMatchConfig response {}", StringUtil.describeBean(response.getResult()));
        return msResponse;
    }



    @Override
    public MsResponse getOrderOptimalMatchConfig(@RequestBody MsConfigQueryRequest msConfigQueryRequest) {

        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        Long groupId = msConfigQueryRequest.getSellerGroupId();
        // A null or zero seller group id falls back to the group of the current user.
        if (groupId == null || groupId == 0L){
            groupId = userInfoHolder.get().getGroupId();
        }

        Integer apiVersion = msConfigQueryRequest.getApiVersion();
        // 不带方式
        if (null == apiVersion) {
            // Written back onto the request, so the nested getOptimalMatchConfig calls and the
            // version check further down both see 3.
            msConfigQueryRequest.setApiVersion(3);
        }

        MsMataDataQueryRequest dataQueryRequest = new MsMataDataQueryRequest();
        dataQueryRequest.setGroupId(groupId);
        dataQueryRequest.setObjCode(ObjCodeEnum.BILL.getObjCode());
        dataQueryRequest.setPageNo(1);
        dataQueryRequest.setPageSize(5);
        dataQueryRequest.setObjStatus(1);
        dataQueryRequest.setObjFlag(1);
        final List<CfgBusinessObjEntity> cfgBusinessObjEntities = configMetaDataService.queryMetaDataList(dataQueryRequest);
        // If there is no matching business object, the result is OK with a null result, not a
        // failure.
        if(CollectionUtils.isEmpty(cfgBusinessObjEntities)){
           return  MsResponse.ok(null);
        }

        //取第一条
        CfgBusinessObjEntity objEntity = cfgBusinessObjEntities.get(0);
        msConfigQueryRequest.setSalesbillType(objEntity.getObjType());

        msConfigQueryRequest.setBusinessBillType(BusinessBillType.AR.value());
        msConfigQueryRequest.setSellerGroupId(groupId);
        MsResponse msResponse = new MsResponse();

        // At this point configType may still hold whatever the caller sent, so the message can
        // show null.
        if (CollectionUtils.isEmpty(msConfigQueryRequest.getConfigTypeList())) {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(String.format("规则配置类型%s有误.", msConfigQueryRequest.getConfigType()));
            return msResponse;
        }
        List<MsResponse> msResponseList = new ArrayList<>();

        // The same request object is reused and its configType overwritten on each pass; every
        // nested call also normalizes the issuer again and resets the status.
        for (Integer configType : msConfigQueryRequest.getConfigTypeList()) {
            msConfigQueryRequest.setConfigType(configType);
            MsResponse response = getOptimalMatchConfig(msConfigQueryRequest);
            response.setSalesbillType(objEntity.getObjType());
            // Failed config types are skipped silently; only the overall empty case below is
            // reported.
            if (!Response.OK.equals(response.getCode())) {
                continue;
            }
            msResponseList.add(response);
        }
        if (CollectionUtils.isEmpty(msResponseList)) {
            msResponse.setSalesbillType(objEntity.getObjType());
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("规则配置查询结果为空");
            return msResponse;
        }

        // 规则才用一个规则并集操作
        msResponse = msResponseList.get(0);
        // Because a missing version was defaulted to 3 above, this holds unless the caller sent a
        // version other than 1 or 3. In that case the first response's raw result is returned
        // unmerged.
        if (msConfigQueryRequest.getApiVersion() == null || 1 == msConfigQueryRequest.getApiVersion() || 3 == msConfigQueryRequest.getApiVersion()) {
            List<MsConfigItemBean> allItemList = new ArrayList<>();
            for (MsResponse response : msResponseList) {
                String itemListString = (String) response.getResult();
                List<MsConfigItemBean> itemList = JsonUtils.writeJsonToListObject(itemListString, MsConfigItemBean.class);
                log.info("@itemList {}", JsonUtils.writeObjectToFastJson(itemList));
                allItemList.addAll(itemList);
            }
            // Items from all successful types are parsed together; for example, types returning 2
            // and 3 items give one parse over 5 items.
            SysInfoRuleDTO baseRuleBean = sysInfoRuleParser.parse(allItemList);
            // 持票方接口，开票方冠码配置信息
            if (sellerConfigProperties.getManualInvoiceTitleSource().contains(String.valueOf(groupId))) {
                baseRuleBean.setManualInvoiceTitleSource("0");
            } else {
                baseRuleBean.setManualInvoiceTitleSource("1");
            }
            msResponse.setResult(baseRuleBean);
        }
        return msResponse;

    }

    @Override
    public MsResponse<String> getOptimalMatchConfigList(@ApiParam("查询匹配最优配置规则") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        MsResponse<String> msResponse = new MsResponse();
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(msConfigQueryRequest.getConfigType());
        //触发规则配置类型校验
        if (null == configTypeEnum || configTypeEnum.getConfigType() == 0) {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(String.format("规则配置类型%s有误.", msConfigQueryRequest.getConfigType()));
            return msResponse;
        }
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus()); //只默认查询开启规则配置
        Integer apiVersion = msConfigQueryRequest.getApiVersion();
        // 不带方式
        if (null == apiVersion) {
            apiVersion = 3;
        }
        String resultJson = null;
        log.info("getOptimalMatchConfigList msConfigQueryRequest {}", StringUtil.describeBean(msConfigQueryRequest));
        //自动邮件开票
        switch (apiVersion) {
            case 5:
                resultJson = configMatchingFacade.getOptimalMatchConfigForEmail(msConfigQueryRequest);
                break;
            default:
                break;
        }
        msResponse.setCode(Response.OK);
        msResponse.setResult(resultJson);
        log.info("getOptimalMatchConfigList response {}", resultJson);
        return msResponse;
    }

    @Override
    public MsResponse<List<InvoiceInfoRuleDTO>> getSellerIssueInfoConfig(@ApiParam("票面信息获取") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        MsResponse<List<InvoiceInfoRuleDTO>> msResponse = new MsResponse();
        msResponse.setResult(configMatchingFacade.getSellerIssueInfoConfig(msConfigQueryRequest));
        return msResponse;
    }

    @Override
    public MsResponse<List<MsConfigBean>> getConfigByTenantId(MsConfigQueryRequest msConfigQueryRequest) {
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        return configBizConfigService.getConfigByTenantId(msConfigQueryRequest);
    }

    @Override
    public MsResponse<Boolean> getAllowAddIssuerConfig(@ApiParam("查询添加开票人权限（页面开具、红冲场景）") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        MsResponse<Boolean> msResponse = new MsResponse<Boolean>();
        msResponse.setCode(Response.OK);
        // Right carries the permission flag; Left carries an error message, which becomes a Fail
        // response.
        Either<String, Boolean> eitherResult = configBizConfigService.getAllowAddIssuerConfig(msConfigQueryRequest);

        if (eitherResult.isRight()) {
            msResponse.setResult(eitherResult.get());
            return msResponse;
        } else {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(eitherResult.getLeft());
            return msResponse;
        }
    }

    @PostMapping("/querySmartMatchRuleConfig")
    public Response<SmartMatchRuleDTO> querySmartMatchRuleConfig(@RequestBody MsConfigQueryRequest request){
        request.setConfigType(ConfigTypeEnum.SMART_MATCH_CONFIG_TYPE.getConfigType());
        MsResponse response = getOptimalMatchConfig(request);
        if (!Response.OK.equals(response.getCode())) {
            return Response.from(Response.Fail, response.getMessage(), null);
        }
        String resultJson = (String) response.getResult();
        SmartMatchRuleDTO smartMatchRuleDTO = smartMatchRuleParser.parse(JsonUtils.writeJsonToListObject(resultJson, MsConfigItemBean.class));
        return Response.from(Response.OK, "成功", smartMatchRuleDTO);
    }


    @Override
    public Response<MsConfigWithActualItemDto> getOptimalMatchConfigActualItem(@RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        throw new RuntimeException("功能未支持");
    }

    @Override
    public MsResponse getBestMatchConfig(@RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        return getOptimalMatchConfig(msConfigQueryRequest);
    }

    @Override
    public Response<List<MsConfigWithActualItemDto>> getOptimalMatchConfigActualItemSmart(@RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        throw new RuntimeException("功能未支持");
    }

}
