/*
 * Handles the HTTP POST that adds enum values to object fields for the calling user's group. The
 * current user comes from the injected holder, and its group id goes with the request list to the
 * metadata service. The service returns an Either, which is folded into a single ResponseV2: the
 * Right side means success, and the Left side carries a partial result plus errors.
 */
package com.calnelor.seller.config.controllers.service;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.annotation.MSApiV1SellerConfig;
import com.calnelor.seller.config.client.api.ObjectMetadataApi;
import com.calnelor.seller.config.client.model.ErrorData;
import com.calnelor.seller.config.client.model.ObjectFieldAddEnumValueResult;
import com.calnelor.seller.config.client.model.ObjectFieldEnumValueDTO;
import com.calnelor.seller.config.client.model.ResponseV2;
import com.calnelor.seller.config.core.enums.ErrorCodeEnum;
import com.calnelor.seller.config.services.MetadataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 对象元数据Controller
 */
@MSApiV1SellerConfig
public class MsMetadataController implements ObjectMetadataApi {

  private final static Logger log = LoggerFactory.getLogger(MsMetadataController.class);

  private final UserInfoHolder<UserInfo> userInfoHolder;
  private final MetadataService metadataService;

  public MsMetadataController(final UserInfoHolder<UserInfo> userInfoHolder,
                              final MetadataService metadataService) {
    this.userInfoHolder = userInfoHolder;
    this.metadataService = metadataService;
  }

  /**
   * 添加枚举字段值
   *
   * @param param
   * @return
   */
  @PostMapping("/object/field/action/add-enum-value")
  public ResponseV2<ObjectFieldAddEnumValueResult> addEnumValue(@RequestBody List<ObjectFieldEnumValueDTO> param) {
    // The group id of the user bound to the current request scopes every value added by this call.
    final UserInfo userInfo = userInfoHolder.get();
    Either<Tuple2<ObjectFieldAddEnumValueResult, List<ErrorData>>, String> either = metadataService.addObjectFieldEnumValue(userInfo.getGroupId(), param);
    // On a Right, the String content is dropped and a fixed response is built: code "1", no result
    // and an empty error list.
    return either.map(x -> {
      // 操作成功
      return new ResponseV2<ObjectFieldAddEnumValueResult>("1", "操作成功", null, Lists.newArrayList());
    }).getOrElseGet(y -> {
      // A Left holds a Tuple2 of a result and an error list. Both are passed back under the
      // SYSTEM0007 code and description, so the caller gets the errors together with whatever
      // result the service produced.
      ResponseV2<ObjectFieldAddEnumValueResult> responseV2 = new ResponseV2<ObjectFieldAddEnumValueResult>();
      responseV2.setCode(ErrorCodeEnum.SYSTEM0007.getValue());
      responseV2.setMessage(ErrorCodeEnum.SYSTEM0007.getDescription());
      responseV2.setResult(y._1);
      responseV2.setErrors(y._2);
      return responseV2;
    });
  }

}
