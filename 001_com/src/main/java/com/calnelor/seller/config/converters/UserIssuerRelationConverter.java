/*
 * Declares a MapStruct mapper that turns stored user-issuer relation entities into response view
 * objects, and turns imported relation rows (from a user relation import or a CASM relation
 * result) into interface-table entities. Every import mapping carries the batch number as a
 * @Context argument, so it reaches the after-mapping hook without being a mapped field. The list
 * methods map each element through the single-row methods.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.phoenix.casm.model.relation.UserCasmRelationData;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.client.model.MsConfigUserIssuerRelationData;
import com.calnelor.seller.config.client.model.UserRelationData;
import com.calnelor.seller.config.core.enums.InventoryReceiverType;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationEntity;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationInterfaceEntity;

import io.geewit.web.utils.JsonUtils;

import java.util.Date;
import java.util.List;

import org.mapstruct.AfterMapping;
import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.MappingTarget;

/**
 * user与开票人对应关系转化
 */
@Mapper(config = GlobalConfig.class,
        uses = {Helper.class, IDGenerator.class},
        imports = {Date.class, ValueEnum.class, InventoryReceiverType.class})
public interface UserIssuerRelationConverter {

    /**
     * user与开票人关系
     */
    List<MsConfigUserIssuerRelationData.UserIssuerRelationVo> convertUserIssuerRelationList(List<CfgUserIssuerRelationEntity> relationEntityList);

    // Copies matching fields from one import row; the batch number is not a source field and is
    // only handed on to the after-mapping hook.
    CfgUserIssuerRelationInterfaceEntity convertImportUserIssuerRelation(UserRelationData.ImportUserRelationInfo importUserRelationInfo, @Context Long importBatchNo);

    @AfterMapping
    default void afterConvertImportUserIssuerRelation(@MappingTarget CfgUserIssuerRelationInterfaceEntity interfaceEntity, @Context Long importBatchNo) {
        // The JSON snapshot is taken before the batch number and process fields below are
        // assigned, so it records the entity as mapped from the input; reordering these lines
        // would change what is stored as the original data.
        interfaceEntity.setOrigData(JsonUtils.toJson(interfaceEntity));
        interfaceEntity.setImportBatchNo(importBatchNo);
        // Both process fields start as empty strings rather than staying unset.
        interfaceEntity.setProcessFlag("");
        interfaceEntity.setProcessRemark("");
    }

    /**
     * 转化 CfgUserIssuerRelationInterfaceEntity
     */
    List<CfgUserIssuerRelationInterfaceEntity> convertImportUserIssuerRelationList(List<UserRelationData.ImportUserRelationInfo> importUserRelationInfoList, @Context Long importBatchNo);


    // Maps a CASM relation result into the same interface entity type, reusing the after-mapping
    // hook above for its snapshot and batch stamping.
    CfgUserIssuerRelationInterfaceEntity convertImportUserCasmRelation(UserCasmRelationData.RelationResult importUserCasmRelation, @Context Long importBatchNo);

    /**
     * 转化 CfgUserIssuerRelationInterfaceEntity
     */
    List<CfgUserIssuerRelationInterfaceEntity> convertImportUserCasmRelationList(List<UserCasmRelationData.RelationResult> importUserCasmRelationList, @Context Long importBatchNo);

}
