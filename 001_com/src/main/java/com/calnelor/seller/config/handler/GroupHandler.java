/*
 * Looks up a tenant (group) by name in the user center and returns the first GroupDto from the
 * result page, or null. It follows the same steps as the company lookup: JSON headers, an app
 * token from LocalCacheManager built from UtilConfig values, a RestTemplate GET, then a success
 * check on the response code. Non-null results are cached in GOODS_GROUP_KEY under method name
 * plus tenant name.
 */
package com.calnelor.seller.config.handler;

import com.calnelor.micro.tax.device.contract.model.GroupDto;
import com.calnelor.micro.tax.device.contract.model.GroupResponse;
import com.calnelor.seller.config.cahe.LocalCacheManager;
import com.calnelor.seller.config.config.UtilConfig;
import com.calnelor.seller.config.util.JsonUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Component
public class GroupHandler {
    private static final Logger log = LoggerFactory.getLogger(GroupHandler.class);
    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private LocalCacheManager localCacheManager;
    @Autowired
    private UtilConfig utilConfig;

    /**
     * With tenantName "T" the cache key is "getGroupInfoByNameT"; null results skip caching, so
     * failures are retried.
     */
    @Cacheable(cacheNames = "GOODS_GROUP_KEY", key = "#root.methodName+#root.args[0]", unless = "#result == null")
    public GroupDto getGroupInfoByName(String tenantName) {

        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            String token = localCacheManager.getAccessToken(utilConfig.getClientId(), utilConfig.getSecret(), utilConfig.getUserCenterUrl() + "/api/client/login");
            headers.add("x-app-token", token);
            HttpEntity<String> entity = new HttpEntity<>(headers);
            // tenant name is passed as a URI variable so it gets encoded as a query value
            String subUrl = utilConfig.getUserCenterUrl() + "/api/global/v2/tenants?page=0&row=5&tenantNameEqual={tenantName}";

            ResponseEntity<GroupResponse> response = restTemplate.exchange(subUrl, HttpMethod.GET, entity, GroupResponse.class, tenantName);
            log.info("查询到的租户，groups:{}", JsonUtils.writeObjectToFastJson(response));

            // A null response, body or result, or a code other than "1", maps to null before
            // content is read, so the dereferences below are reached only with a result present.
            if (response ==null || null == response.getBody() || null== response.getBody().getResult() || !StringUtils.equals(response.getBody().getCode(), "1")) {
                return null;
            } else {
                // At most five tenants come back because of row=5; only the first is used, and
                // null or empty content yields null.
                return (null ==response.getBody().getResult().getContent() || response.getBody().getResult().getContent().isEmpty())? null : response.getBody().getResult().getContent().get(0);
            }

        } catch (RestClientException e) {
            // RestClientException is logged with the tenant name and turned into null; other
            // exceptions propagate to the caller.
            log.error("查询公司异常tenantName:{}", tenantName, e);
            return null;
        }
    }

}
