/*
 * Declares the field mappings from which MapStruct builds a Spring bean that turns
 * settled-template requests into entities and entities back into view objects. The settled-object
 * mapping fills its ids, flags, timestamps and audit users from expressions and constants. Lists
 * of metadata converted with a template entity and an IDGenerator as context pass through the
 * after-mapping hook, which stamps every element with a new id and the template's identity and
 * audit fields. Helper is listed in uses so its methods can serve as field converters.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.model.CreateSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.InitSettledTemplateConfigRequest;
import com.calnelor.seller.config.client.model.SettledTemplateConifgVo;
import com.calnelor.seller.config.client.model.SettledTemplateDataVo;
import com.calnelor.seller.config.repository.model.CfgTemplateObjEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateObjMetadataEntity;
import com.calnelor.seller.config.repository.model.CfgTemplateSettledObjEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring",
    uses = {Helper.class},
    imports = {StringUtils.class, Optional.class, Date.class})
public interface TemplateObjMetadataConverter {

  // Every call draws a new settledObjId from the generator and stamps both times with the current
  // time. toCFlag maps true to 1 and false or null to 0. Status is fixed at 1 and deleteToken at
  // 0. With a null userInfo the user ids become 0 and the user names become empty strings.
  @Mappings(
      value = {
          @Mapping(target = "settledObjId", expression = "java(idGenerator.nextId() )"),
          @Mapping(target = "toCFlag", expression = "java(Optional.ofNullable(initSettledTemplateConfigRequest.getToCFlag()).map(r -> r ? 1 : 0).orElse(0) )"),
          @Mapping(target = "status", constant = "1"),
          @Mapping(target = "deleteToken", constant = "0L"),
          @Mapping(target = "createTime", expression = "java(new Date())"),
          @Mapping(target = "updateTime", expression = "java(new Date())"),
          @Mapping(target = "createUserId", expression = "java( Optional.ofNullable(userInfo).map(UserInfo::getUserId).orElse(0L) )"),
          @Mapping(target = "updateUserId", expression = "java( Optional.ofNullable(userInfo).map(UserInfo::getUserId).orElse(0L) )"),
          @Mapping(target = "createUserName", expression = "java( Optional.ofNullable(userInfo).map(UserInfo::getUserName).orElse(StringUtils.EMPTY) )"),
          @Mapping(target = "updateUserName", expression = "java( Optional.ofNullable(userInfo).map(UserInfo::getUserName).orElse(StringUtils.EMPTY) )")
      }
  )
  CfgTemplateSettledObjEntity convertSettledObjEntity(InitSettledTemplateConfigRequest initSettledTemplateConfigRequest, IDGenerator idGenerator, UserInfo userInfo);

  // The element mappings that MapStruct can use for each item when it converts the list methods
  // below.
  CfgTemplateObjMetadataEntity convert(InitSettledTemplateConfigRequest.CfgTemplateObjMetadata metadata);

  CfgTemplateObjMetadataEntity convert(CreateSettledTemplateConfigRequest.CfgTemplateObjMetadata metadata);

  CfgTemplateObjMetadataEntity convert(SettledTemplateConifgVo.CfgTemplateObjMetadataVo metadata);

  List<CfgTemplateObjMetadataEntity> convert(List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> metadataList);

  // The template entity and generator are context only: they are not mapped from, but they are
  // forwarded to the after-mapping hook, which needs both.
  List<CfgTemplateObjMetadataEntity> convert(List<InitSettledTemplateConfigRequest.CfgTemplateObjMetadata> metadataList, @Context CfgTemplateObjEntity templateObjEntity, @Context IDGenerator idGenerator);

  List<CfgTemplateObjMetadataEntity> convertSettledTemplateConfig(List<CreateSettledTemplateConfigRequest.CfgTemplateObjMetadata> metadataList,  @Context CfgTemplateObjEntity templateObjEntity,  @Context IDGenerator idGenerator);

  // Applied to the list results of the context-taking list methods. An empty or null list returns
  // at once, so the generator is not consulted. Each element gets its own id from idGenerator, so
  // a list of three draws three ids in iteration order.
  @AfterMapping
  default void dealForAfterConvertMetadataList(@MappingTarget List<CfgTemplateObjMetadataEntity> metadataEntityList, @Context CfgTemplateObjEntity templateObjEntity, @Context  IDGenerator idGenerator) {
    if (CollectionUtils.isEmpty(metadataEntityList)) {
      return ;
    }

    metadataEntityList.forEach(r -> {
      r.setBusinessObjMetadataId(idGenerator.nextId());
      // The metadata points at its parent through templateObjId and copies the parent's create and
      // update data rather than taking the current time.
      r.setBusinessObjId(templateObjEntity.getTemplateObjId());
      r.setCreateTime(templateObjEntity.getCreateTime());
      r.setCreateUser(templateObjEntity.getCreateUser());
      r.setUpdateUser(templateObjEntity.getUpdateUser());
      r.setUpdateTime(templateObjEntity.getUpdateTime());
    });
  }

  CfgTemplateObjEntity copy(CfgTemplateObjEntity templateObjEntity);

  // Reverse of the flag rule: any positive stored value, say 2, gives true, while 0, a negative
  // value or null gives false.
  @Mappings(
      value = {
          @Mapping(target = "toCFlag", expression = "java(Optional.ofNullable(settledObjEntity.getToCFlag()).map(r -> r > 0).orElse(false) )")
      }
  )
  SettledTemplateDataVo convert(CfgTemplateSettledObjEntity settledObjEntity);

  List<SettledTemplateDataVo> convertList(List<CfgTemplateSettledObjEntity> settledObjEntities);

  SettledTemplateConifgVo.CfgTemplateObjVo convertTemplateObj(CfgTemplateObjEntity templateObjEntity);

  List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> convertTemplateObjMetadata(List<CfgTemplateObjMetadataEntity> metadataEntities);

}
