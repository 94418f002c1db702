/*
 * Wraps remote calls made through RestTemplateRetryHelper so that an HttpStatusCodeException
 * becomes a response object or a raw body instead of propagating; any other exception still
 * reaches the caller. The post and put methods delegate to the helper. On an HTTP error status
 * they log, then either build a CommonResponse subtype from the error body with getFailResponse or
 * pass the exception and sub-URL to a caller-supplied failFunc, such as one of the getFailQd* or
 * getFailVerify* parsers here. getEntity builds a query string with appendVar and returns the body
 * as text. Access tokens come from the helper, using either the gateway properties or one of two
 * injected credential sets.
 */
package com.calnelor.seller.invoice.helper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.calnelor.seller.invoice.client.taxware.TaxWareReply;
import com.calnelor.seller.invoice.client.taxware.TaxWareVerifyOfdResult;
import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.service.proxy.model.CommonResponse;
import com.calnelor.seller.invoice.service.proxy.model.RestQueryMakeOutResultRequest;
import com.calnelor.taxware.contract.allelectric.message.AeBatchInvoicePrintMessage;
import com.calnelor.taxware.contract.allelectric.message.GetNextInvoiceNoMessage;
import com.calnelor.taxware.contract.allelectric.message.PostInvoiceMessage;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.jsonwebtoken.lang.Collections;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Component;
import org.springframework.web.client.HttpStatusCodeException;

@Component
public class RestTemplateTools {

  private static final Logger logger = LoggerFactory.getLogger(RestTemplateTools.class);

  /**
   * Credentials and login endpoint used by getGetSplitAccessToken and getSplitHeader; the draw_
   * fields below play the same role for getGetDrawAccessToken.
   */
  @Value("${invoice.split.client.clientId:YOUR_CLIENT_ID}")
  private String split_clientId;

  @Value("${invoice.split.client.secret:YOUR_CLIENT_SECRET}")
  private String split_secret;

  @Value("${invoice.split.login.url:http://paas-s.example/api/client/login}")
  private String split_loginUrl;

  @Value("${invoice.draw.client.clientId:YOUR_CLIENT_ID}")
  private String draw_clientId;

  @Value("${invoice.draw.client.secret:YOUR_CLIENT_SECRET}")
  private String draw_secret;

  @Value("${invoice.draw.login.url:http://paas-t.example/api/client/login}")
  private String draw_loginUrl;

  /**
   * Base URL that postCherryEntity puts in front of its subUrl.
   */
  @Value("${invoice.makeout.cherry.base.url:http://paas-t.example/api/cherry}")
  private String cherryUrl;
  @Autowired
  private RestTemplateRetryHelper restTemplateRetryHelper;

  /**
   * Supplies the global URL used by postForGuoXin and the credentials used by getAccessToken.
   */
  @Autowired
  private GatewayProperties gatewayProperties;

  public <T, R extends CommonResponse> R postForTaxWare(String subUrl, String groupId, T request,
                                                        Class<R> responseClass, String methodName){
    try {
      // Only HttpStatusCodeException is caught, so connection or parsing failures raised by the
      // helper reach the caller.
      return restTemplateRetryHelper.postForTaxWare(subUrl, groupId, request, responseClass, methodName);
    } catch (HttpStatusCodeException e) {
      String responseBodyStr;
      try {
        // Reading the error body is guarded, so a failure while decoding it falls back to an empty
        // string and the original exception is still logged and converted.
        responseBodyStr = new String(e.getResponseBodyAsByteArray(), StandardCharsets.UTF_8);
      } catch (Exception ex) {
        responseBodyStr = "";
      }
      logger.error("postForTaxWare exception:{}, {}", responseBodyStr, e.getMessage(), e);
      return getFailResponse(responseClass,e,subUrl);
    }
  }

  public <T, R extends CommonResponse> R postForTaxWare2(String subUrl, String groupId, T request,
                                                        Class<R> responseClass, String methodName){
    try {
      return restTemplateRetryHelper.postForTaxWare2(subUrl, groupId, request, responseClass, methodName);
    } catch (HttpStatusCodeException e) {
      // Unlike postForTaxWare, this logs the serialized request rather than the error response
      // body.
      logger.error("postForTaxWare exception:{}, {}", JsonUtils.writeObjectToFastJson(request), e.getMessage(), e);
      return getFailResponse(responseClass,e,subUrl);
    }
  }

  /**
   * R has no CommonResponse bound, so failure handling is left to failFunc, which gets the
   * exception and subUrl; getFailQdResponse, getFailQdPrintResponse and
   * getFailQdNextNoCodeResponse match that shape.
   */
  public <T, R> R postForTaxWareAllElectric(String subUrl, String groupId, T request,
                                            Class<R> responseClass, String methodName, String serialNo, BiFunction<HttpStatusCodeException, String, R> failFunc){
    try {
      return restTemplateRetryHelper.postForTaxWareAllElectric(subUrl, groupId, request, responseClass, methodName,serialNo);
    } catch (HttpStatusCodeException e) {
      logger.error("postForTaxWare exception:{}, {}", JsonUtils.writeObjectToFastJson(request), e.getMessage(), e);
      return failFunc.apply(e, subUrl);
    }
  }

  public <T, R extends CommonResponse> R postForGuoXin(String subUrl, T request, Class<R> responseClass){
    try {
      // The full URL is the gateway global URL plus subUrl, sent through the helper's
      // postCherryEntity rather than its TaxWare path.
      return restTemplateRetryHelper.postCherryEntity(gatewayProperties.getGlobalUrl()+subUrl, request, responseClass);
    } catch (HttpStatusCodeException e) {
      logger.error("postForGuoXin exception:{}, {}", JsonUtils.writeObjectToFastJson(request), e.getMessage(), e);
      return getFailResponse(responseClass,e,subUrl);
    }
  }

  /**
   * Takes the request first and the sub-URL third, unlike the post methods; the helper gets the
   * fixed method name "putEntity".
   */
  public <T,R extends CommonResponse> R putEntity(T req,String groupId,String subUrl,Class<R> responseClass) {
    try {
      return restTemplateRetryHelper.putForTaxWare(subUrl, groupId, req, responseClass, "putEntity");
    } catch (HttpStatusCodeException e) {
      String responseBodyStr;
      try {
        responseBodyStr = new String(e.getResponseBodyAsByteArray(), StandardCharsets.UTF_8);
      } catch (Exception ex) {
        responseBodyStr = "";
      }
      logger.error("putEntity exception: {}, {}, {}", JsonUtils.writeObjectToJson(req), responseBodyStr, e.getMessage(), e);
      return getFailResponse(responseClass, e, subUrl);
    }
  }

  public String getEntity(RestQueryMakeOutResultRequest req,Long groupId,String subUrl, Map<String, ?> uriVariables) {
    // Prefixes a literal {groupId} segment and adds query parameters; for example "/result" with
    // {"id": ["1","2"]} becomes "/{groupId}/result?id=1&id=2".
    subUrl="/{groupId}"+appendVar(subUrl,uriVariables);

    String body;
    try{
      body = restTemplateRetryHelper.getForTaxWare(subUrl, String.valueOf(groupId),  String.class, "getEntity");
    }catch (HttpStatusCodeException e){

      // On an HTTP error status, the error body is returned exactly like a success body, so
      // callers can tell the two apart only by its content.
      body=e.getResponseBodyAsString();
      logger.info("body:{}",body);
    }


    return body;
  }

  public <T, R extends CommonResponse> R postCherryEntity(T req, String subUrl, Class<R> tClass) {
    String url=cherryUrl+subUrl;
    try{
      return restTemplateRetryHelper.postCherryEntity(url, req, tClass);
    } catch (HttpStatusCodeException e){
      // This path converts the error without logging it, unlike the other post methods.
      return getFailResponse(tClass, e, subUrl);
    }
  }

  /**
   * For each key, List and array values give repeated key=value pairs, and any other value uses
   * its toString; values are appended without URL encoding, and a null or empty map returns reqUrl
   * unchanged.
   */
  private String appendVar(String reqUrl, Map<String, ?> uriVariables) {


    if(!Collections.isEmpty(uriVariables)) {
      StringBuilder sb = new StringBuilder(reqUrl);
      sb.append("?");
      for (String k : uriVariables.keySet()) {
        Object stringOrArray = uriVariables.get(k);
        if (stringOrArray instanceof List<?>) {
          List<String> list = (List) stringOrArray;
          for (String s : list) {
            sb.append(k).append("=").append(s).append("&");
          }
        } else if (stringOrArray.getClass().isArray()) {
          String[] ss = (String[]) stringOrArray;
          for (String s : ss) {
            sb.append(k).append("=").append(s).append("&");
          }
        } else {
          sb.append(k).append("=").append(stringOrArray).append("&");
        }
      }
      // Drops the trailing '&'; if every value is an empty list or array, the character removed is
      // the '?', so reqUrl comes back unchanged.
      sb.deleteCharAt(sb.length() - 1);
      return sb.toString();
    }
    return reqUrl;
  }

  /**
   * Parses the error body as a CommonResponse and copies its code, message and traceId into a new
   * tClass instance; if the body does not parse to an object, only the exception message is set,
   * and if instantiation fails the result is null.
   */
  public <T extends CommonResponse> T getFailResponse(Class<T> tClass, HttpStatusCodeException e, String reqUrl){
    try {
      String data=e.getResponseBodyAsString();
      CommonResponse commonResponse=JsonUtils.writeFastJsonToObject(data, CommonResponse.class);
      // newInstance needs an accessible no-argument constructor on tClass.
      T t = tClass.newInstance();
      if(null==commonResponse){
        logger.error("commonResponse 为空");
        t.setMessage(e.getMessage());
        logger.info("post失败请求url:{},失败原因:{}",reqUrl,data);
        return t;
      }
      t.setCode(commonResponse.getCode());
      t.setMessage(commonResponse.getMessage());
      t.setTraceId(commonResponse.getTraceId());
      logger.info("post失败请求url:{},失败原因:{}",reqUrl,commonResponse.toString());
      return t;

    } catch (InstantiationException e1) {
      logger.error("转换失败消息异常InstantiationException",e);
    } catch (IllegalAccessException e1) {
      logger.error("转换失败消息异常IllegalAccessException",e);
    }
    return null;
  }

  /**
   * Parses the error body straight into the invoice response type; a body that does not parse
   * gives null, which is logged and returned to the caller.
   */
  public PostInvoiceMessage.Response getFailQdResponse( HttpStatusCodeException e, String reqUrl) {

      String data = e.getResponseBodyAsString();
      PostInvoiceMessage.Response response = JsonUtils.writeFastJsonToObject(data, PostInvoiceMessage.Response.class);
      if(null==response){
          logger.error("commonResponse 为空");
      }
      logger.info("post失败请求url:{},失败原因:{}",reqUrl,data);
      return response;

  }

  /**
   * 获取access token
   */
  public String getAccessToken(){
    // Token for the gateway credentials held in GatewayProperties.
    return restTemplateRetryHelper.getAccessToken(gatewayProperties.getClientId(), gatewayProperties.getSecret(), gatewayProperties.getLoginUrl());
  }

  /**
   * 获取拆票Header
   */
  public HttpHeaders getSplitHeader(){
    // Each call asks the helper for the split token and puts it in x-app-token with a JSON content
    // type.
    String token = getGetSplitAccessToken();
    HttpHeaders headers = new HttpHeaders();
    headers.add("Content-Type", "application/json");
    headers.add("x-app-token", token);
    return headers;
  }

  public String getGetSplitAccessToken(){
    return restTemplateRetryHelper.getAccessToken(split_clientId, split_secret, split_loginUrl);
  }

  public String getGetDrawAccessToken(){
    return restTemplateRetryHelper.getAccessToken(draw_clientId, draw_secret, draw_loginUrl);
  }

  /**
   * Same parsing pattern as getFailQdResponse, for the batch print response type.
   */
  public AeBatchInvoicePrintMessage.Response getFailQdPrintResponse( HttpStatusCodeException e, String reqUrl) {

    String data = e.getResponseBodyAsString();
    AeBatchInvoicePrintMessage.Response response = JsonUtils.writeFastJsonToObject(data, AeBatchInvoicePrintMessage.Response.class);
    if(null==response){
      logger.error("commonResponse 为空");
    }
    logger.info("post失败请求url:{},失败原因:{}",reqUrl,data);
    return response;

  }


  /**
   * Same parsing pattern as getFailQdResponse, for the next-invoice-number response type.
   */
  public GetNextInvoiceNoMessage.Response getFailQdNextNoCodeResponse( HttpStatusCodeException e, String reqUrl) {

    String data = e.getResponseBodyAsString();
    GetNextInvoiceNoMessage.Response response = JsonUtils.writeFastJsonToObject(data, GetNextInvoiceNoMessage.Response.class);
    if(null==response){
      logger.error("commonResponse 为空");
    }
    logger.info("post失败请求url:{},失败原因:{}",reqUrl,data);
    return response;

  }

  /**
   * Takes a ParameterizedTypeReference so that generic replies such as
   * TaxWareReply<TaxWareVerifyOfdResult> keep their type argument; getFailVerifyResponse and
   * getFailVerifyOfdResponse fit failFunc here.
   */
  public <T, R> R verifyInvoice(String subUrl, String groupId, T request,
                                                        ParameterizedTypeReference<R> responseClass, String methodName, BiFunction<HttpStatusCodeException, String, R> failFunc){
    try {
      return restTemplateRetryHelper.postForTaxWareVerify(subUrl, groupId, request, responseClass, methodName);
    } catch (HttpStatusCodeException e) {
      logger.error("postForTaxWare exception:{}, {}", JsonUtils.writeObjectToFastJson(request), e.getMessage(), e);
      return failFunc.apply(e, subUrl);
    }
  }

  public TaxWareReply<String> getFailVerifyResponse(HttpStatusCodeException e, String reqUrl) {

    String data = e.getResponseBodyAsString();
    // A Jackson TypeReference keeps the generic parameter during parsing; a body that does not
    // parse gives null.
    TaxWareReply<String> response =
            io.geewit.web.utils.JsonUtils.fromJson(data, new TypeReference<TaxWareReply<String>>(){});
    if(null==response){
      logger.error("commonResponse 为空");
    }
    logger.info("post失败请求url:{},失败原因:{}",reqUrl,data);
    return response;

  }

  public TaxWareReply<TaxWareVerifyOfdResult> getFailVerifyOfdResponse(HttpStatusCodeException e, String reqUrl) {

    String data = e.getResponseBodyAsString();
    TaxWareReply<TaxWareVerifyOfdResult> response =
            io.geewit.web.utils.JsonUtils.fromJson(data,
                    new TypeReference<TaxWareReply<TaxWareVerifyOfdResult>>(){});
    if(null==response){
      logger.error("commonResponse 为空");
    }
    logger.info("post失败请求url:{},失败原因:{}",reqUrl,data);
    return response;

  }
}
