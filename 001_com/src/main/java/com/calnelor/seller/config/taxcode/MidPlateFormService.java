/*
 * Looks up national tax classification codes from a remote tax-code service with an HTTP GET and
 * turns each successful entry of the JSON reply into a TaxNationalCode. RestTemplateTools builds
 * the request URL from the group id and also supplies the headers. The query carries the fixed app
 * id plus either a code or a name. A failed request, a reply code other than success, or a missing
 * result list all produce an empty list instead of an exception. Entries that carry their own
 * error code are logged and skipped, so the list can be shorter than the reply.
 */
package com.calnelor.seller.config.taxcode;

import com.google.api.client.util.Lists;
import com.google.api.client.util.Maps;
import com.calnelor.seller.config.client.model.TaxNationalCode;
import com.calnelor.seller.config.proxy.RestTemplateTools;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.HttpUtils;
import com.calnelor.seller.config.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class MidPlateFormService {

    private final Logger logger = LoggerFactory.getLogger(getClass());


    @Autowired
    RestTemplateTools restTemplateTools;

    private static final String APP_ID = "20";

    public List<TaxNationalCode> getNationalTaxCode(String goodsTaxNo, String groupId, String taxName) {

        ArrayList<TaxNationalCode> resultList = Lists.newArrayList();

        // The group id forms the first path segment, e.g. groupId "123456" gives
        // "123456/invoice/v1/tax-codes", which getTaxCodeUrl then resolves to the full URL.
        String subUrl = groupId + "/invoice/v1/tax-codes";

        String requestUrl = restTemplateTools.getTaxCodeUrl(subUrl);
        Map<String, String> headers = restTemplateTools.getMapHeader();
        HashMap<String, String> params = Maps.newHashMap();
        params.put("appId", APP_ID);

        // The code takes precedence: the name is sent only when goodsTaxNo is empty, so when both
        // are given the name is ignored.
        if (!CommonTools.isEmpty(goodsTaxNo)) {
            params.put("code", goodsTaxNo);
        }else{
            params.put("name", taxName);
        }


        try {
            String reslut = HttpUtils.doGet(requestUrl, params, false, headers);
            logger.info("中台查询国税税编返回结果{}：{}", goodsTaxNo, reslut);
            MidNationalTaxCodeResponse midQueryNationalResposne = JsonUtils.writeFastJsonToObject(reslut, MidNationalTaxCodeResponse.class);
            // Only the tax-service success code counts. Any other reply code falls through
            // silently and returns the empty list without a log line.
            if (ResponseCode.NATION_TAX_SUCESS.equals(midQueryNationalResposne.getCode())) {

                if (midQueryNationalResposne.getResult() != null) {

                    List<MidNationalTaxCodeResponse.ResultBean> result = midQueryNationalResposne.getResult();
                    if (!CollectionUtils.isEmpty(result)) {

                        for (int i = 0; i < result.size(); i++) {

                            MidNationalTaxCodeResponse.ResultBean resultBean = result.get(i);
                            // An entry counts as a hit only when its own error code is empty, so
                            // one reply can mix usable results and per-entry failures.
                            if (CommonTools.isEmpty(resultBean.getErrorCode())) {
                                MidNationalTaxCodeResponse.ResultBean.DataBean data = resultBean.getData();
                                TaxNationalCode taxNationalCode = new TaxNationalCode();
                                taxNationalCode.setVersion(data.getTaxCodeVersion());
                                // The node flag maps to endFlag 1 when true and 0 when false.
                                taxNationalCode.setEndFlag(data.getIsNode() ? 1 : 0);
                                taxNationalCode.setGoodsTaxNo(data.getTaxCode());
                                taxNationalCode.setTaxcodeName(data.getTaxName());
                                // A null or empty item type code is stored as "" so callers get a
                                // string rather than null.
                                taxNationalCode.setItemTypeCode(CommonTools.isEmpty(data.getItemTypeCode()) ? "" : data.getItemTypeCode());
                                taxNationalCode.setTaxcodeShortName(data.getTaxShortName());
                                // splitCode becomes "0" only when the reply explicitly says false.
                                // Both null and true give "1", e.g. a missing splitCode field is
                                // treated like true.
                                taxNationalCode.setSplitCode(data.getSplitCode() != null && !data.getSplitCode() ? "0" : "1");
                                ArrayList<TaxNationalCode.taxRateItem> rateItemList = Lists.newArrayList();
                                // Each policy group becomes a preferential-rate item. A null or
                                // empty policy list leaves an empty, non-null list on the result.
                                if (!CollectionUtils.isEmpty(data.getPolicyGroups())) {
                                    for (MidNationalTaxCodeResponse.ResultBean.taxRateItem midtaxRateItem : data.getPolicyGroups()) {

                                        TaxNationalCode.taxRateItem taxRateItem = new TaxNationalCode.taxRateItem();
                                        taxRateItem.setZeroTax(CommonTools.isEmpty(midtaxRateItem.getZeroTax()) ? "" : midtaxRateItem.getZeroTax());
                                        // Promotion is "1" only for an explicit true; null and
                                        // false both give "0".
                                        taxRateItem.setTaxPre(midtaxRateItem.getHasPromotion() != null && midtaxRateItem.getHasPromotion() ? "1" : "0");
                                        taxRateItem.setTaxPreCon(CommonTools.isEmpty(midtaxRateItem.getTaxPolicy()) ? "" : midtaxRateItem.getTaxPolicy());
                                        taxRateItem.setTaxRate(midtaxRateItem.getTaxRate());
                                        rateItemList.add(taxRateItem);
                                    }
                                }
                                taxNationalCode.setPreferentialTaxList(rateItemList);
                                // An empty or missing rate list is replaced by a fresh empty list,
                                // so callers never see null here.
                                taxNationalCode.setTaxRate(CollectionUtils.isEmpty(data.getTaxRateList()) ? Lists.newArrayList() : data.getTaxRateList());
                                resultList.add(taxNationalCode);

                            } else {
                                logger.info("中台查询国税失败{},失败原因:{}", goodsTaxNo, resultBean.getMsg());
                            }

                        }

                    }

                }

            }

        } catch (IOException e) {
            // Only the request and parsing steps can throw here, and both run before any entry is
            // added, so this path always returns an empty list.
            logger.error("中台查询国税失败" + goodsTaxNo, e);
        }


        return resultList;

    }

}
