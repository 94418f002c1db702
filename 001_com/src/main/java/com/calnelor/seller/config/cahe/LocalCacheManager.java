/*
 * Wraps costly or remote lookups in Spring caches, so repeated calls with equal arguments get the
 * stored result instead of querying again. Metadata comes from ConfigMetaDataService and
 * CustomFieldManager and is reshaped into lookup maps. The access token is fetched by posting
 * client credentials to a login URL through RestTemplate. Caching only applies when these methods
 * are called through the Spring proxy, and a call that throws leaves nothing in the cache.
 */
package com.calnelor.seller.config.cahe;

import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.LoginRequest;
import com.calnelor.phoenix.bill.client.model.LoginResponse;
import com.calnelor.seller.config.client.model.CustomSorter;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.seller.config.client.model.MsMataItemDataQueryRequest;
import com.calnelor.seller.config.custom.service.CustomFieldManager;
import com.calnelor.seller.config.metadata.service.ConfigMetaDataService;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.model.Response;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class LocalCacheManager {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * 本地缓存的名称
     */
    private static final String CACHE_NANME = "LOCAL_CONFIG_CACHE";
    /**
     * 获取租户下MataData字段displayName和filedName
     */
    private static final String LOCAL_META_DATA_FIELD_NAME_DISPLAYNAME = "LOCAL_META_DATA_FIELD_NAME_DISPLAYNAME";
    /**
     * 访问令牌的缓存名称
     */
    private static final String GET_ACCESS_TOKEN_KEY = "GET_ACCESS_TOKEN_KEY";

    /**
     * Code meaning success, checked against both the login response and the metadata query
     * response.
     */
    private static final Integer SUCCESS = 1;

    @Autowired
    private ConfigMetaDataService configMetaDataService;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private CustomFieldManager customFieldManager;

    /**
     * 缓存有效的MataData数据
     *
     * @return 以"显示名称#分组序号"为键的元数据
     */
    @Cacheable(cacheNames = CACHE_NANME)
    public Map<String, MsBusinessObjMetadataBean> queryEffctiveMetaData(Long groupId, String objCode, String objType) {
        // Results are cached per groupId, objCode and objType; when the query finds nothing the
        // method returns null rather than an empty map.
        MsMataDataQueryRequest request = new MsMataDataQueryRequest();
        request.setGroupId(groupId);
        request.setObjCode(objCode);
        request.setObjType(objType);
        logger.info("================queryEffctiveMetaData-{}==============================================", request);
        List<MsBusinessObjMetadataBean> result = configMetaDataService.queryEffectiveMetaDataList(request, null);
        if (CollectionUtils.isEmpty(result)) {
            return null;
        }
        //封装返回的有效数据
        Map<String, MsBusinessObjMetadataBean> map = Maps.newHashMap();
        // The key joins display name and group index, so display name Amount in group 2 gives
        // Amount#2; two entries with the same pair leave only the later one in the map.
        result.forEach(m -> map.put(m.getFieldDisplayName() + "#" + m.getFieldGroupIndex(), m));
        logger.info("=================metadataItemResult-{}===========================================", JsonUtils.writeObjectToFastJson(result));
        return map;
    }

    /**
     * 获取访问令牌并按clientId和登录地址缓存
     *
     * @return 访问令牌
     */
    @Cacheable(cacheNames = GET_ACCESS_TOKEN_KEY, key = "#root.methodName+#root.args[0]+#root.args[2]")
    public String getAccessToken(String clientId, String secret, String loginUrl) {
        // The cache key is the method name followed by clientId and loginUrl, so clientId c1 gives
        // getAccessToken, then c1, then the URL, all concatenated. The secret is not part of the
        // key, so a call with the same clientId and URL gets the cached token whatever secret it
        // passes.
        LoginRequest loginRequest = new LoginRequest(clientId, secret);
        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.add("Content-Type", "application/json");
        HttpEntity<LoginRequest> requestEntity = new HttpEntity<>(loginRequest, requestHeaders);
        // Any exception from this post or from the checks below propagates to the caller, and
        // nothing is cached.
        ResponseEntity<LoginResponse> response = restTemplate.postForEntity(loginUrl, requestEntity, LoginResponse.class);
        logger.info("获取token结果  {}", null == response ? null : response.getStatusCode());
        // A missing response or body and a code other than SUCCESS both throw, so only the data
        // string of a successful login is returned and cached.
        if (null == response || null == response.getBody()) {
            throw new RuntimeException("当前获取token出现异常");
        }
        LoginResponse body = response.getBody();
        if (body.getCode() == SUCCESS) {
            return body.getData();
        }
        throw new RuntimeException("获取token出现异常");
    }


    /**
     * 缓存模板的自定义排序字段
     *
     * @param templateObjCode 模板对象编码
     * @return 自定义排序字段
     */
    @Cacheable(cacheNames = CACHE_NANME)
    public List<CustomSorter> queryTemplateMetadataBy(String templateObjCode) {
        // Cached per templateObjCode in the same cache as queryEffctiveMetaData.
        return customFieldManager.queryTemplateCustomSortersBy(templateObjCode);
    }

    /**
     * 查询字段名称与显示名称对应关系
     *
     * @param groupId 租户id
     * @param objName 对象名称
     * @return 扩展字段名称与显示名称的对应关系，无数据时为空
     */
    @Cacheable(cacheNames = LOCAL_META_DATA_FIELD_NAME_DISPLAYNAME)
    public Optional<Map<String, String>> queryFiledNameAndDisplayName(Long groupId, String objName) {
        // Only metadata in field group 0 is queried, and results are cached per groupId and
        // objName.
        MsMataItemDataQueryRequest request = new MsMataItemDataQueryRequest();
        request.setGroupId(groupId);
        request.setObjName(objName);
        request.setFieldGroupIndex(0);
        Response response = configMetaDataService.queryMetaObjMetadata(request);
        logger.info("LocalCacheManager#queryMetaData groupId:{},objName:{},response:{}", groupId, objName, response);
        // A response code other than SUCCESS gives an empty Optional instead of an exception.
        if (response.getCode().intValue() != SUCCESS) {
            return Optional.empty();
        }
        // Unchecked cast: the result is assumed to be a list of CfgBusinessObjMetadataEntity, and
        // a mismatch only shows up as a ClassCastException when the stream reads the elements.
        List<CfgBusinessObjMetadataEntity> businessObjMetadataEntityList = (List<CfgBusinessObjMetadataEntity>) (response.getResult());
        // Keeps only fields whose name starts with ext and that have a non-empty display name,
        // mapping each name to its display name, for example ext1 to Remark; the same field name
        // appearing twice makes Collectors.toMap throw IllegalStateException.
        Map<String, String> filedNamdAndDisplayNameMap = businessObjMetadataEntityList.stream()
                .filter(u -> StringUtils.isNotEmpty(u.getFieldName()) && u.getFieldName().startsWith("ext") && StringUtils.isNotEmpty(u.getFieldDisplayName()))
                .collect(Collectors.toMap(CfgBusinessObjMetadataEntity::getFieldName, CfgBusinessObjMetadataEntity::getFieldDisplayName));
        // An empty map is reported as an empty Optional, so callers never get an empty map.
        return filedNamdAndDisplayNameMap.size() > 0 ? Optional.of(filedNamdAndDisplayNameMap) : Optional.empty();
    }
}
