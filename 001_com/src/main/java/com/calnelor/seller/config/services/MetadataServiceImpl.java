/*
 * Adds enumeration options to configured object fields for one group. The whole batch is first
 * checked for field lengths, and if an entry fails, the call returns at once with that one error
 * and reads no data. Otherwise each entry goes through a lookup chain: the active business object,
 * then its field metadata, then the metadata extension row. The new options are then merged into
 * the JSON array stored on that extension row. Outcomes are keyed per entry by
 * objectConfigName+fieldName, and one ErrorData is kept per error code.
 */
package com.calnelor.seller.config.services;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.config.client.model.EnumValue;
import com.calnelor.seller.config.client.model.ErrorData;
import com.calnelor.seller.config.client.model.ObjectFieldAddEnumValueResult;
import com.calnelor.seller.config.client.model.ObjectFieldEnumValueDTO;
import com.calnelor.seller.config.core.enums.ErrorCodeEnum;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataDao;
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataExtDao;
import com.calnelor.seller.config.repository.model.CfgBusinessObjEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExample;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtEntity;
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtExample;
import com.calnelor.seller.config.util.AssertUtil;

import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MetadataServiceImpl implements MetadataService {
  private static final Logger log = LoggerFactory.getLogger(MetadataServiceImpl.class);

  /**
   * DAOs for the three tables read in the lookup chain; only the extension DAO is written to.
   */
  private CfgBusinessObjDao cfgBusinessObjDao;
  private CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao;
  private CfgBusinessObjMetadataExtDao cfgBusinessObjMetadataExtDao;

  public MetadataServiceImpl(final CfgBusinessObjDao cfgBusinessObjDao,
      final CfgBusinessObjMetadataDao cfgBusinessObjMetadataDao,
      final CfgBusinessObjMetadataExtDao cfgBusinessObjMetadataExtDao) {
    this.cfgBusinessObjDao = cfgBusinessObjDao;
    this.cfgBusinessObjMetadataDao = cfgBusinessObjMetadataDao;
    this.cfgBusinessObjMetadataExtDao = cfgBusinessObjMetadataExtDao;
  }

  /**
   * Checks four string lengths in a fixed order and reports only the first one exceeded: fieldName
   * over 50, objectType over 30, fieldDisplayName over 100, objectConfigName over 50. The left
   * value pairs the result key objectConfigName+fieldName with the message, and a passing DTO
   * yields right(null). Example: a 51-character fieldName returns left without checking the other
   * three.
   */
  public Either<Tuple2<String, String>, Void> checkObjectFieldEnumValueDTO(
      ObjectFieldEnumValueDTO dto) {
    if (dto.getFieldName().length() > 50) {
      return Either.left(Tuple.of(dto.getObjectConfigName() + dto.getFieldName(),
          "fieldName字段长度不能超过50字符"));
    }
    if (dto.getObjectType().length() > 30) {
      return Either.left(Tuple.of(dto.getObjectConfigName() + dto.getFieldName(),
          "objectType字段长度不能超过30字符"));
    }
    if (dto.getFieldDisplayName().length() > 100) {
      return Either.left(Tuple.of(dto.getObjectConfigName() + dto.getFieldName(),
          "fieldDisplayName字段长度不能超过100字符"));
    }
    if (dto.getObjectConfigName().length() > 50) {
      return Either.left(Tuple.of(dto.getObjectConfigName() + dto.getFieldName(),
          "objectConfigName字段长度不能超过50字符"));
    }

    return Either.right(null);
  }

  /**
   * Returns right with a success message only when every entry was applied. Any failure returns
   * left, holding the result (whose failResult and successResult list the entry keys per outcome)
   * together with the distinct errors.
   */
  @Override
  public Either<Tuple2<ObjectFieldAddEnumValueResult, List<ErrorData>>, String> addObjectFieldEnumValue(
      Long groupId, List<ObjectFieldEnumValueDTO> objectFieldEnumValues) {
    ObjectFieldAddEnumValueResult objectFieldAddEnumValueResult = new ObjectFieldAddEnumValueResult();
    // Keyed by error code, so many entries failing for the same reason produce one ErrorData. A
    // later put replaces an earlier one with the same code, which matters for CNFGMD0013, whose
    // message differs per entry.
    Map<String, ErrorData> errorDataMap = Maps.newHashMap();
    // Validation runs over the whole batch before any lookup; findAny stops at one invalid entry,
    // so at most one length error is reported.
    Optional<Either<Tuple2<String, String>, Void>> any = objectFieldEnumValues.stream()
        .map(this::checkObjectFieldEnumValueDTO)
        .filter(Either::isLeft)
        .findAny();

    if (any.isPresent()) {
      Tuple2<String, String> left = any.get().getLeft();
      // SYSTEM1005's description is formatted with the specific length message from the check.
      errorDataMap.put(ErrorCodeEnum.SYSTEM1005.getValue(), new ErrorData(
          ErrorCodeEnum.SYSTEM1005.getValue(),
          AssertUtil.formatMsg(ErrorCodeEnum.SYSTEM1005.getDescription(), left._2)));
      objectFieldAddEnumValueResult.getFailResult().put(left._1,
          Lists.newArrayList(ErrorCodeEnum.SYSTEM1005.getValue()));
      return Either.left(Tuple.of(objectFieldAddEnumValueResult, Lists.newArrayList(errorDataMap.values())));
    }
    // Each entry is handled on its own; a failure records that entry and moves on to the next one
    // rather than stopping the batch.
    objectFieldEnumValues.forEach(x -> {
      // Lookup chain: a missing object gives CNFGMD0010, missing field metadata gives CNFGMD0011,
      // a missing extension row gives CNFGMD0012, and a rejected or failed update gives
      // CNFGMD0013.
      CfgBusinessObjEntity cfgBusinessObjEntity = getBusinessObj(groupId, x);
      if (cfgBusinessObjEntity != null) {
        //存在object
        CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity = getBusinessObjMetadata(
            cfgBusinessObjEntity, x.getFieldName(), x.getFieldDisplayName());
        if (cfgBusinessObjMetadataEntity != null) {
          //存在objectKeyValue
          CfgBusinessObjMetadataExtEntity cfgBusinessObjMetadataExtEntity = getBusinessObjMetadataExt(
              cfgBusinessObjEntity.getBusinessObjId(),
              cfgBusinessObjMetadataEntity.getBusinessObjMetadataId());
          //修改
          if (cfgBusinessObjMetadataExtEntity != null) {
            //更新key-value
            String err = updateBusinessObjExtFieldEnumValue(cfgBusinessObjMetadataExtEntity,
                x.getValues());
            // Any non-blank text from the update means failure; blank text is the success signal.
            if (StringUtils.isNotBlank(err)) {
              // Each failing entry maps to a one-element list of codes; two entries with the same
              // key overwrite each other's failure.
              objectFieldAddEnumValueResult.getFailResult().put(x.getObjectConfigName() + x.getFieldName(),
                  Lists.newArrayList(ErrorCodeEnum.CNFGMD0013.getValue()));
              errorDataMap.put(ErrorCodeEnum.CNFGMD0013.getValue(), new ErrorData(ErrorCodeEnum.CNFGMD0013.getValue(), err));
            } else {
              objectFieldAddEnumValueResult.getSuccessResult().add(x.getObjectConfigName() + x.getFieldName());
            }
          } else {//无key-value 记录 错误信息
            objectFieldAddEnumValueResult.getFailResult().put(x.getObjectConfigName() + x.getFieldName(),
                Lists.newArrayList(ErrorCodeEnum.CNFGMD0012.getValue()));
            errorDataMap.put(ErrorCodeEnum.CNFGMD0012.getValue(), new ErrorData(ErrorCodeEnum.CNFGMD0012.getValue(),
                ErrorCodeEnum.CNFGMD0012.getDescription()));
          }
        } else {//无objectKeyValue 记录 错误信息
          objectFieldAddEnumValueResult.getFailResult().put(x.getObjectConfigName() + x.getFieldName(),
              Lists.newArrayList(ErrorCodeEnum.CNFGMD0011.getValue()));
          errorDataMap.put(ErrorCodeEnum.CNFGMD0011.getValue(), new ErrorData(ErrorCodeEnum.CNFGMD0011.getValue(),
              ErrorCodeEnum.CNFGMD0011.getDescription()));
        }
      } else {
        objectFieldAddEnumValueResult.getFailResult().put(x.getObjectConfigName() + x.getFieldName(),
            Lists.newArrayList(ErrorCodeEnum.CNFGMD0010.getValue()));
        errorDataMap.put(ErrorCodeEnum.CNFGMD0010.getValue(), new ErrorData(ErrorCodeEnum.CNFGMD0010.getValue(),
            ErrorCodeEnum.CNFGMD0010.getDescription()));
      }
    });

    // Successful entries are only reported back through the left branch; the right branch carries
    // just the message.
    if (objectFieldAddEnumValueResult.getFailResult().size() == 0) {
      return Either.right("操作成功");
    } else {
      return Either.left(Tuple.of(objectFieldAddEnumValueResult, Lists.newArrayList(errorDataMap.values())));
    }
  }

  /**
   * 更新枚举值
   * @param cfgBusinessObjMetadataExtEntity
   * @param newEnumValues
   * @return
   */
  private String updateBusinessObjExtFieldEnumValue(
      CfgBusinessObjMetadataExtEntity cfgBusinessObjMetadataExtEntity,
      List<EnumValue> newEnumValues) {
    CfgBusinessObjMetadataExtExample updateExample = new CfgBusinessObjMetadataExtExample();
    updateExample.createCriteria()
        .andBusinessObjMetadataIdEqualTo(cfgBusinessObjMetadataExtEntity.getBusinessObjMetadataId());
    // Only the metadata id and the new JSON text are set on the entity passed to the selective
    // update.
    CfgBusinessObjMetadataExtEntity updateEntity = new CfgBusinessObjMetadataExtEntity();
    updateEntity.setBusinessObjMetadataId(cfgBusinessObjMetadataExtEntity.getBusinessObjMetadataId());
    String originalEnumValueText = cfgBusinessObjMetadataExtEntity.getFieldEnumValue();
    // Stored text is parsed as a JSON array of option objects; if the parse returns null, merging
    // starts from an empty array.
    JSONArray jsonArray = Optional.ofNullable(JSONObject.parseArray(originalEnumValueText))
        .orElseGet(JSONArray::new);
    StringBuilder err=new StringBuilder();
    // New options are appended with defaultflag 0. A value already present, including one added
    // earlier from this same list, is recorded as an error instead. Example: values [A, B, A]
    // against stored [B] append A, then report B and the second A.
    newEnumValues.forEach(v -> {
      boolean existed = isEnumValueExisted(jsonArray, v.getValue());
      if(!existed) {
        final JSONObject map = new JSONObject();
        map.put("defaultflag", 0);
        map.put("text", v.getText());
        map.put("value", v.getValue());
        jsonArray.add(map);
      }else{
        err.append(v.getValue()).append("枚举已存在无法更新;");
      }
    });

    // If any value clashed, nothing is written, not even the values that were new, and the joined
    // messages are returned.
    if(StringUtils.isNoneBlank(err.toString())){
      return err.toString();
    }

    updateEntity.setFieldEnumValue(jsonArray.toJSONString());

    // An empty string means a row was updated; zero affected rows gives the failure text.
    return cfgBusinessObjMetadataExtDao.updateByPrimaryKeySelective(updateEntity) > 0 ? "" : "更新失败";
  }

  /**
   * Each element is cast to JSONObject and its value passed through String.valueOf before
   * comparing, so a stored numeric 1 matches "1".
   */
  private boolean isEnumValueExisted(JSONArray jsonArray, String enumValue){
    return jsonArray.stream().anyMatch(x -> {
        final JSONObject map = (JSONObject) x;
        String v = String.valueOf(map.get("value"));
        return enumValue.equals(v);
    });
  }

  /**
   * Finds the extension row tied to both the object id and the metadata id; callers treat null as
   * not found.
   */
  private CfgBusinessObjMetadataExtEntity getBusinessObjMetadataExt(Long businessObjId,
      Long businessObjMetadataId) {
    CfgBusinessObjMetadataExtExample cfgBusinessObjMetadataExtExample = new CfgBusinessObjMetadataExtExample();
    cfgBusinessObjMetadataExtExample.createCriteria()
        .andBusinessObjIdEqualTo(businessObjId)
        .andBusinessObjMetadataIdEqualTo(businessObjMetadataId);
    CfgBusinessObjMetadataExtEntity cfgBusinessObjMetadataExtEntity = cfgBusinessObjMetadataExtDao
        .selectOneByExample(cfgBusinessObjMetadataExtExample);
    return cfgBusinessObjMetadataExtEntity;
  }

  private CfgBusinessObjMetadataEntity getBusinessObjMetadata(
      CfgBusinessObjEntity cfgBusinessObjEntity, String fieldName, String fieldDisplayName) {
    CfgBusinessObjMetadataExample cfgBusinessObjMetadataExample = new CfgBusinessObjMetadataExample();
    cfgBusinessObjMetadataExample.createCriteria().
                                     andBusinessObjIdEqualTo(cfgBusinessObjEntity.getBusinessObjId())
                                     .andFieldNameEqualTo(fieldName)
                                     .andFieldDisplayNameEqualTo(fieldDisplayName);
    CfgBusinessObjMetadataEntity cfgBusinessObjMetadataEntity = cfgBusinessObjMetadataDao
        .selectOneByExample(cfgBusinessObjMetadataExample);
    return cfgBusinessObjMetadataEntity;
  }

  /**
   * Only objects with status 1 in the group match, by code equal to objectType and name equal to
   * objectConfigName.
   */
  private CfgBusinessObjEntity getBusinessObj(Long groupId, ObjectFieldEnumValueDTO x) {
    CfgBusinessObjExample cfgBusinessObjExample = new CfgBusinessObjExample();
    cfgBusinessObjExample.createCriteria()
        .andGroupIdEqualTo(groupId)
        .andObjStatusEqualTo(1)
        .andObjCodeEqualTo(x.getObjectType())
        .andObjNameEqualTo(x.getObjectConfigName());
    CfgBusinessObjEntity cfgBusinessObjEntity = cfgBusinessObjDao
        .selectOneByExample(cfgBusinessObjExample);
    return cfgBusinessObjEntity;
  }
}
