/*
 * Looks up invoice rule, metadata, terminal, device and issuer settings from remote config
 * clients, parses the raw replies into typed rule beans, and memoizes most lookups with Spring
 * caching under one cache name. Most `@Cacheable` keys are built from the method name or the
 * `cfgApiVersion` prefix plus the arguments' string forms, so changing `cfgApiVersion` starts a
 * fresh key space for the version-prefixed methods. Internal calls that must hit the cache go
 * through the lazily injected self-reference, not `this`. Batch system-config lookups add a
 * short-lived Redis map cache on top, and issuer selection keeps a per-tax-number rotation counter
 * in Redis guarded by a Redisson lock.
 */
package com.calnelor.seller.invoice.cache;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.OrdSalesbillVO;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoRecord;
import com.calnelor.seller.config.client.model.AllElectricIssuerRequest;
import com.calnelor.seller.config.client.model.AllElectricQualificationData;
import com.calnelor.seller.config.client.model.BuildCertificateRequest;
import com.calnelor.seller.config.client.model.EmailConfigEntity;
import com.calnelor.seller.config.client.model.MsCommonUserInfo;
import com.calnelor.seller.config.client.model.MsConfigBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemResponse;
import com.calnelor.seller.config.client.model.MsConfigQueryData;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigQueryRequestWithUserInfo;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.MsConfigTemialAuthQueryRequest;
import com.calnelor.seller.config.client.model.MsDeviceInfo;
import com.calnelor.seller.config.client.model.MsGroupTypeBean;
import com.calnelor.seller.config.client.model.MsGroupTypeResponse;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMetadataItemResponse;
import com.calnelor.seller.config.client.model.MsQueryDeviceResponse;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResult;
import com.calnelor.seller.config.client.model.QueryAllElectricQualificationRequest;
import com.calnelor.seller.config.client.model.QueryRemarkLimitData;
import com.calnelor.seller.config.client.model.QueryRemarkLimitRequest;
import com.calnelor.seller.config.client.model.RemarkLimitData;
import com.calnelor.seller.config.client.parse.BaseRuleBean;
import com.calnelor.seller.config.client.parse.bean.InvoiceInfoRuleDTO;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.config.client.parse.impl.InvoiceSplitParser;
import com.calnelor.seller.invoice.client.ConfigApiClient;
import com.calnelor.seller.invoice.client.ConfigDeviceClient;
import com.calnelor.seller.invoice.client.ConfigTerminalApiClient;
import com.calnelor.seller.invoice.client.InvoiceSplitConfigApiClient;
import com.calnelor.seller.invoice.client.MetaApiClient;
import com.calnelor.seller.invoice.client.model.operation.InvoiceOperationInfo;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.TaxWareRemarkIssueType;
import com.calnelor.seller.invoice.converters.MsConfigQueryRequestMapper;
import com.calnelor.seller.invoice.converters.SellerConfigConverter;
import com.calnelor.seller.invoice.helper.SysConfigExtParser;
import com.calnelor.seller.invoice.helper.parser.InvoiceOperationConfigParser;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.redisson.api.RBucket;
import org.redisson.api.RLock;
import org.redisson.api.RMapCache;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class LocalConfigMetadataCacheManager {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private final static String CACHE_NAME = "PHOENIX_SELLER_INVOICE_CACHE";

    private final InvoiceSplitConfigApiClient invoiceSplitConfigClient;
    private final SysConfigExtParser sysConfigExtParser;
    private final ConfigApiClient configApiClient;
    private final MetaApiClient metaApiClient;
    private final InvoiceSplitParser invoiceSplitParser;
    private final InvoiceOperationConfigParser invoiceOperationConfigParser;
    private final ConfigDeviceClient configDeviceClient;
    private final ConfigTerminalApiClient configTerminalApiClient;
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    private final SellerConfigConverter sellerConfigConverter;
    private final RedissonClient redissonClient;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final IDGenerator idGenerator;
    private final MsConfigQueryRequestMapper msConfigQueryRequestMapper;

    /**
     * All collaborators come in through constructor injection. The only exception is
     * `cfgApiVersion`, which is field-injected after construction.
     */
    public LocalConfigMetadataCacheManager(InvoiceSplitConfigApiClient invoiceSplitConfigClient, SysConfigExtParser sysConfigExtParser, ConfigApiClient configApiClient, MetaApiClient metaApiClient, InvoiceSplitParser invoiceSplitParser, InvoiceOperationConfigParser invoiceOperationConfigParser, ConfigDeviceClient configDeviceClient, ConfigTerminalApiClient configTerminalApiClient, @Lazy LocalConfigMetadataCacheManager localConfigMetadataCacheManager, SellerConfigConverter sellerConfigConverter, RedissonClient redissonClient, SellerInvoiceProperties sellerInvoiceProperties, IDGenerator idGenerator, MsConfigQueryRequestMapper msConfigQueryRequestMapper) {
        this.invoiceSplitConfigClient = invoiceSplitConfigClient;
        this.sysConfigExtParser = sysConfigExtParser;
        this.configApiClient = configApiClient;
        this.metaApiClient = metaApiClient;
        this.invoiceSplitParser = invoiceSplitParser;
        this.invoiceOperationConfigParser = invoiceOperationConfigParser;
        this.configDeviceClient = configDeviceClient;
        this.configTerminalApiClient = configTerminalApiClient;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.sellerConfigConverter = sellerConfigConverter;
        this.redissonClient = redissonClient;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.idGenerator = idGenerator;
        this.msConfigQueryRequestMapper = msConfigQueryRequestMapper;
    }

    /**
     * Public so the SpEL cache keys can read it through `#root.target`. The current API version
     * therefore becomes part of the key of `querySysInfoConfig` and `queryInvoiceInfoRuleDTO`.
     */
    public Integer getCfgApiVersion() {
        return cfgApiVersion;
    }

    /**
     * Falls back to 3 when the property is absent. Of the versions handled here, only 1 and 3
     * yield a parsed bean in `wrapConfigQueryResponse`.
     */
    @Value("${bill.cfg.api.version:3}")
    private Integer cfgApiVersion;

    /**
     * 根据条件获取红冲作废规则配置
     *
     * @param msConfigQueryRequest
     * @return
     */
    public InvoiceOperationInfo getInvoiceOperationConfig(MsConfigQueryRequest msConfigQueryRequest) {
        logger.info("getInvoiceOperationInfoConfigRequest:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        // Not cached, so every call reaches the remote config service. The result is expected to
        // be a JSON string holding a list of config items.
        MsResponse msResponse = invoiceSplitConfigClient.getOptimalMatchConfig(msConfigQueryRequest);
        logger.debug("getInvoiceOperationInfoConfigResponse:{}", JsonUtils.writeObjectToFastJson(msResponse));
        // A response is treated as usable only when it is non-null, its code differs from
        // `Response.Fail`, and it carries a result. Any other case falls through to the warning
        // and a null return.
        if (null != msResponse && Response.Fail.intValue() != msResponse.getCode() && null != msResponse.getResult()) {
            String itemListString = (String) msResponse.getResult();
            // The JSON list is parsed into item beans, and `invoiceOperationConfigParser` turns
            // them into a single `InvoiceOperationInfo`.
            List<MsConfigItemBean> itemList = StringUtils.writeFastJsonToListObject(itemListString, MsConfigItemBean.class);
            return invoiceOperationConfigParser.parse(itemList);
        }
        logger.warn("获取红冲作废原因.为空");
        return null;
    }

    /**
     * 根据条件获取系统规则配置
     *
     * @param configRequestModel
     * @param configTypeEnum
     * @return
     */
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.target.getCfgApiVersion() + '_' + #root.args[0].toString()+#root.args[1]")
    public SysConfigExtBean querySysInfoConfig(ConfigRequestModel configRequestModel, ConfigTypeEnum configTypeEnum) {
        // Copies the model into a query request and stamps the config type taken from the enum.
        MsConfigQueryRequest msConfigQueryRequest = getMsConfigQueryRequest(configRequestModel, configTypeEnum);
        // A model API version of 0 is replaced by the configured `cfgApiVersion` (default 3), so
        // that `wrapConfigQueryResponse` below receives a version it can parse.
        if (configRequestModel.getApiVersion() == 0) {
            msConfigQueryRequest.setApiVersion(cfgApiVersion);
        }
        logger.info("getSysInfoConfigRequest:{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        MsResponse msResponse = invoiceSplitConfigClient.getOptimalMatchConfig(msConfigQueryRequest);
        logger.debug("getSysInfoConfigResponse:{}", JsonUtils.writeObjectToFastJson(msResponse));
        // The version passed on is the one on the request after the override. A request left at a
        // version other than 1 or 3 yields null even when the service replied successfully.
        if (null != msResponse && Response.Fail.intValue() != msResponse.getCode() && null != msResponse.getResult()) {
            return wrapConfigQueryResponse(msConfigQueryRequest.getApiVersion(), msResponse);
        }
        logger.warn("获取系统规则配置项为空.");
        return null;
    }

    /**
     * Key example: with version 3, group id 42 and tax number "T1", the key is "3_42T1". There is
     * no method-name prefix, so the key relies on the version prefix and the argument shapes
     * alone.
     */
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.target.getCfgApiVersion()+'_'+#root.args[0]+#root.args[1]")
    public List<InvoiceInfoRuleDTO> queryInvoiceInfoRuleDTO(Long sellerGroupId, String sellerTaxNo) {
        MsConfigQueryRequest queryRequest = new MsConfigQueryRequest();
        queryRequest.setSellerGroupId(sellerGroupId);
        queryRequest.setSellerTaxNo(sellerTaxNo);
        MsResponse<List<InvoiceInfoRuleDTO>> result = invoiceSplitConfigClient.getSellerIssueInfoConfig(queryRequest);
        logger.info("result {}",JsonUtils.writeObjectToFastJson(result));
        // Returns the service result as is, with no code check. A failed reply whose result is
        // null is returned as null.
        return result.getResult();
    }

    /**
     * Parses the response only for API versions 1 and 3. The JSON item list goes through
     * `sysConfigExtParser`, and the `BaseRuleBean` it returns is cast to `SysConfigExtBean`. Any
     * other version leaves the result null.
     */
    private SysConfigExtBean wrapConfigQueryResponse(Integer apiVersion, MsResponse msResponse) {
        SysConfigExtBean result = null;
        // The literal is on the left, so `apiVersion` is unboxed for the comparison.
        if (1 == apiVersion || 3 == apiVersion) {
            String itemListString = (String) msResponse.getResult();
            List<MsConfigItemBean> itemList = StringUtils.writeFastJsonToListObject(itemListString, MsConfigItemBean.class);
            BaseRuleBean baseRuleBean = sysConfigExtParser.parse(itemList);
            result = (SysConfigExtBean) baseRuleBean;
        }
        return result;
    }

    /**
     * Builds the query from a `ConfigRequestModel`. Bulk property copying runs first, then
     * selected fields are set explicitly, so those explicit values win over whatever the bulk copy
     * produced.
     */
    private MsConfigQueryRequest getMsConfigQueryRequest(ConfigRequestModel configRequestModel, ConfigTypeEnum configTypeEnum) {
        Integer configType = configTypeEnum.getConfigType();
        MsConfigQueryRequest request = new MsConfigQueryRequest();
        // `copyProperties` runs before the explicit setters below. Reversing the order would let
        // the bulk copy overwrite the config type taken from the enum.
        BeanUtils.copyProperties(configRequestModel, request);
        request.setSalesbillType(configRequestModel.getSalesbillType());
        request.setConfigType(configType);
        request.setSellerTaxNo(configRequestModel.getSellerTaxNo());
        request.setPurchaserTaxNo(configRequestModel.getPurchaserTaxNo());
        return request;
    }

    /**
     * 根据条件查询支持发票项信息
     *
     * @param sellerId
     * @param purchaserGroupId
     * @param ruleId
     * @return
     */
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.methodName+#root.args[0]+#root.args[1]+#root.args[2]")
    public MsConfigResponse queryConfigRule(Long sellerId, Long purchaserGroupId, Long ruleId) {
        // Queries a single config by id on behalf of a synthetic user. Key example: seller 12,
        // purchaser group 5, rule 34 gives "queryConfigRule12534".
        MsConfigQueryRequestWithUserInfo request = new MsConfigQueryRequestWithUserInfo();
        request.setConfigId(ruleId);
        MsCommonUserInfo msCommonUserInfo = new MsCommonUserInfo();
        // A fixed user id of 1 is sent with every request from this method.
        msCommonUserInfo.setUserId(1L);

        // The seller id takes precedence, and the purchaser group id is used only when the seller
        // id is null.
        msCommonUserInfo.setGroupId(sellerId != null ? sellerId : purchaserGroupId);
        request.setUserInfo(msCommonUserInfo);
        MsConfigResponse msConfigResponse = configApiClient.queryConfigRule(request);
        return msConfigResponse;
    }

    /**
     * 根据条件获取拆票规则配置
     *
     * @param ordSalesbillVO
     * @return
     */
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.args[0] + #root.methodName")
    public BaseRuleBean getInvoiceSplitRule(OrdSalesbillVO ordSalesbillVO) {
        // A null bill short-circuits to null before any request is built. The cache key is the
        // bill's `toString` followed by the method name, so key stability depends on
        // `OrdSalesbillVO.toString`.
        if (Objects.isNull(ordSalesbillVO)) {
            logger.warn("getInvoiceSplitRule ordSalesbillVO is null");
            return null;
        }
        // Builds a split-rule query from the bill's seller, purchaser, type and extension fields,
        // with the config type fixed to `SPLIT_CONFIG_TYPE`.
        MsConfigQueryRequest msConfigQueryRequest = getSplitAndMergeConfigRuleRequest(ordSalesbillVO,
                ConfigTypeEnum.SPLIT_CONFIG_TYPE);
        MsResponse msResponse;
        // Any exception from the remote call is logged and rethrown as a `RuntimeException` naming
        // the bill's salesbill id. The original exception is not attached as the cause.
        try {
            logger.info("拆票获取拆票规则request,{}",JsonUtils.writeObjectToJson(msConfigQueryRequest));
            msResponse = invoiceSplitConfigClient.getOptimalMatchConfig(msConfigQueryRequest);
        } catch (Exception e) {
            logger.warn("getInvoiceSplitRule--exception msg:{}", e.getMessage());
            throw new RuntimeException(String.format("单据【%s】获取最优规则配置项为空.", ordSalesbillVO.getSalesbillId()));
        }
        // A null response, a null result, or a code equal to `Response.Fail` counts as "no rule
        // found" and returns null instead of throwing.
        if (Objects.isNull(msResponse) || Objects.isNull(msResponse.getResult())
                || msResponse.getCode() == Response.Fail.intValue()) {
            logger.warn("获取最优拆分规则配置项为空.");
            return null;
        }
        String itemListString = (String) msResponse.getResult();
        // The result is a JSON string holding the item list; `invoiceSplitParser` folds those
        // items into a single rule bean.
        List<MsConfigItemBean> itemList = JsonUtils.writeJsonToListObject(itemListString, MsConfigItemBean.class);
        return invoiceSplitParser.parse(itemList);
    }

    /**
     * Field-by-field mapping from the sales bill to a config query. A single non-null invoice type
     * is wrapped in a one-element list, and a null invoice type stays null.
     */
    private MsConfigQueryRequest getSplitAndMergeConfigRuleRequest(OrdSalesbillVO source, ConfigTypeEnum configTypeEnum) {
        MsConfigQueryRequest target = new MsConfigQueryRequest();
        //单据类别
        target.setBusinessBillType(source.getBusinessBillType());
        //集团业务类别
        target.setSalesbillType(source.getSalesbillType());
        //集团id
        target.setSellerGroupId(source.getSellerGroupId());
        //销方名称
        target.setSellerName(source.getSellerName());
        //销方纳税人识别号
        target.setSellerTaxNo(source.getSellerTaxNo());
        //销方单位内码
        target.setSellerNo(source.getSellerNo());
        //购方集团id
        target.setPurchaserGroupId(source.getPurchaserGroupId());
        //购方名称
        target.setPurchaserName(source.getPurchaserName());
        //购方纳税人识别号
        target.setPurchaserTaxNo(source.getPurchaserTaxNo());
        //购方单位内码
        target.setPurchaserNo(source.getPurchaserNo());
        //蓝字用户选择
        target.setInvoiceType(source.getInvoiceType() == null ? null : Lists.newArrayList(source.getInvoiceType()));
        //规则类型
        target.setConfigType(configTypeEnum.getConfigType());

        // The tax invoice source and extension fields ext1 to ext25 are copied one to one, so rule
        // matching can consider them.
        target.setTaxInvoiceSource(source.getTaxInvoiceSource());
        target.setExt1(source.getExt1());
        target.setExt2(source.getExt2());
        target.setExt3(source.getExt3());
        target.setExt4(source.getExt4());
        target.setExt5(source.getExt5());
        target.setExt6(source.getExt6());
        target.setExt7(source.getExt7());
        target.setExt8(source.getExt8());
        target.setExt9(source.getExt9());
        target.setExt10(source.getExt10());
        target.setExt11(source.getExt11());
        target.setExt12(source.getExt12());
        target.setExt13(source.getExt13());
        target.setExt14(source.getExt14());
        target.setExt15(source.getExt15());
        target.setExt16(source.getExt16());
        target.setExt17(source.getExt17());
        target.setExt18(source.getExt18());
        target.setExt19(source.getExt19());
        target.setExt20(source.getExt20());
        target.setExt21(source.getExt21());
        target.setExt22(source.getExt22());
        target.setExt23(source.getExt23());
        target.setExt24(source.getExt24());
        target.setExt25(source.getExt25());

        return target;
    }

    /**
     * Batch variant of the split-rule lookup, and not cached. Items from all requested configs
     * come back in one flat list and are regrouped by `configId` before parsing.
     */
    public List<InvoiceSplitrRuleDTO> getInvoiceSplitRuleDTO(List<Long> ruleIds) {
        MsConfigItemBatchQueryRequest itemRequest = new MsConfigItemBatchQueryRequest();
        itemRequest.setConfigIds(ruleIds);
        MsConfigItemResponse itemResponse = configApiClient.batchQueryConfigDetailRule(itemRequest);
        List<MsConfigItemBean> result = itemResponse.getResult();
        List<InvoiceSplitrRuleDTO> splitRuleDTOs = new ArrayList<>();
        if (!CollectionUtils.isEmpty(result)) {
            // Grouping by `configId` produces one parsed DTO per config id. The output follows the
            // map's iteration order, not the order of `ruleIds`. An empty or null item list yields
            // an empty list.
            Map<Long, List<MsConfigItemBean>> splitRulesMap = result.stream().collect(Collectors.groupingBy(MsConfigItemBean::getConfigId));
            splitRulesMap.values().forEach(splitRules -> {
                splitRuleDTOs.add(invoiceSplitParser.parse(splitRules));
            });
        }
        return splitRuleDTOs;
    }

    /**
     * 根据条件查询开票规则信息
     *
     * @param ruleId
     * @return
     */
    public InvoiceSplitrRuleDTO getInvoiceSplitRuleDTO(Long ruleId) {
        // Goes through the proxy so the `@Cacheable` `getInvoiceSplitRule(Long)` is served from
        // the cache after the first lookup for a rule id.
        MsConfigItemResponse ruleItemResp = localConfigMetadataCacheManager.getInvoiceSplitRule(ruleId);
        if (null != ruleItemResp) {
            if (!CollectionUtils.isEmpty(ruleItemResp.getResult())) {
                return invoiceSplitParser.parse(ruleItemResp.getResult());
            }
        }
        return null;
    }

    /**
     * 根据规则id查询拆票规则明细
     *
     * @param ruleId
     * @return
     */
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.methodName+#root.args[0]")
    public MsConfigItemResponse getInvoiceSplitRule(Long ruleId) {
        // A null rule id returns null without calling the service. The cache key is the method
        // name plus the id, for example "getInvoiceSplitRule34".
        if (ruleId == null) {
            return null;
        }
        MsConfigItemQueryRequest itemRequest = new MsConfigItemQueryRequest();
        itemRequest.setConfigId(String.valueOf(ruleId));
        return configApiClient.queryConfigDetailRule(itemRequest);
    }

    /**
     * 获取备注最大长度
     *
     * @param ruleId
     * @param invoiceType
     * @return
     */
    public int getRemarkMaxLength(Long ruleId, String invoiceType) {
        // -1 marks "no custom size". It is the starting value for the case where the rule has no
        // positive custom size.
        int customRemarkSize = -1;
        InvoiceSplitrRuleDTO splitRUleDTO = getInvoiceSplitRuleDTO(ruleId);
        // A positive custom size from the split rule is capped by invoice type. For example, 300
        // on an `ELECTRONIC` invoice becomes 250, 300 on any other type becomes 230, and 200 on a
        // non-electronic invoice stays 200.
        if (splitRUleDTO != null && splitRUleDTO.getCustomRemarkSize() != null && (splitRUleDTO.getCustomRemarkSize() > 0)) {
            customRemarkSize = splitRUleDTO.getCustomRemarkSize();
            if (InvoiceType.ELECTRONIC.value().equals(invoiceType)) {
                if (customRemarkSize > 250) {
                    customRemarkSize = 250;
                }
            } else {
                if (customRemarkSize > 230) {
                    customRemarkSize = 230;
                }
            }
            return customRemarkSize;
        } else {
            // This branch is reached when the rule is missing or its size is null or not positive.
            // It falls back to fixed defaults: 130 for `ELECTRONIC`, 168 otherwise.
            if (customRemarkSize == -1) {
                if (InvoiceType.ELECTRONIC.value().equals(invoiceType)) {
                    customRemarkSize = 130;
                } else {
                    customRemarkSize = 168;
                }
            }
            return customRemarkSize;
        }
    }

    // 查询集团分类
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.methodName + #root.args[0] + #root.args[1]")
    public List<MsGroupTypeBean> queryGroupObjType(Long groupId, String objCode) {
        // Fetches the group's object-type classification for an object code. The result is cached
        // per method name plus group id and object code.
        MsMataDataQueryRequest request = new MsMataDataQueryRequest();
        request.setGroupId(groupId);
        request.setObjCode(objCode);
        logger.debug("================queryGroupObjType-{}==============================================", request);
        MsGroupTypeResponse response = metaApiClient.queryGroupObjType(request);
        logger.debug("=================metadataItemResult-{}===========================================", JsonUtils.writeObjectToFastJson(response.getResult()));
        return response.getResult();
    }

    // 查询单据类型选项配置
    public String getSalesBillTypeId(List<MsGroupTypeBean> groupTypeBeans, String salesBillType) {
        // An empty or null bean list yields an empty string, not null.
        if (CollectionUtils.isEmpty(groupTypeBeans)) {
            return "";
        }
        // Linear scan that returns the `objId` of the first bean whose `objType` equals
        // `salesBillType`. An empty string means no match.
        for (int i = 0; i < groupTypeBeans.size(); i++) {
            MsGroupTypeBean msGroupTypeBean = groupTypeBeans.get(i);
            if (salesBillType.equals(msGroupTypeBean.getObjType())) {
                return msGroupTypeBean.getObjId();
            }
        }
        return "";
    }

    /**
     * 通过拆票规则id，获取备注长度
     *
     * @param ruleId
     * @return
     */

    @Cacheable(cacheNames = CACHE_NAME, key = "#root.methodName + #root.args[0]")
    public List<QueryRemarkLimitData> queryRemarkLength(Long ruleId) {
        // Sends the single rule id, as a string, in a one-element list to the device config
        // service.
        try {
            QueryRemarkLimitRequest request = new QueryRemarkLimitRequest();
            request.setSplitRuleIds(Lists.newArrayList(String.valueOf(ruleId)));
            logger.info("queryRemarkLength request: {}", JsonUtils.writeObjectToJson(request));
            Response<List<QueryRemarkLimitData>> response = configDeviceClient.getRemarkLengthBySplitRuleIds(request);
            logger.info("queryRemarkLength response: {}", JsonUtils.writeObjectToJson(response));
            // Only a reply whose code equals `Response.OK` returns its result. Any other code, and
            // any exception caught below, ends in a new empty list.
            if (Response.OK.equals(response.getCode())) {
                return response.getResult();
            }
        } catch (Exception e) {
            logger.error("queryRemarkLength error: {}, {}", ruleId, e.getMessage(), e);
        }
        // An empty list is returned instead of null, so callers can stream the result without a
        // null check.
        return Lists.newArrayList();
    }

    /**
     * 根据设备编码，获取备注字符限制
     * @param deviceUn
     * @return
     */
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.methodName + #root.args[0]")
    public List<RemarkLimitData> queryRemarkLengthByDeviceUn(String deviceUn) {
        // A blank device number returns an empty list without a remote call.
        if (StringUtils.isBlank(deviceUn)) {
            return Lists.newArrayList();
        }
        try {
            logger.info("queryRemarkLengthByDeviceUn deviceUn: {}", deviceUn);
            Response<List<RemarkLimitData>> response = configDeviceClient.getRemarkLengthByDeviceUn(deviceUn);
            logger.info("queryRemarkLengthByDeviceUn response: {}", JsonUtils.writeObjectToJson(response));
            // As in `queryRemarkLength`, only an OK code passes the result through. Failures and
            // exceptions collapse into an empty list.
            if (Response.OK.equals(response.getCode())) {
                return response.getResult();
            }
        } catch (Exception e) {
            logger.error("queryRemarkLengthByDeviceUn error: {}, {}", deviceUn, e.getMessage(), e);
        }
        return Lists.newArrayList();
    }

    /**
     * 通过拆票规则id，获取备注长度
     * @param ruleId 拆票规则id
     * @param deviceUn 设备号
     * @param invoiceType 红冲发票类型
     * @return
     */
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.methodName + #root.args[0] + #root.args[1] + #root.args[2]")
    public Integer getRedRemarkMaxLength(Long ruleId, String deviceUn, String invoiceType) {
        // A null rule id skips the rule lookup. Both helpers are called directly on this instance,
        // so only this method's own combined result goes through the cache, keyed by the method
        // name plus all three arguments.
        List<QueryRemarkLimitData> queryRemarkLimitData = Objects.isNull(ruleId) ? Lists.newArrayList() : queryRemarkLength(ruleId);
        List<RemarkLimitData> remarkLimitData = queryRemarkLengthByDeviceUn(deviceUn);
        // Picks the remark length of the first rule-limit entry whose split rule id equals
        // `ruleId`. Null means no rule-based limit.
        Integer ruleLength = queryRemarkLimitData.stream()
                .filter(r -> r.getSplitRuleId().equals(ruleId))
                .findFirst()
                .map(QueryRemarkLimitData::getRemarkLength)
                .orElse(null);

        // 设备备注取值,按发票类型和红字开具类型匹配
        Integer deviceLimitLength = remarkLimitData.stream()
                .filter(r -> r.getInvoiceType().equals(invoiceType) && TaxWareRemarkIssueType.RED.getValue().equals(r.getIssueType()))
                .findFirst()
                .map(RemarkLimitData::getRemarkLength)
                .orElse(null);

        // Resolution order: with neither limit, the result is 130 for `ELECTRONIC` and 168
        // otherwise. With one limit, that limit is used. With both, the smaller is used. For
        // example, rule 200 and device 150 give 150, and only device 180 gives 180.
        if(Objects.isNull(ruleLength) && Objects.isNull(deviceLimitLength)) {
            // 查询不到则获取系统默认值，电子发票130字符
            if(InvoiceType.ELECTRONIC.value().equals(invoiceType)) {
                return 130;
            } else {
                return 168;
            }
        }

        // 兼容拆票和设备备注字符展示数不一致的情况，取小
        return Objects.isNull(ruleLength)
                ? deviceLimitLength
                : Objects.isNull(deviceLimitLength)
                    ? ruleLength
                    : Math.min(ruleLength, deviceLimitLength);
    }

    /**
     * 获取终端类型
     * @param terminalUn
     * @param deviceUn
     * @return
     */
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.methodName + #root.args[0] + #root.args[1]")
    public Integer getTerminalType(String terminalUn, String deviceUn) {
        // Asks for the given terminal with online-device data included, so that a device attached
        // as the terminal's online device can also match.
        MsQueryTerminalRequest request = new MsQueryTerminalRequest();
        request.setTerminalUns(Lists.newArrayList(terminalUn));
        request.setQueryOnline(true);
        MsQueryTerminalResponse response = configTerminalApiClient.getTerminalList(request);
        // Returns the type of the first terminal whose own device number equals `deviceUn`, or
        // whose online device has that number. A null result, an empty terminal list, or no match
        // gives null.
        return Optional.ofNullable(response.getResult())
                .filter(r -> !CollectionUtils.isEmpty(r.getTerminals()))
                .flatMap(r -> r.getTerminals().stream()
                                .filter(t -> deviceUn.equals(t.getDeviceUn()) || Optional.ofNullable(t.getOnlineDevice())
                                        .filter(s -> deviceUn.equals(s.getDeviceUn()))
                                        .isPresent())
                                .findFirst())
                .map(MsTerminalQueryResponseInfo::getTerminalType)
                .orElse(null);
    }

    /**
     * Uncached pass-through for terminal queries. The request is built by the caller.
     */
    public List<MsTerminalQueryResponseInfo> getTerminalInfoList(MsQueryTerminalRequest request) {
        logger.info("getTerminalInfoList request:{}", JsonUtils.writeObjectToJson(request));
        MsQueryTerminalResponse response = configTerminalApiClient.getTerminalList(request);
        logger.info("getTerminalInfoList response:{}", JsonUtils.writeObjectToJson(response));
        // A null result becomes an empty list. A result whose terminal list is itself null is
        // returned as null.
        return Optional.ofNullable(response.getResult())
                .map(MsTerminalQueryResult::getTerminals)
                .orElse(Lists.newArrayList());
    }

    /**
     * 分机会终端对应的授权设备
     *
     * @param sellerTaxNo 开票销售人税号
     * @param invoiceType 发票类型
     * @return 返回
     */
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.methodName + #root.args[0] + #root.args[1]")
    public MsQueryTerminalResponse getAuthTerminalType(String sellerTaxNo, String invoiceType) {
        // Restricts the query to terminals authorised for the "make" service, for one seller tax
        // number and a single invoice type.
        MsConfigTemialAuthQueryRequest request = new MsConfigTemialAuthQueryRequest();
        request.setSupportService(Lists.newArrayList("make"));
        request.setSellerTaxNo(sellerTaxNo);
        request.setInvoiceType(Lists.newArrayList(invoiceType));
        return configTerminalApiClient.getAuthTerminalList(request);
    }

    @Cacheable(cacheNames = CACHE_NAME, key = "#root.methodName + #root.args[0]")
    public MsDeviceInfo getDeviceInfoByDeviceUn(String deviceUn) {
        // Queries by a one-element device list and keeps the first device returned. A null result
        // or an empty device list gives null.
        MsQueryDeviceResponse response = configTerminalApiClient.getDeviceList(Lists.newArrayList(deviceUn));
        logger.info("getDeviceInfoByDeviceUn response {}", io.geewit.web.utils.JsonUtils.toJson(response));
        if (Objects.nonNull(response.getResult()) && !CollectionUtils.isEmpty(response.getResult().getDevices())) {
            return response.getResult().getDevices().get(0);
        }
        return null;

    }


    /**
     * 取元数据-获取拆分模板
     **/
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.methodName + #root.args[0] + #root.args[1] + #root.args[2]")
    public MsMetadataItemResponse getSplitRuleTemplate(Long groupId, String invoiceType, String salesbillType) {
        // Metadata query under the fixed object code "invoiceSplitConfig". The invoice type goes
        // into `ext1` and the sales bill type into `objType`.
        MsMataDataQueryRequest msMataDataQueryRequest = new MsMataDataQueryRequest();
        msMataDataQueryRequest.setObjCode("invoiceSplitConfig");
        msMataDataQueryRequest.setGroupId(groupId);
        msMataDataQueryRequest.setExt1(invoiceType);
        msMataDataQueryRequest.setObjType(salesbillType);
        return metaApiClient.queryEffctiveMetaData(msMataDataQueryRequest);
    }

    /**
     * 批量查询全电资质情况
     *
     * @param taxNoList
     * @return
     */
    @Cacheable(cacheNames = CACHE_NAME, key = "#root.methodName + #root.args[0]")
    public List<String> checkTaxNoUseAllElectric(List<String> taxNoList) {
        // An empty or null tax-number list returns an empty list without a remote call. Otherwise
        // the cache key uses the list's string form.
        if (CollectionUtils.isEmpty(taxNoList)) {
            return Lists.newArrayList();
        }
        try {
            // Returns the tax numbers the service reports as qualified. A non-OK code, a null
            // result, a null qualified list, or an exception all give an empty list.
            Response<AllElectricQualificationData> response = configTerminalApiClient.queryAllElectricQualification(new QueryAllElectricQualificationRequest(taxNoList));
            return Optional.ofNullable(response)
                    .filter(r -> Response.OK.equals(r.getCode()))
                    .map(Response::getResult)
                    .map(AllElectricQualificationData::getWithQualification)
                    .orElse(Lists.newArrayList());

        } catch (Exception e) {
            logger.error("checkTaxNoUseAllElectric error:{}", e.getMessage(), e);
            return Lists.newArrayList();
        }
    }

    /**
     * 根据条件获取邮箱开票规则配置
     *
     * @return
     */
    public List<EmailConfigEntity> getSendEmailConfigList(InvSellerInvoiceEntity invoice) {
        // Not cached. The email query is built from the invoice by `sellerConfigConverter`, and
        // the list-returning match endpoint is used instead of the single best match.
        MsConfigQueryRequest msConfigQueryRequest = sellerConfigConverter.convertEmailConfig(invoice);
        MsResponse<String> msResponse = invoiceSplitConfigClient.getOptimalMatchConfigList(msConfigQueryRequest);
        if (null != msResponse && Response.Fail.intValue() != msResponse.getCode() && null != msResponse.getResult()) {
            String mailRule = msResponse.getResult();
            logger.info("getSendEmailConfig-mailRule:{}", mailRule);
            // The result string is parsed as a JSON array of email configs. A failed or empty
            // response returns null instead of an empty list.
            return com.calnelor.xplatframework.utils.json.JsonUtils.writeJsonToListObject(mailRule, EmailConfigEntity.class);
        }
        logger.info("获取系统规则配置项为空.");
        return null;
    }

    /**
     * Returns the online issuers for one seller tax number, split by issue type: `_1` holds the
     * "ns" issuers and `_2` the "dppt" issuers, each in service order.
     */
    public Tuple2<List<String>, List<String>> queryOnlineIssuers(String sellerTaxNo, String issuer) {
        AllElectricIssuerRequest request = new AllElectricIssuerRequest();
        request.setTaxNoList(Lists.newArrayList(sellerTaxNo));
        if (StringUtils.isNotBlank(issuer)) {
            request.setIssuer(issuer);
        }
        // Asks only for issuers in online state 1 and disables the permission check. A non-blank
        // issuer narrows the query to that issuer.
        request.setOnLineState(1);
        request.setNeedPermission(false);
        Response<List<AllElectricIssuerInfoRecord>> dataResponse = configTerminalApiClient.queryAllElectricIssuerInfoList(request);
        // The code is compared as an int. A non-OK code or an empty result returns two empty
        // lists, so callers never receive null lists.
        if (dataResponse.getCode() == Response.OK.intValue() && CollectionUtils.isNotEmpty(dataResponse.getResult())) {
            return Tuple.of(
                    dataResponse.getResult().stream()
                            .filter(r -> StringUtils.equals(r.getIssueType(), "ns"))
                            .map(AllElectricIssuerInfoRecord::getIssuer)
                            .collect(Collectors.toList()),
                    dataResponse.getResult().stream()
                            .filter(r -> StringUtils.equals(r.getIssueType(), "dppt"))
                            .map(AllElectricIssuerInfoRecord::getIssuer)
                            .collect(Collectors.toList())
            );
        }
        // New mutable lists are returned, which lets callers sort the chosen list in place.
        return Tuple.of(Lists.newArrayList(), Lists.newArrayList());
    }

    /**
     * 均衡轮询开具方
     *
     * @param sellerTaxNo
     * @param issuer
     * @return
     */
    public Tuple2<String, Boolean> getOnlineIssuerByBalanced(String sellerTaxNo, String issuer, Boolean canSelectNaturalSystem) {
        // 清洗数据
        String checkedIssuer = StringUtils.isNotBlank(issuer) && !"null".equals(issuer) ? issuer : "";

        // 查询自然人方和开票方
        Tuple2<List<String>, List<String>> tupleResult = localConfigMetadataCacheManager.queryOnlineIssuers(sellerTaxNo, checkedIssuer);

        // Starts out true. It becomes false whenever the "dppt" list has to be used instead.
        Boolean isNaturalSystemFlag = true;

        // `queryOnlineIssuers` is called through the proxy, so its two lists come from the cache
        // when an entry exists.
        List<String> onlineIssuerList = tupleResult._1;

        // Switches to the "dppt" list when the "ns" list is empty or the caller disallows
        // natural-system issuers. `canSelectNaturalSystem` is unboxed here, so it must be
        // non-null.
        if (CollectionUtils.isEmpty(onlineIssuerList) || !canSelectNaturalSystem) {
            // 查询 自然人方 为空，使用 开票方
            isNaturalSystemFlag = false;
            onlineIssuerList = tupleResult._2;
        }

        // Reaching the else branch with an empty list always returns `("", false)`: the list can
        // only be empty after the switch above, and the switch always sets the flag to false.
        if (CollectionUtils.isNotEmpty(onlineIssuerList)) {
            // Sorting gives a stable order, so the same counter value maps to the same issuer
            // across calls and instances.
            Collections.sort(onlineIssuerList);
            // 进行均衡轮训
            RBucket<Integer> bucket = redissonClient.getBucket("balanced-" + sellerTaxNo);
            Integer rollingIndex = 0;
            RLock balanceLock = redissonClient.getLock("balanced-lock-" + sellerTaxNo);
            // The lock makes the read, increment and write of the counter atomic across instances
            // for the same tax number.
            balanceLock.lock();
            try {
                // When a counter exists, its current value is used and the value plus one is
                // stored. When it does not exist, 0 is stored and index 0 is used. The expiry is
                // refreshed only in the first of these two cases.
                if (bucket.isExists() && null != bucket.get()) {
                    rollingIndex = bucket.get();
                    bucket.set(rollingIndex + 1);
                    // 设置过期
                    bucket.expire(sellerInvoiceProperties.getQueryIssuerBalanceExpiresHours(), TimeUnit.HOURS);
                } else {
                    bucket.set(0);
                }
            } finally {
                balanceLock.unlock();
            }
            // The counter is reduced modulo the list size. For example, three issuers
            // ["A","B","C"] with a counter of 4 give index 1, so "B" is chosen and 5 is stored.
            Integer selectedIndex = rollingIndex % onlineIssuerList.size();
            return Tuple.of(onlineIssuerList.get(selectedIndex), isNaturalSystemFlag);
        } else {
            return Tuple.of("", isNaturalSystemFlag);
        }
    }

    public Map<Long, Tuple2<Integer, Boolean>> queryInvoiceSharingUsedSystemConfig(List<InvSellerInvoiceEntity> invoiceList) {
        // Builds one config request per invoice and groups invoice ids by equal requests. Invoices
        // whose requests compare equal share a single lookup, so grouping depends on
        // `MsConfigQueryRequest` equality.
        Map<MsConfigQueryRequest, List<Long>> configRequestInvoiceIdMap = invoiceList.stream()
                .map(r -> {
                    MsConfigQueryRequest msConfigQueryRequest = msConfigQueryRequestMapper.convertToMsConfigQueryRequest(r);
                    msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
                    // Fixed to version 3. `batchGetOptimalMatchConfig` also sets version 3 on
                    // these same request objects.
                    msConfigQueryRequest.setApiVersion(3);
                    return Tuple.of(r.getId(), msConfigQueryRequest);
                })
                .collect(Collectors.groupingBy(Tuple2::_2, Collectors.mapping(Tuple2::_1, Collectors.toList())));

        // Goes through the proxy. Only the distinct requests, taken from the grouping map's keys,
        // are sent.
        Map<MsConfigBean, List<MsConfigQueryRequest>> msConfigBeanListMap = localConfigMetadataCacheManager.batchGetOptimalMatchConfig(Lists.newArrayList(configRequestInvoiceIdMap.keySet()));

        // Inverts the batch reply from "bean → requests" into "request → bean". A null batch reply
        // leaves this map empty, and every invoice then gets the defaults.
        Map<MsConfigQueryRequest, MsConfigBean> requestConfigResultMap = Maps.newHashMap();
        if (msConfigBeanListMap != null) {
            msConfigBeanListMap.forEach((key, valueList) -> valueList.forEach(r -> requestConfigResultMap.put(r, key)));
        }

        Map<Long, Tuple2<Integer, Boolean>> resultMap = Maps.newHashMap();
        configRequestInvoiceIdMap.forEach((request, invoiceIdList) -> {
            MsConfigBean msConfigBean = requestConfigResultMap.get(request);
            // Defaults apply when no config matched: all three formats on (1) and no red-invoice
            // email.
            int pdf = 1;
            int ofd = 1;
            int xml = 1;
            boolean toCRedSendEmail = false;
            if (msConfigBean != null) {
                List<MsConfigItemBean> itemList = msConfigBean.getItemList();
                for (MsConfigItemBean configItemBean : itemList) {
                    // The "qdVoucherControl" item sets the three format flags. The
                    // "toCRedSendEmail" item sets the email flag from its first value.
                    if ("qdVoucherControl".equals(configItemBean.getConfigItemName())) {
                        Tuple3<Integer, Integer, Integer> tuple3 = dealForQdVoucherControl(configItemBean);
                        pdf = tuple3._1;
                        ofd = tuple3._2;
                        xml = tuple3._3;
                    }
                    if ("toCRedSendEmail".equals(configItemBean.getConfigItemName())) {
                        // `parseBoolean` gives true only for "true", ignoring case. Any other text
                        // gives false.
                        toCRedSendEmail = Boolean.parseBoolean(configItemBean.getConfigItemValue().get(0));
                    }
                }
            }
            for (Long preId : invoiceIdList) {
                // The flags are packed as a bit mask `pdf*4 + ofd*2 + xml*1`. For example, flags
                // pdf=1, ofd=0, xml=1 give 5, and the defaults give 7. Every invoice id in the
                // group gets the same tuple.
                resultMap.put(preId, Tuple.of(Double.valueOf(pdf * Math.pow(2, 2) + ofd * Math.pow(2, 1) + xml * Math.pow(2, 0)).intValue(), toCRedSendEmail));
            }
        });
        return resultMap;
    }

    /**
     * Each flag is 1 only when its code appears among the item's values: "1" for pdf, "2" for ofd,
     * "3" for xml. For example, the values ["1","3"] give the tuple (1, 0, 1).
     */
    private Tuple3<Integer, Integer, Integer> dealForQdVoucherControl(MsConfigItemBean configItemBean) {
        int pdf = 1;
        int ofd = 1;
        int xml = 1;
        List<String> configItemValue = configItemBean.getConfigItemValue();
        if (!configItemValue.contains("1")) {
            pdf = 0;
        }
        if (!configItemValue.contains("2")) {
            ofd = 0;
        }
        if (!configItemValue.contains("3")) {
            xml = 0;
        }
        return Tuple.of(pdf, ofd, xml);
    }

    /**
     * 批量获取系统规则配置
     *
     * @param requestList
     * @return Map<规则,请求列表>
     */
    public Map<MsConfigBean, List<MsConfigQueryRequest>> batchGetOptimalMatchConfig(List<MsConfigQueryRequest> requestList) {
        // An empty or null request list returns null, not an empty map.
        if (CollectionUtils.isEmpty(requestList)) {
            logger.warn("batchGetOptimalMatchConfig request is empty");
            return null;
        }
        // Forces version 3 on the caller's request objects. It then tags each request with a fresh
        // serial number from `idGenerator`, which is how response entries are matched back to
        // their requests.
        List<MsConfigQueryData> queryConfigList = requestList.stream()
                .map(r -> {
                    r.setApiVersion(3);
                    MsConfigQueryData queryData = new MsConfigQueryData();
                    queryData.setSerialNo(String.valueOf(idGenerator.nextId()));
                    queryData.setRequest(r);
                    return queryData;
                }).collect(Collectors.toList());

        Map<MsConfigBean, List<MsConfigQueryRequest>> reply = Maps.newHashMap();
        try {

            // Shared Redis map cache. Entries are written below with a 120-second TTL, so repeated
            // batches within that window can skip the remote call.
            RMapCache<String, String> cacheMap = redissonClient.getMapCache("seller:invoice:batchGetOptimalMatchConfig");

            // Requests whose JSON key is found in the Redis cache are answered from there and
            // dropped from the remote batch. A cached value that fails to parse keeps the request
            // in the batch instead of failing.
            List<MsConfigQueryData> filteredConfigList = queryConfigList.stream()
                    .filter(r -> {
                        String key = JsonUtils.writeObjectToJson(r.getRequest());
                        String cacheBeans = cacheMap.get(key);
                        if (Objects.nonNull(cacheBeans)) {
                            MsConfigBean cacheConfigs;
                            try {
                                cacheConfigs = JsonUtils.writeJsonToObject(cacheBeans, MsConfigBean.class);
                            } catch (Exception e) {
                                logger.error("batchGetOptimalMatchConfig cache exception: {}", e.getMessage(), e);
                                return true;
                            }
                            CommonTools.mapPutValue(reply, cacheConfigs, r.getRequest());
                            return false;
                        }
                        return true;
                    })
                    .collect(Collectors.toList());
            // When every request was answered from the cache, the cached reply is returned without
            // any remote call.
            if (CollectionUtils.isEmpty(filteredConfigList)) {
                return reply;
            }

            // Remote queries go out in chunks of at most 100 requests, processed on a parallel
            // stream, so the chunk calls may run concurrently.
            List<MsResponse<Map<String, List<String>>>> batchResponse = Lists.partition(filteredConfigList, 100).parallelStream()
                    .map(r -> {
                        MsConfigBatchQueryRequest batchQueryRequest = new MsConfigBatchQueryRequest();
                        batchQueryRequest.setQueryList(r);
                        logger.info("batchGetOptimalMatchConfig request:{}", JsonUtils.writeObjectToJson(batchQueryRequest));

                        MsResponse<Map<String, List<String>>> msResponse1 = invoiceSplitConfigClient.batchQueryOptimalMatchConfig(batchQueryRequest);
                        logger.info("msResponse: {}", JsonUtils.writeObjectToFastJson(msResponse1));
                        return msResponse1;
                    })
                    .collect(Collectors.toList());

            for (MsResponse<Map<String, List<String>>> msResponse : batchResponse) {
                // A single missing or failed chunk response makes the whole method return null,
                // and mappings gathered earlier are dropped.
                if (Objects.isNull(msResponse) || Response.Fail.equals(msResponse.getCode()) || Objects.isNull(msResponse.getResult())) {
                    logger.info("获取系统规则配置项为空.");
                    return null;
                }
                // Lookup from serial number to request across all uncached requests, so serials
                // from any chunk's response can be resolved.
                Map<String, MsConfigQueryRequest> requestMap = filteredConfigList.stream().collect(Collectors.toMap(MsConfigQueryData::getSerialNo, MsConfigQueryData::getRequest));
                try {
                    Map<String, List<String>> result = msResponse.getResult();
                    for (Map.Entry<String, List<String>> entry : result.entrySet()) {
                        String configJson = entry.getKey();
                        // Each response key is a config bean's JSON, and its value lists the
                        // serial numbers of the requests that matched that bean. `MsConfigBean` is
                        // used as a hash-map key, so grouping relies on its equality.
                        MsConfigBean configs = JsonUtils.writeJsonToObject(configJson, MsConfigBean.class);
                        entry.getValue().forEach(r -> {
                            MsConfigQueryRequest configRequest = requestMap.get(r);
                            CommonTools.mapPutValue(reply, configs, configRequest);
                            // The raw config JSON is stored under the request's serialized form
                            // with a 120-second TTL. This key is written with the FastJson writer,
                            // while the lookup above uses `writeObjectToJson`.
                            cacheMap.put(JsonUtils.writeObjectToFastJson(configRequest), configJson, 120, TimeUnit.SECONDS);
                        });
                    }
                } catch (Exception e) {
                    logger.error("batchGetOptimalMatchConfig 微服务转换异常, e: ", e);
                    // A parsing failure is rethrown, and the outer catch then replaces it with a
                    // generic `RuntimeException`.
                    throw new RuntimeException(e);
                }
            }

            return reply;
        } catch (Exception e) {
            logger.warn("获取批量最优规则配置项为空.");
            throw new RuntimeException("获取批量最优规则配置项为空.");
        }
    }

    /**
     * Requests a company certificate built from the seller's name, tax number and address, with
     * the group id sent as a string group code.
     */
    public boolean generateCompanyCA(String sellerName, String sellerTaxNo, String sellerAddress, Long groupId) {
        BuildCertificateRequest request = new BuildCertificateRequest();
        request.setName(sellerName);
        request.setTaxCode(sellerTaxNo);
        request.setAddress(sellerAddress);
        request.setGroupCode(String.valueOf(groupId));
        Response<Object> response = configDeviceClient.generateCertificatePost(request);
        // Returns true only for a non-null response whose code equals `Response.OK`. There is no
        // retry or exception handling, so client exceptions reach the caller.
        return Objects.nonNull(response) && Response.OK.equals(response.getCode());

    }
}
