/*
 * Builds a coordination-and-rule-list request from seller and purchaser identifiers, sends it
 * through BsCoordinationClient and keeps each response in a local Spring cache. Null ids are sent
 * as zero. When businessType is non-blank, a rule-type sub-request is attached. If salesBillType
 * is also non-blank, its id is resolved through LocalConfigMetadataCacheManager from the bill
 * object types of the chosen group.
 */
package com.calnelor.seller.invoice.cache;

import com.calnelor.ant.coop.center.client.model.GetBsRuleTypeListRequest;
import com.calnelor.ant.coop.center.client.model.MsGetCoordinationAndRuleListRequest;
import com.calnelor.ant.coop.center.client.model.MsGetCoordinationAndRuleListResponse;
import com.calnelor.seller.config.client.constant.ObjCodeEnum;
import com.calnelor.seller.config.client.model.MsGroupTypeBean;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.infrastructure.client.BsCoordinationClient;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class LocalBssExternalCacheManager {

    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Cache region holding every response this class stores; entries inside it are separated by
     * the key expression on the method.
     */
    private final static String cacheName = "BSS_EXTERNAL_LOCAL_CACHE";
    /**
     * Supplies group object types and maps a sales bill type value to its id for the rule-type
     * sub-request.
     */
    private LocalConfigMetadataCacheManager configMetadataCacheManager;

    private BsCoordinationClient bsCoordinationClient;

    @Autowired
    public LocalBssExternalCacheManager(LocalConfigMetadataCacheManager configMetadataCacheManager, BsCoordinationClient bsCoordinationClient) {
        this.configMetadataCacheManager = configMetadataCacheManager;
        this.bsCoordinationClient = bsCoordinationClient;
    }

    /**
     * The key is the method name plus all seven arguments as strings, each preceded by '_', null showing as
     * "null". A new parameter must be added here too, or calls differing only in it share one
     * cached response.
     */
    @Cacheable(cacheNames = cacheName, key = "#root.methodName+'_'+#root.args[0]+'_'+#root.args[1]+'_'+#root.args[2]+'_'+#root.args[3]+'_'+#root.args[4]+'_'+#root.args[5]+'_'+#root.args[6]")
    public MsGetCoordinationAndRuleListResponse getCoordinationAndRuleList(Long sellerGroupId,
                                                                           Long sellerId,
                                                                           Long purchaserGroupId,
                                                                           Long purchaserId,
                                                                           String salesBillType,
                                                                           String businessType,
                                                                           boolean returnRule) {

        MsGetCoordinationAndRuleListRequest newRequest = new MsGetCoordinationAndRuleListRequest();
        // Null ids become 0 in the request, but the cache key shows them as "null", so a null
        // sellerGroupId and an explicit 0 send the same request yet are cached as separate
        // entries.
        newRequest.setSellerTenantId(Objects.nonNull(sellerGroupId) ? sellerGroupId : 0);
        newRequest.setSellerCompanyId(Objects.nonNull(sellerId) ? sellerId : 0);
        newRequest.setPurchaserTenantId(Objects.nonNull(purchaserGroupId) ? purchaserGroupId : 0);
        newRequest.setPurchaserCompanyId(Objects.nonNull(purchaserId) ? purchaserId : 0);
        newRequest.setReturnRule(returnRule);
        if (StringUtils.isNotBlank(businessType)) {
            GetBsRuleTypeListRequest ruleTypeListRequest = new GetBsRuleTypeListRequest();
            newRequest.setGetBsRuleTypeListRequest(ruleTypeListRequest);
            // Only an exact match with AR's value gives AR; any other non-blank businessType,
            // including an unexpected one, becomes AP.
            ruleTypeListRequest.setBusinessUploadPartType(BusinessBillType.AR.value().equals(businessType) ? BusinessBillType.AR.value() : BusinessBillType.AP.value());
            //不等于空获取此参数
            if (StringUtils.isNotBlank(salesBillType)) {
                // AR resolves the bill type in the seller group's metadata and every other type
                // uses the purchaser group; for example businessType equal to AR's value with
                // sellerGroupId 10 and purchaserGroupId 20 queries group 10.
                Long groupId = BusinessBillType.AR.value().equals(businessType) ? sellerGroupId : purchaserGroupId;
                List<MsGroupTypeBean> groupTypeBeans = configMetadataCacheManager.queryGroupObjType(groupId, ObjCodeEnum.BILL.getObjCode());
                String salesBillTypeId = configMetadataCacheManager.getSalesBillTypeId(groupTypeBeans, salesBillType);
                ruleTypeListRequest.setBusinessType(salesBillTypeId);
            }
        }
        logger.info("getCoordinationAndRuleList-request-{}", newRequest);
        // On a cache hit Spring skips this whole body, so neither the remote call nor the two log
        // lines happen; if the client throws, nothing is cached and the exception reaches the
        // caller.
        MsGetCoordinationAndRuleListResponse cooList = bsCoordinationClient.getCoordinationAndRuleList(newRequest);
        logger.info("getCoordinationAndRuleList response-{}", JsonUtils.writeObjectToFastJson(cooList));

        return cooList;
    }

}
