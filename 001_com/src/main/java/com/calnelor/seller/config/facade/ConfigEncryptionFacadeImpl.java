/*
 * Encrypts text with an AES key chosen by slot from EncryptionAesProperties plus a fixed IV, and
 * builds an issuer login URL whose taxNo and tid parameters are encrypted. Before building the
 * URL, a missing tid is resolved through the user center: by tenantCode through the tenant
 * service, otherwise by taxNo through the company service, which supplies the company's host
 * tenant id. A failed lookup returns Either.left with a message, and the finished URL returns as
 * Either.right. Resolving tid writes into the caller's requestMap, so that map must accept put.
 */
package com.calnelor.seller.config.facade;

import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantQueryParam;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterList;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterCompanyService;
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterTenantService;
import com.calnelor.seller.config.common.AESUtils;
import com.calnelor.seller.config.config.EncryptionAesProperties;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.xlog.core.utils.ExceptionUtil;

import io.vavr.control.Either;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.SneakyThrows;
import lombok.val;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/** @Description 配置信息加密门面类实现 */
@Service
public class ConfigEncryptionFacadeImpl implements ConfigEncryptionFacade {

  /**
   * Passed as the IV to every AESUtils.encrypt call in this class, both for batch texts and URL
   * parameters.
   */
  private static final String INIT_VECTOR = "OWJSMgxniQYeGtfP";

  /**
   * Request parameter names; in the login URL only the taxNo and tid values are encrypted, all
   * others are only URL-encoded.
   */
  private static final String TAX_NO = "taxNo";
  private static final String TENANT_ID = "tid";
  private static final String TENANT_CODE = "tenantCode";

  private final EncryptionAesProperties aesProperties;
  private final UserCenterCompanyService userCenterCompanyService;
  private final UserCenterTenantService userCenterTenantService;

  public ConfigEncryptionFacadeImpl(
      final EncryptionAesProperties aesProperties,
      final UserCenterCompanyService userCenterCompanyService,
      final UserCenterTenantService userCenterTenantService) {
    this.aesProperties = aesProperties;
    this.userCenterCompanyService = userCenterCompanyService;
    this.userCenterTenantService = userCenterTenantService;
  }

  @Override
  @SneakyThrows
  public List<String> encryptTexts(final int slot, final List<String> plainTexts) {
    val key = aesProperties.getKeys().get(slot);
    // Output keeps input order with one ciphertext per plaintext, so an empty input list gives an
    // empty result.
    val cipherTexts = new ArrayList<String>(plainTexts.size());
    for (val plainText : plainTexts) {
      cipherTexts.add(AESUtils.encrypt(plainText, key, INIT_VECTOR));
    }
    return cipherTexts;
  }

  /**
   * 获取加密后的签发登陆地址
   *
   * @param slot       密钥序列
   * @param requestMap 参数表
   * @return 带加密数据的签发登陆地址，或错误信息
   */
  @Override
  public Either<String, String> getEncryptedIssuerLoginUrl(
      final int slot, final Map<String, String> requestMap) {
    val key = aesProperties.getKeys().get(slot);

    // 当tenantId不存在的时候，按照传入的其他信息去获取tenantId
    if (Objects.isNull(requestMap.get(TENANT_ID))) {
      // tenantCode takes precedence over taxNo; a blank tenantCode falls through to the taxNo
      // branch, and if both are blank tid stays unset.
      if (StringUtils.isNotBlank(requestMap.get(TENANT_CODE))) {
        TenantQueryParam param = new TenantQueryParam();
        param.setTenantCode(requestMap.get(TENANT_CODE));
        UserCenterResponse<UserCenterList<TenantData>> tenantResponse = userCenterTenantService.getTenantByParam(0L,param);
        // A non-success code, null result, empty content or invalid tenant id on the first entry
        // all return left; only the first returned tenant is used.
        if (!UserCenterResponse.Companion.getSUCCESS_CODE().equals(tenantResponse.getCode())
            || Objects.isNull(tenantResponse.getResult())
            || CollectionUtils.isEmpty(tenantResponse.getResult().getContent())
            || !CommonTools.isValid(tenantResponse.getResult().getContent().get(0).getTenantId())) {
          return Either.left("租户不存在");
        }
        // Stores the resolved id as a string in the caller's map so the URL step below encrypts it
        // like a supplied tid.
        requestMap.put(TENANT_ID, String.valueOf(tenantResponse.getResult().getContent().get(0).getTenantId()));
      } else if (StringUtils.isNotBlank(requestMap.get(TAX_NO))) {
        UserCenterResponse<CompanyData> companyResponse =
            userCenterCompanyService.getCompanyByTaxNo(0L, requestMap.get(TAX_NO));
        // Same failure rule as the tenant lookup: a non-success code, null company or invalid host
        // tenant id returns left.
        if (!UserCenterResponse.Companion.getSUCCESS_CODE().equals(companyResponse.getCode())
            || Objects.isNull(companyResponse.getResult())
            || !CommonTools.isValid(companyResponse.getResult().getHostTenantId())) {
          return Either.left("公司不存在");
        }
        // The company's host tenant id becomes tid.
        requestMap.put(TENANT_ID, String.valueOf(companyResponse.getResult().getHostTenantId()));
      }
    }

    // 兜底逻辑 当taxNo存在时候 但是tenantId不存在的时候，按照taxNo获取tenantId
    if (StringUtils.isNotBlank(requestMap.get(TAX_NO))
        && Objects.isNull(requestMap.get(TENANT_ID))) {
      UserCenterResponse<CompanyData> companyResponse =
          userCenterCompanyService.getCompanyByTaxNo(0L, requestMap.get(TAX_NO));
      if (!UserCenterResponse.Companion.getSUCCESS_CODE().equals(companyResponse.getCode())
          || Objects.isNull(companyResponse.getResult())
          || !CommonTools.isValid(companyResponse.getResult().getHostTenantId())) {
        return Either.left("公司不存在");
      }
      requestMap.put(TENANT_ID, String.valueOf(companyResponse.getResult().getHostTenantId()));
    }

    // Null-valued entries are dropped, each remaining pair becomes key=value with a UTF-8
    // URL-encoded value, and pairs join with &; order follows the map's iteration. For example,
    // {tenantCode=T1} resolved to tid 42 yields tenantCode=T1 plus tid set to the encoded
    // ciphertext of "42".
    val urlParams =
        requestMap.entrySet().stream()
            .filter(entry -> Objects.nonNull(entry.getValue()))
            .map(
                entry -> {
                  try {
                    if (StringUtils.equalsAny(entry.getKey(), TAX_NO, TENANT_ID)) {
                      return String.format(
                          "%s=%s",
                          entry.getKey(),
                          URLEncoder.encode(
                              AESUtils.encrypt(entry.getValue(), key, INIT_VECTOR),
                              StandardCharsets.UTF_8.name()));
                    } else {
                      return String.format(
                          "%s=%s",
                          entry.getKey(),
                          URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8.name()));
                    }
                  } catch (Exception e) {
                    // An encryption or encoding failure aborts the whole call with a
                    // RuntimeException instead of returning left.
                    throw new RuntimeException("加密失败：" + ExceptionUtil.toDesc(e));
                  }
                })
            .collect(Collectors.joining("&"));
    String url = aesProperties.getIssuerLoginUrl();
    // With no non-null parameters, the configured issuer login URL is returned bare, without a
    // trailing question mark.
    if (StringUtils.isNotBlank(urlParams)) {
      url += "?" + urlParams;
    }
    return Either.right(url);
  }
}
