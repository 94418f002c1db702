/*
 * Declares MapStruct mappings between protocol-layer models and repository entities for inventory
 * queries, certificate generation, electric issuer configuration and user–issuer relations.
 * MapStruct builds the implementation, taking shared settings from GlobalConfig and named
 * conversion methods from Helper. Relation entity lists are built in two steps: each info is
 * mapped to an entity, then an after-mapping hook assigns ids and timestamps by position from a
 * context id list. Several methods merge a source object with a plain String, such as a user name
 * or error message, that fills one target property.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.phoenix.casm.model.relation.UserCasmRelationData;
import com.calnelor.seller.config.client.model.AllElectricIssuerInfoRecord;
import com.calnelor.seller.config.client.model.BuildCertificateRequest;
import com.calnelor.seller.config.client.model.CfgAllElectricIssuerRecord;
import com.calnelor.seller.config.client.model.ConfigAddElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.ConfigAllElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.ConfigDeleteElectricIssuerInfoRequest;
import com.calnelor.seller.config.client.model.QueryInventoryRequest;
import com.calnelor.seller.config.client.model.UserRelationData;
import com.calnelor.seller.config.models.GenerateCertificateRequest;
import com.calnelor.seller.config.models.ImportUserCasmRelationErrorModel;
import com.calnelor.seller.config.models.RestQueryInventoryRequest;
import com.calnelor.seller.config.repository.model.CfgAllElectricIssuerRecordEntity;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationEntity;

import java.util.Date;
import java.util.List;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

/**
 * 协议层model和仓储层entity转换协议
 */
@Mapper(config = GlobalConfig.class, uses = Helper.class)
public interface TaxWareConverter {

  /**
   * The three list sources go through the Helper method qualified as List_ToString to become
   * single string properties. The device type is renamed to invoiceServiceType, and other
   * properties map by matching names.
   */
  @Mappings({
      @Mapping(target = "taxCodes", source = "taxNoList", qualifiedByName = {"helper",
          "List_ToString"}),
      @Mapping(target = "invoiceTypes", source = "invoiceTypeList", qualifiedByName = {
          "helper", "List_ToString"}),
      @Mapping(target = "deviceNos", source = "deviceNoList", qualifiedByName = {"helper",
          "List_ToString"}),
      @Mapping(target = "invoiceServiceType", source = "deviceType"),
  })
  RestQueryInventoryRequest convert(QueryInventoryRequest request);

  /**
   * 转换类  BuildCertificateRequest - GenerateCertificateRequest
   *
   * @param request BuildCertificateRequest
   * @return GenerateCertificateRequest
   */
  GenerateCertificateRequest convert(BuildCertificateRequest request);

  /**
   * addRequest和deleteRequest转换类
   */
  @Mappings({
      // With two sources, the userName argument fills operator, and the remaining targets come
      // from the request by name.
      @Mapping(target = "operator", source = "userName")

  })
  ConfigAllElectricIssuerInfoRequest convert(ConfigAddElectricIssuerInfoRequest addRequest,
      String userName);

  @Mappings({
      @Mapping(target = "operator", source = "userName")
  })
  ConfigAllElectricIssuerInfoRequest convert(
      ConfigDeleteElectricIssuerInfoRequest.ConfigDeleteElectricIssuerInfo deleteRequest,
      String userName);

  /**
   * MapStruct applies the element-level mapping to each entry to build the list.
   */
  List<CfgAllElectricIssuerRecord> convert(List<CfgAllElectricIssuerRecordEntity> result);


  /**
   * 构建request
   */
  ConfigAddElectricIssuerInfoRequest convert(
      ConfigDeleteElectricIssuerInfoRequest.ConfigDeleteElectricIssuerInfo errorDeleteRequest);


  /**
   * entity - UserRelationData
   */
  UserRelationData.UserRelationInfo convert(CfgUserIssuerRelationEntity entity);

  List<UserRelationData.UserRelationInfo> convertList(List<CfgUserIssuerRelationEntity> collect);

  /**
   * Reverse of the entity-to-info mapping, used element by element when converting an info list
   * together with its context id list.
   */
  CfgUserIssuerRelationEntity convertRelationEntity(UserRelationData.UserRelationInfo info);

  /**
   * 将 info 类型的列表转换为entity 列表
   */
  List<CfgUserIssuerRelationEntity> convertRelationEntityList(
      List<UserRelationData.UserRelationInfo> infoList,@Context List<Long> idList);


  /**
   * 后置方法：mapstruct在转换完后调用，并把转换参数传进来，按顺序填充id和时间
   */
  @AfterMapping
  default void fillCfgUserIssuerRelationEntityList(
      @NonNull @MappingTarget List<CfgUserIssuerRelationEntity> relationEntityList,
      @Context List<Long> idList) {
    // Fails fast with the parameter name as the message, before any element is touched.
    if (relationEntityList == null) {
      throw new NullPointerException("relationEntityList");
    }

    // With a null or empty id list, the mapped entities are returned unchanged, with no ids or
    // timestamps set.
    if (CollectionUtils.isEmpty(idList)) {
      return;
    }
    // Ids are assigned by position, and the loop is bounded by the id list, not the entity list.
    // For three entities and two ids, the first two get ids and times and the third keeps none.
    // More ids than entities makes get throw IndexOutOfBoundsException.
    for (int i = 0; i < idList.size(); i++) {
      CfgUserIssuerRelationEntity entity = relationEntityList.get(i);
      entity.setId(idList.get(i));
      // Each call creates its own Date, so create and update times are separate objects and can
      // differ slightly.
      entity.setCreateTime(new Date());
      entity.setUpdateTime(new Date());
    }

  }

  /**
   * 设置错误信息
   */
  @Mappings({
      // The errorMsg argument fills the target's errorMsg, and the other fields come from the info
      // by name.
      @Mapping(target = "errorMsg", source = "errorMsg")
  })
  UserRelationData.UserRelationErrorInfo convertRelationErrorInfo(UserRelationData.UserRelationInfo info,
      String errorMsg);

  /**
   * Same as the previous overload, but reads the row fields from an import item instead.
   */
  @Mappings({
      @Mapping(target = "errorMsg", source = "errorMsg")
  })
  UserRelationData.UserRelationErrorInfo convertRelationErrorInfo(
      UserRelationData.ImportUserRelationInfo item, String errorMsg);

  /**
   * Each relation entity becomes one record, and MapStruct maps the properties by name.
   */
  List<AllElectricIssuerInfoRecord> convertAllElectricIssuerInfoRecordList(
      List<CfgUserIssuerRelationEntity> result);

  /**
   * Pairs a relation result with its error message into one error model row.
   */
  @Mappings({
      @Mapping(target = "errorMsg", source = "errorMsg")
  })
  ImportUserCasmRelationErrorModel convertCasmRelationErrorInfo(
      UserCasmRelationData.RelationResult relationResult,
      String errorMsg);
}
