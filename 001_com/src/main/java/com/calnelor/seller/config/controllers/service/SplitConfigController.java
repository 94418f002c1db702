/*
 * Answers the internal seller-config matching API by turning each request into calls on
 * ConfigBizConfigService or ConfigMatchingFacade and wrapping the outcome in MsResponse or
 * Response. Most endpoints first record log points, normalize issuer parameters through
 * IssuerParamUtils, reject unknown or zero config types, force the NORMAL status and pick a
 * service call from apiVersion, which defaults to 3. Split-rule results from getOptimalMatchConfig
 * then pass through invoiceLimitSpecialHandler, which can rewrite the invoiceLimit item from a
 * per-tax-number quota or from the static globalInvoiceLimitMap. The batch and multi-type
 * endpoints fan out to the rule thread pool and copy the caller's UserInfo into each worker,
 * clearing it afterwards. getOrderOptimalMatchConfig resolves a sales bill type first and merges
 * the items of several config types into one SysInfoRuleDTO.
 */
package com.calnelor.seller.config.controllers.service;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.InvoiceSplitConfigApi;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.ObjCodeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsBusinessObjBean;
import com.calnelor.seller.config.client.model.MsConfigBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigQueryData;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigWithActualItemDto;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.parse.bean.InvoiceInfoRuleDTO;
import com.calnelor.seller.config.client.parse.bean.SysInfoRuleDTO;
import com.calnelor.seller.config.client.parse.impl.SysInfoRuleParser;
import com.calnelor.seller.config.config.SellerConfigProperties;
import com.calnelor.seller.config.config.ThreadPoolConfig;
import com.calnelor.seller.config.converters.ConfigConverter;
import com.calnelor.seller.config.facade.ConfigMatchingFacade;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.services.CfgConfigDataService;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.services.ConfigItemParser;
import com.calnelor.seller.config.services.ConfigMetaDataService;
import com.calnelor.seller.config.services.TaxInvoiceQuotaInfoService;
import com.calnelor.seller.config.services.adapter.AdapterConfig;
import com.calnelor.seller.config.services.adapter.AdapterService;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.IssuerParamUtils;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.seller.enums.BusinessBillType;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.swagger.annotations.ApiParam;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Service层的面向内部的接口
 */
@Slf4j
@MSApiV1SellerConfig
@AllArgsConstructor
public class SplitConfigController implements InvoiceSplitConfigApi {

    /**
     * 业务配置服务
     */
    private final ConfigBizConfigService configBizConfigService;

    private final ConfigMatchingFacade configMatchingFacade;

    private final ConfigConverter configConverter;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final SysInfoRuleParser sysInfoRuleParser;

    private final ConfigMetaDataService configMetaDataService;

    private final AdapterConfig adapterConfig;

    private final AdapterService adapterService;

    private final CfgConfigDataService cfgConfigDataService;

    private final TaxInvoiceQuotaInfoService taxInvoiceQuotaInfoService;

    private final SellerConfigProperties sellerConfigProperties;

    /**
     * Supplies the executor used by the two fan-out endpoints, batchQueryOptimalMatchConfig and
     * getOrderOptimalMatchConfig.
     */
    private final ThreadPoolConfig threadPoolConfig;

    /**
     * Used only by getOptimalMatchConfigActualItem, to parse smart-match items.
     */
    private final ConfigItemParser configItemParser;

    /**
     * 当获取不到对应的税号和发票类型的限额规则时，从这个map中默认获取
     */
    public static Map<String, String> globalInvoiceLimitMap = new HashMap<>(5);

    static {
        // Keys are compared with the invoice type of the matched config entity, and the value
        // string is placed unchanged into the invoiceLimit item. For example, type "c" with no
        // tax-number quota gives ["99999.99"]. A type missing from the map yields a one-element
        // list holding null.
        globalInvoiceLimitMap.put("se", "100000");
        globalInvoiceLimitMap.put("c", "99999.99");
        globalInvoiceLimitMap.put("s", "99999.99");
        globalInvoiceLimitMap.put("ce", "99999.99");
        globalInvoiceLimitMap.put("v", "100000000");
    }

    /**
     * Returns every matched config for the request, with the service's code and result passed
     * through untouched. Unlike getOptimalMatchConfig, no invoice-limit rewriting is applied here.
     */
    @Override
    public MsResponse queryAllSysConfig(@ApiParam(value = "查询匹配全部配置规则") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        xlogPoint(msConfigQueryRequest);
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        MsResponse msResponse = new MsResponse();
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(msConfigQueryRequest.getConfigType());
        // A type value with no enum constant (null from the lookup) and a constant whose code is 0
        // are both rejected with Fail and a message naming the raw type.
        if (null != configTypeEnum && configTypeEnum.getConfigType() != 0) {
             msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
             Response response = configBizConfigService.getOriginalMatchedCfgs(msConfigQueryRequest);
            msResponse.setCode(response.getCode());
            msResponse.setResult(response.getResult());
        } else {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(String.format("规则配置类型%s有误.", msConfigQueryRequest.getConfigType()));
        }
        return msResponse;
    }

    /**
     * Groups the callers' serial numbers by the JSON text of the config each query matched. For
     * example, queries A, B and C, where A and C match the same config, give {jsonX: [A, C],
     * jsonY: [B]}. Queries with no match are collected under a null key.
     */
    @Override
    public MsResponse<Map<String, List<String>>> batchQueryOptimalMatchConfig(@ApiParam(value = "查询匹配全部配置规则") @RequestBody MsConfigBatchQueryRequest request) {
        // 读取全部的规则项
        List<MsConfigQueryData> queryList = request.getQueryList();

        MsResponse<Map<String, List<String>>> msResponse = new MsResponse<>();
        // 入参为空特殊处理
        if (CollectionUtils.isEmpty(queryList)) {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("批量查询规则入参为空");
            return msResponse;
        }

        // 过滤空数据并处理开票人参数
        queryList.stream().filter(Objects::nonNull).forEach(v -> IssuerParamUtils.changeIssuer(v.getRequest()));

        // A single query runs on the calling thread, so its UserInfo is already in place and no
        // copy is needed.
        Map<String, List<String>> result;
        // 规则长度为1直接调用单个查询接口，并封装结果返回
        if (queryList.size() == 1) {
            MsConfigQueryData r = queryList.get(0);
            result = Maps.newHashMap();
            // Optional turns a null match into a null key, which the HashMap from Maps.newHashMap
            // accepts.
            result.put(Optional.ofNullable(getOptimalMatchConfigNew(r.getRequest()).getResult())
                            .map(JsonUtils::writeObjectToFastJson)
                            .orElse(null),
                    Lists.newArrayList(r.getSerialNo()));
        } else {
            // 规则超过1条，进行并发查询
            Executor executor = threadPoolConfig.ruleCompletableFutureThreadPool();
            // 拷贝主线程中的UserInfo信息，保证CompletableFuture线程中与此次请求的UserInfo信息相同
            UserInfo finalUserInfo = userInfoHolder.get();
            // Futures are added in queryList order, so serial numbers inside each group keep their
            // input order.
            List<CompletableFuture<Tuple2<String, String>>> completableFutureList = Lists.newArrayList();

            queryList.forEach(r -> completableFutureList.add(CompletableFuture.supplyAsync(() -> {
                try {
                    // Pool threads are reused, so the caller's UserInfo is installed before
                    // matching and cleared in finally. This keeps a later task on the same thread
                    // from seeing this request's user.
                    userInfoHolder.put(finalUserInfo);
                    return Tuple.of(r.getSerialNo(),
                            Optional.ofNullable(getOptimalMatchConfigNew(r.getRequest()).getResult())
                                    .map(JsonUtils::writeObjectToFastJson)
                                    .orElse(null));
                } finally {
                    userInfoHolder.clearContext();
                }
            }, executor)));
            // Waits for every task. An exception thrown in any task surfaces here and fails the
            // whole batch, not just that entry.
            CompletableFuture.allOf(completableFutureList.toArray(new CompletableFuture[0])).join();
            // 按匹配结果分组，未匹配到规则时以null为键
            result = Maps.newHashMap();
            for (CompletableFuture<Tuple2<String, String>> future : completableFutureList) {
                Tuple2<String, String> tuple = future.join();
                // computeIfAbsent creates the list the first time a given JSON (or null) key
                // appears.
                result.computeIfAbsent(tuple._2, k -> Lists.newArrayList()).add(tuple._1);
            }
        }

        // 封装结果返回
        msResponse.setCode(Response.OK);
        msResponse.setResult(result);
        return msResponse;
    }

    /**
     * apiVersion 1 uses the plain matcher, while 3, null and any other value use the
     * attribute-aware matcher. The defaulted version lives only in a local and is not written back
     * to the request.
     */
    @Override
    public MsResponse getOptimalMatchConfig(@ApiParam(value = "查询匹配最优配置规则") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        xlogPoint(msConfigQueryRequest);
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);

        MsResponse msResponse = new MsResponse();
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(msConfigQueryRequest.getConfigType());
        if (null != configTypeEnum && configTypeEnum.getConfigType() != 0) {
            msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
            Integer apiVersion = msConfigQueryRequest.getApiVersion();
            if (null == apiVersion) {
                apiVersion = 3;
            }
            Response response = null;
            log.info("getOptimalMatchConfig msConfigQueryRequest {}", StringUtil.describeBean(msConfigQueryRequest));
            switch (apiVersion) {
                case 1:
                    response = this.configBizConfigService.getOptimalMatchConfig(msConfigQueryRequest);
                    break;
                case 3:
                    response = this.configBizConfigService.getOptimalMatchConfigWithAttr(msConfigQueryRequest);
                    break;
                default:
                    response = this.configBizConfigService.getOptimalMatchConfigWithAttr(msConfigQueryRequest);
                    break;
            }
            // Must run before the code and result are copied, because the handler replaces
            // response's result with rewritten JSON. It does nothing unless the config type is the
            // split type.
            invoiceLimitSpecialHandler(msConfigQueryRequest, response);

            msResponse.setCode(response.getCode());
            msResponse.setResult(response.getResult());
        } else {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(String.format("规则配置类型%s有误.", msConfigQueryRequest.getConfigType()));
        }
        return msResponse;
    }


    /**
     * 拆票规则的限额特殊处理
     * <p>
     * 全局规则或未配置限额时，使用税号限额或全局默认限额覆盖限额配置项
     */
    private void invoiceLimitSpecialHandler(MsConfigQueryRequest msConfigQueryRequest, Response response) {
        String taxNo = msConfigQueryRequest.getSellerTaxNo();
        Integer configType = msConfigQueryRequest.getConfigType();
        // Integer.equals also returns false for a null configType, so such requests leave the
        // response unchanged.
        if (!(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType().equals(configType))) {
            return;
        }

        // 解析规则配置项
        List<MsConfigItemBean> list = JsonUtils.writeJsonToListObject(response.getResult().toString(), MsConfigItemBean.class);

        long configId = list.get(0).getConfigId();
        // 发票来源为qd时不做限额处理
        MsConfigItemBean qdFlagBean = list.stream().filter(item -> item.getConfigItemName().equalsIgnoreCase("taxInvoiceSource") && item.getConfigItemValue().get(0).equalsIgnoreCase("qd")).findFirst().orElse(null);
        if (qdFlagBean != null) {
            return;
        }

        // 查询当前规则配置，判断是否为全局配置
        CfgConfigEntity loadCfgConfigEntity = cfgConfigDataService.queryById(configId);
        String invoiceType = loadCfgConfigEntity.getInvoiceType();
        long sellerGroupId = loadCfgConfigEntity.getSellerGroupId();
        long purchaserGroupId = loadCfgConfigEntity.getPurchaserGroupId();
        String sellerTaxNo = loadCfgConfigEntity.getSellerTaxNo();

        // 遍历拆票配置找到限额配置项
        for (MsConfigItemBean msConfigItemBean : list) {
            // 找到限额配置项
            if (!msConfigItemBean.getConfigItemName().equalsIgnoreCase("invoiceLimit")) {
                // Items other than invoiceLimit are left as they are.
                continue;
            }
            // 以下情况需要覆盖限额：
            // 1.销方税号不为空，但未配置限额
            // 2.销方税号为空，且配置了销方集团
            // 3.销方集团和购方集团均未配置
            if ((StringUtils.isNotBlank(sellerTaxNo) && CollectionUtils.isEmpty(msConfigItemBean.getConfigItemValue()))
                    || (StringUtils.isBlank(sellerTaxNo) && sellerGroupId > 0L)
                    || sellerGroupId == 0L && purchaserGroupId == 0L
            ) {
                // 查询税号限额
                BigDecimal invoiceLimit = taxInvoiceQuotaInfoService.getAndFillTaxRateLimitByTaxNo(taxNo, invoiceType);
                // 获取不到限额时，使用默认的限额
                if (invoiceLimit != null) {
                    // 覆盖销方的限额配置
                    msConfigItemBean.setConfigItemValue(Arrays.asList(invoiceLimit.toString()));
                    log.info("根据税号表限额，税号：{}，发票类型：{}，限额修改了：{}", taxNo, invoiceType, invoiceLimit);
                } else {
                    // Reached when no quota is found for the request's tax number and the rule's
                    // invoice type. The value then comes from globalInvoiceLimitMap.
                    msConfigItemBean.setConfigItemValue(Arrays.asList(globalInvoiceLimitMap.get(invoiceType)));
                    log.info("根据全局默认拆票规则，税号：{}，发票类型：{}，限额修改了：{}", taxNo, invoiceType, globalInvoiceLimitMap.get(invoiceType));
                }
            }
            // Only the first invoiceLimit item is examined, whether or not it was overridden; any
            // later invoiceLimit items keep their values.
            break;
        }

        log.info("invoiceLimitSpecialHandler-result{}: {}", taxNo, StringUtil.describeBean(list));
        // The whole list is re-serialized even when no item changed or no invoiceLimit item
        // exists, so the result is always this JSON string after a non-qd split match.
        response.setResult(JsonUtils.writeObjectToFastJson(list));
    }

    @Override
    public MsResponse getOrderOptimalMatchConfig(@RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        xlogPoint(msConfigQueryRequest);
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);

        Long groupId = msConfigQueryRequest.getSellerGroupId();
        // A missing or zero seller group falls back to the group of the current UserInfo.
        if (groupId == null || groupId == 0L) {
            groupId = userInfoHolder.get().getGroupId();
        }
        Integer apiVersion = msConfigQueryRequest.getApiVersion();
        if (null == apiVersion) {
            // Unlike the other endpoints, the default version 3 is written back to the request, so
            // the copies made below carry it and the version check near the end sees 3.
            msConfigQueryRequest.setApiVersion(3);
        }

        // Only the first page of five active (status 1, flag 1) BILL objects for the group is
        // requested, and only the first entry's type is used.
        MsMataDataQueryRequest dataQueryRequest = new MsMataDataQueryRequest();
        dataQueryRequest.setGroupId(groupId);
        dataQueryRequest.setObjCode(ObjCodeEnum.BILL.getObjCode());
        dataQueryRequest.setPageNo(1);
        dataQueryRequest.setPageSize(5);
        dataQueryRequest.setObjStatus(1);
        dataQueryRequest.setObjFlag(1);
        String salesBillType = getSalesBillType(dataQueryRequest);
        if (CommonTools.isEmpty(salesBillType)) {
            // An empty sales bill type ends the call with an OK response and a null result. This
            // happens before configTypeList is validated.
            return MsResponse.ok(null);
        }
        msConfigQueryRequest.setSalesbillType(salesBillType);
        // Every per-type query is forced to the AR business bill type and the resolved seller
        // group.
        msConfigQueryRequest.setBusinessBillType(BusinessBillType.AR.value());
        msConfigQueryRequest.setSellerGroupId(groupId);
        MsResponse msResponse = new MsResponse();
        if (CollectionUtils.isEmpty(msConfigQueryRequest.getConfigTypeList())) {
            msResponse.setCode(Response.Fail);
            // The message formats the single configType field, although the check is on
            // configTypeList.
            msResponse.setMessage(String.format("规则配置类型%s有误.", msConfigQueryRequest.getConfigType()));
            return msResponse;
        }
        // 对出参集合进行初始化
        List<MsResponse> msResponseList;
        if (msConfigQueryRequest.getConfigTypeList().size() == 1) {
            // Each type gets its own copy, because getOptimalMatchConfig mutates the request
            // (issuer, status) and the copies may run concurrently.
            MsConfigQueryRequest tempRequest = configConverter.copy(msConfigQueryRequest);
            tempRequest.setConfigType(msConfigQueryRequest.getConfigTypeList().get(0));
            MsResponse response = this.getOptimalMatchConfig(tempRequest);
            response.setSalesbillType(salesBillType);
            // Responses with a code other than OK are dropped, so one failed type does not fail
            // the others.
            msResponseList = Response.OK.equals(response.getCode()) ? Lists.newArrayList(response) : Lists.newArrayList();
        } else {
            // 获取匹配最优规则线程池
            Executor executor = threadPoolConfig.ruleCompletableFutureThreadPool();
            // 拷贝主线程中的UserInfo信息，保证CompletableFuture线程中与此次请求的UserInfo信息相同
            UserInfo finalUserInfo = userInfoHolder.get();
            List<CompletableFuture<MsResponse>> completableFutureList = Lists.newArrayList();

            msConfigQueryRequest.getConfigTypeList().forEach(r -> {
                MsConfigQueryRequest tempRequest = configConverter.copy(msConfigQueryRequest);
                tempRequest.setConfigType(r);
                completableFutureList.add(CompletableFuture.supplyAsync(() -> {
                    try {
                        userInfoHolder.put(finalUserInfo);
                        return this.getOptimalMatchConfig(tempRequest);
                    } finally {
                        userInfoHolder.clearContext();
                    }
                }, executor));
            });
            CompletableFuture.allOf(completableFutureList.toArray(new CompletableFuture[0])).join();
            // Results keep configTypeList order, and non-OK responses are filtered out.
            msResponseList = completableFutureList.stream().map(r -> {
                MsResponse response = r.join();
                response.setSalesbillType(salesBillType);
                return Response.OK.equals(response.getCode()) ? response : null;
            }).filter(Objects::nonNull).collect(Collectors.toList());
        }
        // 配置项查询未配置
        if (CollectionUtils.isEmpty(msResponseList)) {
            msResponse.setSalesbillType(salesBillType);
            msResponse.setCode(Response.Fail);
            msResponse.setMessage("规则配置查询结果为空");
            return msResponse;
        }
        // 对查询结果进行封装
        msResponse = msResponseList.get(0);
        if (1 == msConfigQueryRequest.getApiVersion() || 3 == msConfigQueryRequest.getApiVersion()
                || msConfigQueryRequest.getApiVersion() == null) {
            List<MsConfigItemBean> allItemList = new ArrayList<>();
            for (MsResponse response : msResponseList) {
                // Each result is cast to String, so every per-type result must be JSON text of an
                // item list.
                String itemListString = (String) response.getResult();
                List<MsConfigItemBean> itemList = JsonUtils.writeJsonToListObject(itemListString, MsConfigItemBean.class);
                log.info("@itemList {}", JsonUtils.writeObjectToFastJson(itemList));
                allItemList.addAll(itemList);
            }
            // Items from all config types go into one list, and a single parse turns them into one
            // rule object.
            SysInfoRuleDTO baseRuleBean = sysInfoRuleParser.parse(allItemList);
            msResponse.setResult(baseRuleBean);
        }

        return msResponse;
    }


    /**
     * When the adapter is open for the group, the first adapter business object with objFlag 1 is
     * used; otherwise the first metadata entity is used. An empty string means nothing was found,
     * which the caller treats as empty.
     */
    private String getSalesBillType(MsMataDataQueryRequest dataQueryRequest) {
        if (adapterConfig.isAdapterOpen(dataQueryRequest.getGroupId())) {
            List<MsBusinessObjBean> typeList = adapterService.getBizorderTypeList(dataQueryRequest.getGroupId(), false);
            if (CollectionUtils.isEmpty(typeList)) {
                return "";
            }
            Optional<MsBusinessObjBean> first = typeList.stream().filter(item -> item.getObjFlag() == 1).findFirst();
            if (first.isPresent()) {
                return first.get().getObjType();
            }
            return "";
        } else {
            List<CfgBusinessObjEntity> cfgBusinessObjEntities = configMetaDataService.queryMetaDataList(dataQueryRequest);
            if (CollectionUtils.isEmpty(cfgBusinessObjEntities)) {
                return "";
            }
            return cfgBusinessObjEntities.get(0).getObjType();
        }
    }


    /**
     * Returns the matched config as a bean rather than JSON, and applies no invoice-limit
     * rewriting. Only apiVersion 3 or null reaches the service; any other version gives a null
     * bean and a Fail code with no message. Callers are expected to have normalized the issuer
     * first.
     */
    public MsResponse<MsConfigBean> getOptimalMatchConfigNew(MsConfigQueryRequest msConfigQueryRequest) {
        if (log.isInfoEnabled()) {
            log.info("@getOptimalMatchConfig invoiceTypeList====> " + String.valueOf(msConfigQueryRequest.getInvoiceType()));
        }
        MsResponse<MsConfigBean> msResponse = new MsResponse<>();
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(msConfigQueryRequest.getConfigType());
        if (null != configTypeEnum && configTypeEnum.getConfigType() != 0) {
            msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
            Integer apiVersion = msConfigQueryRequest.getApiVersion();
            if (null == apiVersion) {
                apiVersion = 3;
            }
            log.info("getOptimalMatchConfig msConfigQueryRequest {}", StringUtil.describeBean(msConfigQueryRequest));
            MsConfigBean msConfigBean;
            switch (apiVersion) {
                case 3:
                    msConfigBean = this.configBizConfigService.getOptimalMatchConfigWithAttrNew(msConfigQueryRequest);
                    break;
                default:
                    msConfigBean = null;
                    break;
            }
            msResponse.setCode(msConfigBean == null ? Response.Fail : Response.OK);
            msResponse.setResult(msConfigBean);
            log.info("getOptimalMatchConfig response {}", StringUtil.describeBean(msResponse.getResult()));
        } else {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(String.format("规则配置类型%s有误.", msConfigQueryRequest.getConfigType()));
        }
        return msResponse;
    }


    /**
     * Only apiVersion 5 asks the facade for the email-scenario config. Every other valid version,
     * including the default 3, returns OK with a null result.
     */
    @Override
    public MsResponse<String> getOptimalMatchConfigList(@ApiParam(value = "查询匹配最优配置规则") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        xlogPoint(msConfigQueryRequest);
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);

        MsResponse<String> msResponse = new MsResponse<>();
        ConfigTypeEnum configTypeEnum = ConfigTypeEnum.getConfigTypeByValue(msConfigQueryRequest.getConfigType());
        if (null != configTypeEnum && configTypeEnum.getConfigType() != 0) {
            msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
            Integer apiVersion = msConfigQueryRequest.getApiVersion();
            if (null == apiVersion) {
                apiVersion = 3;
            }
            String resultJson = null;
            switch (apiVersion) {
                case 5:
                    resultJson = configMatchingFacade.getOptimalMatchConfigForEmail(msConfigQueryRequest);
                    break;
            }

            msResponse.setCode(Response.OK);
            msResponse.setResult(resultJson);

        } else {
            msResponse.setCode(Response.Fail);
            msResponse.setMessage(String.format("规则配置类型%s有误.", msConfigQueryRequest.getConfigType()));
        }
        return msResponse;
    }

    @Override
    public MsResponse<List<InvoiceInfoRuleDTO>> getSellerIssueInfoConfig(@ApiParam(value = "票面信息获取") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        xlogPoint(msConfigQueryRequest);
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        MsResponse<List<InvoiceInfoRuleDTO>> msResponse = new MsResponse<>();
        msResponse.setResult(configMatchingFacade.getSellerIssueInfoConfig(msConfigQueryRequest));
        return msResponse;
    }

    @Override
    public MsResponse<List<MsConfigBean>> getConfigByTenantId(@RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        xlogPoint(msConfigQueryRequest);
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        return configBizConfigService.getConfigByTenantId(msConfigQueryRequest);
    }

    @Override
    public MsResponse<Boolean> getAllowAddIssuerConfig(@ApiParam(value = "查询添加开票人权限（页面开具、红冲场景）") @RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        IssuerParamUtils.changeIssuer(msConfigQueryRequest);
        MsResponse<Boolean> msResponse = new MsResponse<Boolean>();
        msResponse.setCode(Response.OK);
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

    /**
     * 记录xlog打点
     */
    @SuppressWarnings({"rawtypes"})
    public void xlogPoint(MsConfigQueryRequest msConfigQueryRequest) {
        try {
            LogContext.setLogPoint("apiVersion", msConfigQueryRequest.getApiVersion());
            LogContext.setLogPoint("configType", msConfigQueryRequest.getConfigType());
            LogContext.setLogPoint("configTypeDesc", ConfigTypeEnum.of(msConfigQueryRequest.getConfigType()).getConfigTypeDesc());
            LogContext.setLogPoint("sysOrgId", msConfigQueryRequest.getSysOrgId());
            // List fields are joined with single spaces, e.g. [1, 3] becomes "1 3", and a null
            // list records null.
            final String configTypeList = Optional.ofNullable(msConfigQueryRequest.getConfigTypeList())
                    .map(types -> types.stream().map(String::valueOf).collect(Collectors.joining(" "))).orElse(null);
            LogContext.setLogPoint("configTypeList", configTypeList);
            LogContext.setLogPoint("taxInvoiceSource", msConfigQueryRequest.getTaxInvoiceSource());
            final String invoiceType = Optional.ofNullable(msConfigQueryRequest.getInvoiceType())
                    .map(types -> types.stream().map(String::valueOf).collect(Collectors.joining(" "))).orElse(null);
            LogContext.setLogPoint("invoiceType", invoiceType);
            LogContext.setLogPoint("businessBillType", msConfigQueryRequest.getBusinessBillType());
            LogContext.setLogPoint("salesbillType", msConfigQueryRequest.getSalesbillType());
            final String salesbillTypes = Optional.ofNullable(msConfigQueryRequest.getSalesbillTypes())
                    .map(types -> types.stream().map(String::valueOf).collect(Collectors.joining(" "))).orElse(null);
            LogContext.setLogPoint("salesbillTypes", salesbillTypes);
            LogContext.setLogPoint("sellerGroupId", msConfigQueryRequest.getSellerGroupId());
            LogContext.setLogPoint("sellerTaxNo", msConfigQueryRequest.getSellerNo());
            LogContext.setLogPoint("purchaserTaxNo", msConfigQueryRequest.getPurchaserTaxNo());
        } catch (final Exception ex) {
            log.warn("xlogPoint error", ex);
        }
    }

    @Override
    public Response<MsConfigWithActualItemDto> getOptimalMatchConfigActualItem(@RequestBody final MsConfigQueryRequest msConfigQueryRequest) {
        final MsResponse<MsConfigBean> msResponse = getOptimalMatchConfigNew(msConfigQueryRequest);
        if (!Response.OK.equals(msResponse.getCode())) {
            return Response.from(Response.Fail, msResponse.getMessage(), null);
        }
        final MsConfigBean result = msResponse.getResult();
        final MsConfigWithActualItemDto dto = configConverter.convertBeanToActualItemDto(result);
        final ConfigTypeEnum configTypeEnum = ConfigTypeEnum.of(msConfigQueryRequest.getConfigType());
        switch (configTypeEnum) {
            case SMART_MATCH_CONFIG_TYPE:
                // The parsed smart-match settings are attached to the DTO built from the bean's
                // common fields.
                final MsConfigWithActualItemDto.SmartMatchConfig smartMatchConfig = configItemParser.smartMatchConfigParse(result.getItemList());
                dto.setSmartMatchConfig(smartMatchConfig);
                return Response.from(Response.OK, "成功", dto);
            default:
                throw new RuntimeException("未支持的配置类型");
        }
    }

    @Override
    public MsResponse getBestMatchConfig(@RequestBody MsConfigQueryRequest msConfigQueryRequest) {
        return getOptimalMatchConfig(msConfigQueryRequest);
    }

    @Override
    public Response<List<MsConfigWithActualItemDto>> getOptimalMatchConfigActualItemSmart(@RequestBody final MsConfigQueryRequest msConfigQueryRequest) {
        final Response<MsConfigWithActualItemDto> response = getOptimalMatchConfigActualItem(msConfigQueryRequest);
        return Response.from(response.getCode(), response.getMessage(), response.getResult() == null ? null : Lists.newArrayList(response.getResult()));
    }
}
