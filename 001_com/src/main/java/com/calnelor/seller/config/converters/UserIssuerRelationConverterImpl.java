/*
 * Implements the relation mapper with plain getter-to-setter copies, registered as a Spring
 * component so it can be injected. Each list method returns null for a null list; otherwise it
 * returns an ArrayList presized to the input, filled in input order by calling the single-item
 * method for each element. Each single-item import method builds a new interface entity, copies
 * fields, then calls the interface's afterConvertImportUserIssuerRelation default method, which
 * fills the snapshot, batch number and process fields. A null element maps to null, and that null
 * is added to the result list as is.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.phoenix.casm.model.relation.UserCasmRelationData;
import com.calnelor.seller.config.client.model.MsConfigUserIssuerRelationData;
import com.calnelor.seller.config.client.model.UserRelationData;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationEntity;
import com.calnelor.seller.config.repository.model.CfgUserIssuerRelationInterfaceEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * user与开票人对应关系转化
 */
@Component
public class UserIssuerRelationConverterImpl implements UserIssuerRelationConverter {

    /**
     * Example: entities [a, null, b] give [voA, null, voB]; an empty list gives an empty list.
     */
    @Override
    public List<MsConfigUserIssuerRelationData.UserIssuerRelationVo> convertUserIssuerRelationList(List<CfgUserIssuerRelationEntity> relationEntityList) {
        if ( relationEntityList == null ) {
            return null;
        }

        List<MsConfigUserIssuerRelationData.UserIssuerRelationVo> list = new ArrayList<MsConfigUserIssuerRelationData.UserIssuerRelationVo>( relationEntityList.size() );
        for ( CfgUserIssuerRelationEntity cfgUserIssuerRelationEntity : relationEntityList ) {
            list.add( cfgUserIssuerRelationEntityToUserIssuerRelationVo( cfgUserIssuerRelationEntity ) );
        }

        return list;
    }

    @Override
    public CfgUserIssuerRelationInterfaceEntity convertImportUserIssuerRelation(UserRelationData.ImportUserRelationInfo importUserRelationInfo, Long importBatchNo) {
        if ( importUserRelationInfo == null ) {
            return null;
        }

        CfgUserIssuerRelationInterfaceEntity cfgUserIssuerRelationInterfaceEntity = new CfgUserIssuerRelationInterfaceEntity();

        // Seven fields are copied by name; origData, importBatchNo and the process fields are left
        // to the hook below.
        cfgUserIssuerRelationInterfaceEntity.setId( importUserRelationInfo.getId() );
        cfgUserIssuerRelationInterfaceEntity.setRelationType( importUserRelationInfo.getRelationType() );
        cfgUserIssuerRelationInterfaceEntity.setStatus( importUserRelationInfo.getStatus() );
        cfgUserIssuerRelationInterfaceEntity.setAccountName( importUserRelationInfo.getAccountName() );
        cfgUserIssuerRelationInterfaceEntity.setTaxNo( importUserRelationInfo.getTaxNo() );
        cfgUserIssuerRelationInterfaceEntity.setIssueType( importUserRelationInfo.getIssueType() );
        cfgUserIssuerRelationInterfaceEntity.setIssuer( importUserRelationInfo.getIssuer() );

        // Must run after the copies, because the hook serialises the entity into origData and that
        // snapshot should hold the copied values.
        afterConvertImportUserIssuerRelation( cfgUserIssuerRelationInterfaceEntity, importBatchNo );

        return cfgUserIssuerRelationInterfaceEntity;
    }

    @Override
    public List<CfgUserIssuerRelationInterfaceEntity> convertImportUserIssuerRelationList(List<UserRelationData.ImportUserRelationInfo> importUserRelationInfoList, Long importBatchNo) {
        if ( importUserRelationInfoList == null ) {
            return null;
        }

        List<CfgUserIssuerRelationInterfaceEntity> list = new ArrayList<CfgUserIssuerRelationInterfaceEntity>( importUserRelationInfoList.size() );
        for ( UserRelationData.ImportUserRelationInfo importUserRelationInfo : importUserRelationInfoList ) {
            // Every row gets the same batch number, so one call stamps a whole import as one
            // batch.
            list.add( convertImportUserIssuerRelation( importUserRelationInfo, importBatchNo ) );
        }

        return list;
    }

    @Override
    public CfgUserIssuerRelationInterfaceEntity convertImportUserCasmRelation(UserCasmRelationData.RelationResult importUserCasmRelation, Long importBatchNo) {
        if ( importUserCasmRelation == null ) {
            return null;
        }

        CfgUserIssuerRelationInterfaceEntity cfgUserIssuerRelationInterfaceEntity = new CfgUserIssuerRelationInterfaceEntity();

        // Only id, status and account name are copied here; relationType, taxNo, issueType and
        // issuer stay unset on the result.
        cfgUserIssuerRelationInterfaceEntity.setId( importUserCasmRelation.getId() );
        cfgUserIssuerRelationInterfaceEntity.setStatus( importUserCasmRelation.getStatus() );
        cfgUserIssuerRelationInterfaceEntity.setAccountName( importUserCasmRelation.getAccountName() );

        // The same hook as the user import path runs here, so entities from both import sources
        // are stamped the same way.
        afterConvertImportUserIssuerRelation( cfgUserIssuerRelationInterfaceEntity, importBatchNo );

        return cfgUserIssuerRelationInterfaceEntity;
    }

    /**
     * Example: two results with batch 7 give two entities, each with importBatchNo 7 and its own
     * JSON snapshot.
     */
    @Override
    public List<CfgUserIssuerRelationInterfaceEntity> convertImportUserCasmRelationList(List<UserCasmRelationData.RelationResult> importUserCasmRelationList, Long importBatchNo) {
        if ( importUserCasmRelationList == null ) {
            return null;
        }

        List<CfgUserIssuerRelationInterfaceEntity> list = new ArrayList<CfgUserIssuerRelationInterfaceEntity>( importUserCasmRelationList.size() );
        for ( UserCasmRelationData.RelationResult relationResult : importUserCasmRelationList ) {
            list.add( convertImportUserCasmRelation( relationResult, importBatchNo ) );
        }

        return list;
    }

    /**
     * Called by convertUserIssuerRelationList for each entity. It copies eight display fields: the
     * user's mobile, email and name, plus account, issuer, company, tax number and issue type.
     */
    protected MsConfigUserIssuerRelationData.UserIssuerRelationVo cfgUserIssuerRelationEntityToUserIssuerRelationVo(CfgUserIssuerRelationEntity cfgUserIssuerRelationEntity) {
        if ( cfgUserIssuerRelationEntity == null ) {
            return null;
        }

        MsConfigUserIssuerRelationData.UserIssuerRelationVo userIssuerRelationVo = new MsConfigUserIssuerRelationData.UserIssuerRelationVo();

        userIssuerRelationVo.setMobile( cfgUserIssuerRelationEntity.getMobile() );
        userIssuerRelationVo.setEmail( cfgUserIssuerRelationEntity.getEmail() );
        userIssuerRelationVo.setUserName( cfgUserIssuerRelationEntity.getUserName() );
        userIssuerRelationVo.setAccountName( cfgUserIssuerRelationEntity.getAccountName() );
        userIssuerRelationVo.setIssuer( cfgUserIssuerRelationEntity.getIssuer() );
        userIssuerRelationVo.setCompanyName( cfgUserIssuerRelationEntity.getCompanyName() );
        userIssuerRelationVo.setTaxNo( cfgUserIssuerRelationEntity.getTaxNo() );
        userIssuerRelationVo.setIssueType( cfgUserIssuerRelationEntity.getIssueType() );

        return userIssuerRelationVo;
    }
}
