/*
 * Looks up company records from the user center over HTTP, either by tax number or by company
 * name, and returns a CompanyDto or null. Each method builds JSON headers and attaches an app
 * token from LocalCacheManager, using the client id, secret and login URL taken from UtilConfig.
 * It then issues a GET through RestTemplate. Results are held in Spring caches keyed by method
 * name plus argument, and null results are not cached, so a failed lookup is retried on the next
 * call.
 */
package com.calnelor.seller.config.handler;

import com.calnelor.micro.tax.device.contract.model.CompanyDatasResponse;
import com.calnelor.micro.tax.device.contract.model.CompanyDto;
import com.calnelor.micro.tax.device.contract.model.CompanyResponse;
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
public class CompanyHandler {
    private static final Logger log = LoggerFactory.getLogger(CompanyHandler.class);
    @Autowired
    private RestTemplate restTemplate;
    @Autowired
    private LocalCacheManager localCacheManager;
    @Autowired
    private UtilConfig utilConfig;

    /**
     * The cache key joins method name and tax number, so taxNo "A1" is stored under
     * "getCompanyByTaxA1"; the unless clause keeps null failures out of the cache.
     */
    @Cacheable(cacheNames = "GOODS_CONMPANY_KEY", key = "#root.methodName+#root.args[0]", unless = "#result == null")
    public CompanyDto getCompanyByTax(String taxNo) {

        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            // A token is requested on every call that misses the cache, before the request is
            // sent; the login URL comes from the same user center base URL.
            String token = localCacheManager.getAccessToken(utilConfig.getClientId(), utilConfig.getSecret(), utilConfig.getUserCenterUrl() + "/api/client/login");
            headers.add("x-app-token", token);
            HttpEntity<String> entity = new HttpEntity<>(headers);
            // The tax number is concatenated straight into the path rather than passed as a URI
            // variable, and byTaxNum=true marks that segment as a tax number.
            String subUrl = utilConfig.getUserCenterUrl() + "/api/global/v2/companies/" + taxNo + "?byTaxNum=true";

            ResponseEntity<CompanyResponse> response = restTemplate.exchange(subUrl, HttpMethod.GET, entity, CompanyResponse.class);
            log.info("查询到的公司，company:{}", JsonUtils.writeObjectToFastJson(response));

            // Only a body whose code is exactly "1" counts as success; StringUtils.equals is
            // null-safe, so a missing code also yields null.
            if (response ==null || null == response.getBody() || !StringUtils.equals(response.getBody().getCode(), "1")) {
                return null;
            } else {
                return response.getBody().getResult();
            }

        } catch (RestClientException e) {
            // Only RestClientException is caught; it is logged with the tax number and mapped to
            // null, which is not cached, while other runtime exceptions reach the caller.
            log.error("查询公司异常taxNo:{}", taxNo, e);
            return null;
        }
    }

    @Cacheable(cacheNames = "COOP_CONMPANY_KEY", key = "#root.methodName+#root.args[0]", unless = "#result == null")
    public CompanyDto getCompanyByName(String companyName) {

        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);
            String token = localCacheManager.getAccessToken(utilConfig.getClientId(), utilConfig.getSecret(), utilConfig.getUserCenterUrl() + "/api/client/login");
            headers.add("x-app-token", token);
            HttpEntity<String> entity = new HttpEntity<>(headers);
            // company name is passed as a URI variable so it gets encoded as a query value
            String subUrl = utilConfig.getUserCenterUrl() + "/api/global/v2/companies?page=0&row=5&companyName={companyName}";

            ResponseEntity<CompanyDatasResponse> response = restTemplate.exchange(subUrl, HttpMethod.GET, entity, CompanyDatasResponse.class, companyName);
            log.info("查询到的公司，company:{}", JsonUtils.writeObjectToFastJson(response));

            if (response ==null || null == response.getBody() || null== response.getBody().getResult() || !StringUtils.equals(response.getBody().getCode(), "1")) {
                return null;
            } else {
                // row=5 fetches at most five matches and only the first is returned; a null or
                // empty content list gives null, which is also left uncached.
                return (null ==response.getBody().getResult().getContent() || response.getBody().getResult().getContent().isEmpty())? null : response.getBody().getResult().getContent().get(0);
            }

        } catch (RestClientException e) {
            // Transport failures become null just like an unsuccessful code, so callers cannot
            // tell the two apart.
            log.error("查询公司异常companyNmae:{}", companyName, e);
            return null;
        }
    }
}
