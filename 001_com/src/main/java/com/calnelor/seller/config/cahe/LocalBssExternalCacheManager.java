/*
 * Caches two remote lookups so repeated calls skip the network: a company fetched by tax number
 * through the company client, and a user's info fetched by user and group id through the user
 * client. Both methods write into one named cache but build their keys differently. The
 * annotations only take effect when the methods are called through the Spring bean.
 */
package com.calnelor.seller.config.cahe;

import com.calnelor.bss.external.client.model.CompanyModel;
import com.calnelor.bss.external.client.model.GetCompanyInfoRequest;
import com.calnelor.bss.external.client.model.GetCompanyInfoResponse;
import com.calnelor.seller.config.client.BssExternalCompanyClient;
import com.calnelor.seller.config.client.UserApiClient;
import com.calnelor.ucenter.external.client.model.GetUserInfoRequest;
import com.calnelor.ucenter.external.client.model.GetUserInfoResponse;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
public class LocalBssExternalCacheManager {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Both methods share this cache, so the second method puts its method name in front of its key
     * to keep its entries apart from the plain tax-number keys.
     */
    private static final  String cacheName = "BSS_EXTERNAL_LOCAL_CACHE";

    private BssExternalCompanyClient bssExternalCompanyClient;
    private  UserApiClient userApiClient;

    @Autowired
    public LocalBssExternalCacheManager(BssExternalCompanyClient bssExternalCompanyClient,UserApiClient userApiClient ){
        this.bssExternalCompanyClient = bssExternalCompanyClient;
        this.userApiClient = userApiClient;
    }

    /**
     * With no key given, the single argument is the key, so each tax number is fetched once; if
     * the client throws, nothing is cached.
     */
    @Cacheable(cacheNames = cacheName)
    public CompanyModel getCompanyMainInfoByTaxNo (String companyTaxNo){
        GetCompanyInfoRequest request = new GetCompanyInfoRequest();
        request.setDataType(GetCompanyInfoRequest.DataTypeEnum.TAXNUM);
        request.setDataValue(companyTaxNo);
        request.setAppid("phoenix-seller-config");
        // Each remote call gets a fresh random rid; a cache hit sends no request at all.
        request.setRid(UUID.randomUUID().toString());


        logger.debug("======================getCompanyMainInfoByTaxNo-request-{}============================",request);

        GetCompanyInfoResponse companyInfo = bssExternalCompanyClient.getCompanyInfo(request);

        logger.debug("=================CompanyModeByTaxNo-{}============================", companyInfo.getResult());

        return companyInfo.getResult();
    }

    /**
     * The key is the method name joined with both ids as text, e.g. userId 7 and groupId 3 give
     * "getUserExtPermission73"; a null result is not stored, so a failed lookup runs again on the
     * next call.
     */
    @Cacheable(cacheNames = cacheName , key = "#root.methodName + #root.args[0] + #root.args[1]", unless = "#result == null")
    public GetUserInfoResponse getUserExtPermission(Long userId, Long groupId){
        try{
            GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest();
            getUserInfoRequest.setUserID(userId);
            getUserInfoRequest.setGroupID(groupId);
            getUserInfoRequest.setAppid("phoenix-seller-config");
            getUserInfoRequest.setRid(UUID.randomUUID().toString());
            logger.info("获取用户中心业务扩展属性,userId:{},groupId:{}",userId,groupId);
            GetUserInfoResponse userInfo = userApiClient.getUserInfo(getUserInfoRequest);
            logger.info("获取用户中心业务扩展属性返回：{}", JsonUtils.writeObjectToFastJson(userInfo));
            return userInfo;
        }catch(Exception e){
            e.printStackTrace();
            logger.error("获取用户中心业务扩展属性失败",e);
            return null;
        }
    }

}
