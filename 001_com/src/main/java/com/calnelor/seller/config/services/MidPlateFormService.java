/*
 * Calls the middle-platform gateway to look up national tax codes and to sync and query
 * commodities, each request going through a retry helper. Each method builds a relative path plus
 * parameters, resolves it to the requested URL through the REST tools, and supplies a tenant id
 * for the path. The tax-code lookup maps the gateway response into TaxNationalCode objects and
 * catches errors from its request and mapping. The two commodity calls return the gateway response
 * as is.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.infrastructure.usercenter.helper.UserCenterHelper;
import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.config.GatewayProperties;
import com.calnelor.seller.config.infrastructure.helper.RestTemplateRetryHelper;
import com.calnelor.seller.config.infrastructure.helper.RestTemplateTools;
import com.calnelor.seller.config.models.MidGoodsQueryRequest;
import com.calnelor.seller.config.models.MidGoodsQueryResult;
import com.calnelor.seller.config.models.MidNationalTaxCodeResponse;
import com.calnelor.seller.config.models.MidPlatformResponse;
import com.calnelor.seller.config.models.SyncTaxWareGoodRequest;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * 中台接口接入/统一版申请国税编码
 */
@Component
public class MidPlateFormService {

    private static final Logger log = LoggerFactory.getLogger(MidPlateFormService.class);

    /**
     * Turns a built relative path into the URL that is actually requested.
     */
    private final RestTemplateTools restTemplateTools;

    private final RestTemplateRetryHelper restTemplateRetryHelper;

    private final GatewayProperties gatewayProperties;

    /**
     * Supplies the current user, whose group id is the tenant id in the commodity calls.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;


    public MidPlateFormService(RestTemplateTools restTemplateTools,
                               RestTemplateRetryHelper restTemplateRetryHelper,
                               GatewayProperties gatewayProperties,
                               UserInfoHolder<UserInfo> userInfoHolder) {
        this.restTemplateTools = restTemplateTools;
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.gatewayProperties = gatewayProperties;
        this.userInfoHolder = userInfoHolder;
    }


    /**
     * 查询国税编码（中台接口接入/统一版申请国税编码）
     * 当goodsTaxNo为空时，按goodsName查询
     *
     * @param goodsTaxNo
     * @param groupId
     * @param goodsName
     * @return
     */
    public List<TaxNationalCode> getNationalTaxCode(String goodsTaxNo, String groupId, String goodsName) {

        // This list is what gets returned even after an error, so callers get an empty or partly
        // filled list rather than null.
        ArrayList<TaxNationalCode> resultList = Lists.newArrayList();

        // groupId forms the first path segment, so it is the tenant for this call.
        String subUrl = groupId + "/invoice/v1/tax-codes";
        HashMap<String, String> params = Maps.newHashMap();
        params.put("appId", String.valueOf(gatewayProperties.getAppId()));
        // A non-empty tax number takes precedence: only code is sent then, and name is sent only
        // when the number is empty.
        if (!CommonTools.isEmpty(goodsTaxNo)) {
            params.put("code", goodsTaxNo);
        } else {
            params.put("name", goodsName);
        }
        try {
            UriComponentsBuilder builder = UriComponentsBuilder.fromPath(subUrl);
            // The parameters are handed to the builder here, before the path is built into the URL
            // string.
            UserCenterHelper.Companion.dealParam(params, builder);
            String requestUrl = restTemplateTools.getTaxCodeUrl(builder.build().toString());

            final MidNationalTaxCodeResponse midQueryNationalResponse = restTemplateRetryHelper.getWithPaasToken(requestUrl, MidNationalTaxCodeResponse.class);
            log.info("中台查询国税税编返回结果{}：{}", goodsTaxNo, JsonUtils.writeObjectToFastJson(midQueryNationalResponse));
            // Only response code TWTXZZ100 with a non-empty result list is mapped; any other
            // response leaves the list empty, with the reason visible only in the log.
            if ("TWTXZZ100".equals(midQueryNationalResponse.getCode()) && !CollectionUtils.isEmpty(midQueryNationalResponse.getResult())) {
                List<MidNationalTaxCodeResponse.ResultBean> result = midQueryNationalResponse.getResult();
                for (MidNationalTaxCodeResponse.ResultBean resultBean : result) {
                    // Items carrying an error code are skipped and logged while the rest are
                    // mapped, so one bad item does not drop the others.
                    if (CommonTools.isEmpty(resultBean.getErrorCode())) {
                        MidNationalTaxCodeResponse.ResultBean.DataBean data = resultBean.getData();
                        TaxNationalCode taxNationalCode = new TaxNationalCode();
                        taxNationalCode.setVersion(data.getTaxCodeVersion());
                        // isNode true becomes end flag 1, false becomes 0.
                        taxNationalCode.setEndFlag((data.getIsNode() ? 1 : 0));
                        taxNationalCode.setGoodsTaxNo(data.getTaxCode());
                        taxNationalCode.setTaxcodeName(data.getTaxName());
                        taxNationalCode.setItemTypeCode(CommonTools.isEmpty(data.getItemTypeCode()) ? "" : data.getItemTypeCode());
                        taxNationalCode.setTaxcodeShortName(data.getTaxShortName());
                        // A missing splitCode is treated like true: null or true gives "1", and
                        // only false gives "0".
                        taxNationalCode.setSplitCode((data.getSplitCode()==null||data.getSplitCode())?"1":"0");
                        ArrayList<TaxNationalCode.taxRateItem> rateItemList = Lists.newArrayList();
                        if (!CollectionUtils.isEmpty(data.getPolicyGroups())){
                            for (MidNationalTaxCodeResponse.ResultBean.taxRateItem midtaxRateItem : data.getPolicyGroups()) {
                                final TaxNationalCode.taxRateItem taxRateItem1 = new TaxNationalCode.taxRateItem();
                                taxRateItem1.setZeroTax(CommonTools.isEmpty(midtaxRateItem.getZeroTax()) ? "" : midtaxRateItem.getZeroTax());
                                // Unlike splitCode, a missing hasPromotion counts as false and
                                // gives "0".
                                taxRateItem1.setTaxPre((midtaxRateItem.getHasPromotion()!=null&&midtaxRateItem.getHasPromotion())?"1":"0");
                                taxRateItem1.setTaxPreCon(CommonTools.isEmpty(midtaxRateItem.getTaxPolicy()) ? "" : midtaxRateItem.getTaxPolicy() );
                                taxRateItem1.setTaxRate(midtaxRateItem.getTaxRate());
                                rateItemList.add(taxRateItem1);
                            }
                        }
                        taxNationalCode.setPreferentialTaxList(rateItemList);
                        // An empty or missing rate list is replaced with a new empty list, so the
                        // field is never null.
                        taxNationalCode.setTaxRate(CollectionUtils.isEmpty(data.getTaxRateList())?Lists.newArrayList():data.getTaxRateList());
                        resultList.add(taxNationalCode);
                    } else {
                        log.info("中台查询国税失败{},失败原因:{}", goodsTaxNo, resultBean.getMsg());
                    }

                }
            }
        } catch (Exception e) {
            log.error("中台查询国税失败" + goodsTaxNo, e);
        }
        return resultList;
    }


    /**
     * 同步商品到税易平台
     *
     * @param syncTaxWareGoodRequest
     * @return
     */
    public MidPlatformResponse<Object> syncGoodsFromTaxPlate(SyncTaxWareGoodRequest syncTaxWareGoodRequest) {
        // The tenant comes from the current user, not from the request body.
        Long tenantId = userInfoHolder.get().getGroupId();
        // The {tenantId} and {appId} placeholders stay in the template; tenantId and the
        // configured appId are passed to the helper alongside it for them.
        String subUrl = "/{tenantId}/commodity/v2/spu/sync-tax-ware?appId={appId}";
        String url = restTemplateTools.getTaxCodeUrl(subUrl);
        return restTemplateRetryHelper.postWithPaasToken(url, syncTaxWareGoodRequest, new ParameterizedTypeReference<MidPlatformResponse<Object>>() {
        }, tenantId, gatewayProperties.getAppId());
    }


    /**
     * 查询中台商品信息
     *
     * @param goodsQueryRequest
     * @return
     */
    public MidPlatformResponse<MidGoodsQueryResult> queryGoods(MidGoodsQueryRequest goodsQueryRequest) {
        // The path tenant comes from the current user, which may differ from the tenantId sent as
        // a query parameter.
        Long tenantId = userInfoHolder.get().getGroupId();
        String subUrl = "/{tenantId}/commodity/v1/spu";
        UriComponentsBuilder builder = UriComponentsBuilder.fromPath(subUrl);
        // Query parameters are the request's tenantId, pageNo and pageSize, plus the configured
        // appId added next.
        Map<String, Object> goodsQueryMap = getGoodsQueryMap(goodsQueryRequest);
        goodsQueryMap.put("appId", gatewayProperties.getAppId());
        UserCenterHelper.Companion.dealParam(goodsQueryMap, builder);
        String url = restTemplateTools.getTaxCodeUrl(builder.build().toString());
        return restTemplateRetryHelper.getWithPaasToken(url, new ParameterizedTypeReference<MidPlatformResponse<MidGoodsQueryResult>>() {
        }, tenantId);
    }

    /**
     * Returns a mutable map so the caller can add appId before the parameters go into the builder.
     */
    private Map<String, Object> getGoodsQueryMap(MidGoodsQueryRequest goodsQueryRequest) {
        Map<String, Object> map = Maps.newHashMap();
        map.put("tenantId", goodsQueryRequest.getTenantId());
        map.put("pageNo", goodsQueryRequest.getPageNo());
        map.put("pageSize", goodsQueryRequest.getPageSize());
        return map;
    }

}
