/*
 * Copies the issuer fields of any request object onto its matching seller fields by reflection,
 * using a fixed map from IssuerX names to SellerX names. A first pass calls each getIssuerX to
 * learn whether any holds a value that is non-null and does not print as "0". The result is logged
 * with the request serialized by JsonUtils and recorded in LogContext. Only when a value was found
 * does a second pass call setSellerX with each set issuer value. Methods are found with
 * getDeclaredMethod, so only getters and setters declared on the request's own class take part,
 * not inherited ones.
 */
package com.calnelor.seller.config.util;

import com.calnelor.xlog.core.model.LogContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IssuerParamUtils {

    private static final Logger log = LoggerFactory.getLogger(IssuerParamUtils.class);

    /**
     * 原开票方   转换成  SellerXX
     */
    private final static Map<String, String> CHANGE_ISSUER = new HashMap<String, String>();

    static {
        // Keys are getter suffixes and values setter suffixes; HashMap iteration order is
        // unspecified, which is harmless because each pair is copied independently.
        CHANGE_ISSUER.put("IssuerGroupId", "SellerGroupId");
        CHANGE_ISSUER.put("IssuerTaxNo", "SellerTaxNo");
        CHANGE_ISSUER.put("IssuerNo", "SellerNo");
        CHANGE_ISSUER.put("IssuerName", "SellerName");
    }

    /**
     * 如果有开票方参数则转换成 SellerXX，若无开票方参数则不做处理
     *
     * @param request
     */
    public static void changeIssuer(Object request) {
        try {
            if (null == request) {
                return;
            }
            boolean hasIssuer = false;
            Class<?> clazz = request.getClass();
            for (String key : CHANGE_ISSUER.keySet()) {
                // A missing or throwing getter is swallowed, so classes that lack some issuer
                // fields are still handled.
                try {
                    String issuerMethodName = "get" + key;
                    Object issuerValue = clazz.getDeclaredMethod(issuerMethodName).invoke(request);
                    // A value whose toString() is "0", such as a Long group id of 0, counts as
                    // absent.
                    if (issuerValue != null && !"0".equals(issuerValue.toString())) {
                        hasIssuer = true;
                    }
                } catch (Exception e) {
                    // 什么都不做
                }
            }
            //如果发现无开票方的参数  则直接返回
            if (!hasIssuer) {
                log.info("开票方信息转,无开票方参数, request: {}", JsonUtils.writeObjectToFastJson(request));
                LogContext.setLogPoint("hasIssuer", false);
                return;
            }
            log.info("开票方信息转,有开票方参数, request: {}", JsonUtils.writeObjectToFastJson(request));
            LogContext.setLogPoint("hasIssuer", true);
            //进行转换
            for (String key : CHANGE_ISSUER.keySet()) {
                try {
                    String issuerMethodName = "get" + key;
                    Method declaredMethod = clazz.getDeclaredMethod(issuerMethodName);
                    Object issuerValue = declaredMethod.invoke(request);
                    if (issuerValue == null || "0".equals(issuerValue.toString())) {
                        continue;
                    }

                    String setMethodName = "set" + CHANGE_ISSUER.get(key);
                    // The setter must take exactly the getter's return type, e.g. getIssuerTaxNo
                    // returning String needs setSellerTaxNo(String); otherwise the lookup fails
                    // and that pair is skipped. Any existing seller value is overwritten.
                    clazz.getDeclaredMethod(setMethodName, declaredMethod.getReturnType()).invoke(request, issuerValue);
                } catch (Exception e) {
                    // 什么都不做
                }
            }
        } catch (Exception e) {
            // The outer catch keeps any failure, including one from logging, from reaching the
            // caller.
            log.error("changeIssuer error", e);
        }

    }

}
