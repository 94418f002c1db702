/*
 * Translates settled-template requests and view objects into repository entities and back, copying
 * one field at a time. Creating a settled object stamps it with a generated id, a status of 1, a
 * zero delete token, the current time and the caller's identity from UserInfo. The toC flag is a
 * Boolean in requests and views but an integer in the entity. Field metadata from either request
 * type is converted item by item, and the finished list is then passed with the template entity
 * and the ID generator to dealForAfterConvertMetadataList. The list methods keep size and order,
 * return null for a null list and turn null elements into null entries. The class has no fields,
 * so calls share no state.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * <pre>
 *  宿主模板对象相关转换器实现类
 * </pre>
 *
 */
@Component
public class TemplateObjMetadataConverterImpl implements TemplateObjMetadataConverter {

    /**
     * Builds a new settled-object entity from the init request, the ID generator and the calling
     * user.
     */
    @Override
    public CfgTemplateSettledObjEntity convertSettledObjEntity(InitSettledTemplateConfigRequest initSettledTemplateConfigRequest, IDGenerator idGenerator, UserInfo userInfo) {
        // The early null return happens only when all three arguments are null. If any one of them
        // is present, an entity is built and returned.
        if ( initSettledTemplateConfigRequest == null && idGenerator == null && userInfo == null ) {
            return null;
        }

        CfgTemplateSettledObjEntity cfgTemplateSettledObjEntity = new CfgTemplateSettledObjEntity();

        // Request fields are copied only when the request itself is present. Otherwise
        // settledType, tenant, product and sales bill type stay at whatever a new entity holds.
        if ( initSettledTemplateConfigRequest != null ) {
            cfgTemplateSettledObjEntity.setSettledType( initSettledTemplateConfigRequest.getSettledType() );
            cfgTemplateSettledObjEntity.setTenantId( initSettledTemplateConfigRequest.getTenantId() );
            cfgTemplateSettledObjEntity.setTenantName( initSettledTemplateConfigRequest.getTenantName() );
            cfgTemplateSettledObjEntity.setProductCode( initSettledTemplateConfigRequest.getProductCode() );
            cfgTemplateSettledObjEntity.setProductName( initSettledTemplateConfigRequest.getProductName() );
            cfgTemplateSettledObjEntity.setSalesbillType( initSettledTemplateConfigRequest.getSalesbillType() );
        }
        // A new id is drawn from idGenerator.nextId() on each call, so two identical requests
        // still produce entities with different settledObjIds.
        cfgTemplateSettledObjEntity.setSettledObjId( idGenerator.nextId() );
        // The Boolean toC flag is stored as an integer: true gives 1, while false and null both
        // give 0. The entity therefore receives 0 or 1 from this method, never null.
        cfgTemplateSettledObjEntity.setToCFlag(
            Optional.ofNullable( initSettledTemplateConfigRequest.getToCFlag() )
                .map( r -> r ? 1 : 0 )
                .orElse( 0 )
        );
        // A new settled object starts at status 1 with delete token 0L. The reverse converter to
        // SettledTemplateDataVo carries neither value back.
        cfgTemplateSettledObjEntity.setStatus( 1 );
        cfgTemplateSettledObjEntity.setDeleteToken( 0L );
        // Creation and update times are both set to the current time, and each new Date() reads
        // the clock separately.
        cfgTemplateSettledObjEntity.setCreateTime( new Date() );
        cfgTemplateSettledObjEntity.setUpdateTime( new Date() );
        // A missing userInfo falls back to user id 0L. The same 0L results when userInfo is
        // present but getUserId returns null, because Optional.map turns a null result into an
        // empty Optional. Creator and updater are filled the same way, so a new record starts with
        // both set to the caller.
        cfgTemplateSettledObjEntity.setCreateUserId(
            Optional.ofNullable( userInfo )
                .map( UserInfo::getUserId )
                .orElse( 0L )
        );
        cfgTemplateSettledObjEntity.setUpdateUserId(
            Optional.ofNullable( userInfo )
                .map( UserInfo::getUserId )
                .orElse( 0L )
        );
        // Names follow the same fallback. A null userInfo or a null user name both yield the empty
        // string rather than null.
        cfgTemplateSettledObjEntity.setCreateUserName(
            Optional.ofNullable( userInfo )
                .map( UserInfo::getUserName )
                .orElse( "" )
        );
        cfgTemplateSettledObjEntity.setUpdateUserName(
            Optional.ofNullable( userInfo )
                .map( UserInfo::getUserName )
                .orElse( "" )
        );

        return cfgTemplateSettledObjEntity;
    }

    /**
     * Copies the display and layout attributes of one field definition from an init request, 22
     * fields in all. The method sets no businessObjMetadataId, businessObjId, create or update
     * time, or user. Those stay at whatever a new CfgTemplateObjMetadataEntity holds until later
     * code fills them.
     */
    @Override
    public CfgTemplateObjMetadataEntity convert(InitSettledTemplateConfigRequest.CfgTemplateObjMetadata cfgTemplateObjMetadata) {
        if ( cfgTemplateObjMetadata == null ) {
            return null;
        }

        CfgTemplateObjMetadataEntity cfgTemplateObjMetadataEntity = new CfgTemplateObjMetadataEntity();

        cfgTemplateObjMetadataEntity.setFieldName( cfgTemplateObjMetadata.getFieldName() );
        cfgTemplateObjMetadataEntity.setFieldDisplayName( cfgTemplateObjMetadata.getFieldDisplayName() );
        cfgTemplateObjMetadataEntity.setFieldGroup( cfgTemplateObjMetadata.getFieldGroup() );
        cfgTemplateObjMetadataEntity.setFieldGroupName( cfgTemplateObjMetadata.getFieldGroupName() );
        cfgTemplateObjMetadataEntity.setFieldGroupIndex( cfgTemplateObjMetadata.getFieldGroupIndex() );
        cfgTemplateObjMetadataEntity.setFieldRequired( cfgTemplateObjMetadata.getFieldRequired() );
        cfgTemplateObjMetadataEntity.setFieldType( cfgTemplateObjMetadata.getFieldType() );
        cfgTemplateObjMetadataEntity.setFieldQueryType( cfgTemplateObjMetadata.getFieldQueryType() );
        cfgTemplateObjMetadataEntity.setFieldEnumValue( cfgTemplateObjMetadata.getFieldEnumValue() );
        cfgTemplateObjMetadataEntity.setFieldLength( cfgTemplateObjMetadata.getFieldLength() );
        cfgTemplateObjMetadataEntity.setFieldSort( cfgTemplateObjMetadata.getFieldSort() );
        cfgTemplateObjMetadataEntity.setFieldGridRow( cfgTemplateObjMetadata.getFieldGridRow() );
        cfgTemplateObjMetadataEntity.setFieldGridColumn( cfgTemplateObjMetadata.getFieldGridColumn() );
        cfgTemplateObjMetadataEntity.setFieldVisible( cfgTemplateObjMetadata.getFieldVisible() );
        cfgTemplateObjMetadataEntity.setFieldReadonly( cfgTemplateObjMetadata.getFieldReadonly() );
        cfgTemplateObjMetadataEntity.setDisplayType( cfgTemplateObjMetadata.getDisplayType() );
        cfgTemplateObjMetadataEntity.setAssociativeUrl( cfgTemplateObjMetadata.getAssociativeUrl() );
        cfgTemplateObjMetadataEntity.setVirtual( cfgTemplateObjMetadata.getVirtual() );
        cfgTemplateObjMetadataEntity.setFixed( cfgTemplateObjMetadata.getFixed() );
        cfgTemplateObjMetadataEntity.setFixedUpdate( cfgTemplateObjMetadata.getFixedUpdate() );
        cfgTemplateObjMetadataEntity.setFieldDefaultValue( cfgTemplateObjMetadata.getFieldDefaultValue() );
        cfgTemplateObjMetadataEntity.setCommonUsed( cfgTemplateObjMetadata.getCommonUsed() );

        return cfgTemplateObjMetadataEntity;
    }

    /**
     * Performs the same field-for-field copy as the init-request overload, but from the create
     * request's metadata type. Both overloads set the same 22 attributes. A field added to one
     * request type reaches the entity only through that type's own overload.
     */
    @Override
    public CfgTemplateObjMetadataEntity convert(CreateSettledTemplateConfigRequest.CfgTemplateObjMetadata cfgTemplateObjMetadata) {
        if ( cfgTemplateObjMetadata == null ) {
            return null;
        }

        CfgTemplateObjMetadataEntity cfgTemplateObjMetadataEntity = new CfgTemplateObjMetadataEntity();

        cfgTemplateObjMetadataEntity.setFieldName( cfgTemplateObjMetadata.getFieldName() );
        cfgTemplateObjMetadataEntity.setFieldDisplayName( cfgTemplateObjMetadata.getFieldDisplayName() );
        cfgTemplateObjMetadataEntity.setFieldGroup( cfgTemplateObjMetadata.getFieldGroup() );
        cfgTemplateObjMetadataEntity.setFieldGroupName( cfgTemplateObjMetadata.getFieldGroupName() );
        cfgTemplateObjMetadataEntity.setFieldGroupIndex( cfgTemplateObjMetadata.getFieldGroupIndex() );
        cfgTemplateObjMetadataEntity.setFieldRequired( cfgTemplateObjMetadata.getFieldRequired() );
        cfgTemplateObjMetadataEntity.setFieldType( cfgTemplateObjMetadata.getFieldType() );
        cfgTemplateObjMetadataEntity.setFieldQueryType( cfgTemplateObjMetadata.getFieldQueryType() );
        cfgTemplateObjMetadataEntity.setFieldEnumValue( cfgTemplateObjMetadata.getFieldEnumValue() );
        cfgTemplateObjMetadataEntity.setFieldLength( cfgTemplateObjMetadata.getFieldLength() );
        cfgTemplateObjMetadataEntity.setFieldSort( cfgTemplateObjMetadata.getFieldSort() );
        cfgTemplateObjMetadataEntity.setFieldGridRow( cfgTemplateObjMetadata.getFieldGridRow() );
        cfgTemplateObjMetadataEntity.setFieldGridColumn( cfgTemplateObjMetadata.getFieldGridColumn() );
        cfgTemplateObjMetadataEntity.setFieldVisible( cfgTemplateObjMetadata.getFieldVisible() );
        cfgTemplateObjMetadataEntity.setFieldReadonly( cfgTemplateObjMetadata.getFieldReadonly() );
        cfgTemplateObjMetadataEntity.setDisplayType( cfgTemplateObjMetadata.getDisplayType() );
        cfgTemplateObjMetadataEntity.setAssociativeUrl( cfgTemplateObjMetadata.getAssociativeUrl() );
        cfgTemplateObjMetadataEntity.setVirtual( cfgTemplateObjMetadata.getVirtual() );
        cfgTemplateObjMetadataEntity.setFixed( cfgTemplateObjMetadata.getFixed() );
        cfgTemplateObjMetadataEntity.setFixedUpdate( cfgTemplateObjMetadata.getFixedUpdate() );
        cfgTemplateObjMetadataEntity.setFieldDefaultValue( cfgTemplateObjMetadata.getFieldDefaultValue() );
        cfgTemplateObjMetadataEntity.setCommonUsed( cfgTemplateObjMetadata.getCommonUsed() );

        return cfgTemplateObjMetadataEntity;
    }

    /**
     * Converts a metadata view back into an entity. Unlike the request overloads, it also copies
     * businessObjMetadataId, businessObjId and the create and update time and user as given. The
     * resulting entity therefore keeps the identity and audit data the view held, 28 fields in
     * all.
     */
    @Override
    public CfgTemplateObjMetadataEntity convert(SettledTemplateConifgVo.CfgTemplateObjMetadataVo cfgTemplateObjMetadataVo) {
        if ( cfgTemplateObjMetadataVo == null ) {
            return null;
        }

        CfgTemplateObjMetadataEntity cfgTemplateObjMetadataEntity = new CfgTemplateObjMetadataEntity();

        cfgTemplateObjMetadataEntity.setBusinessObjMetadataId( cfgTemplateObjMetadataVo.getBusinessObjMetadataId() );
        cfgTemplateObjMetadataEntity.setBusinessObjId( cfgTemplateObjMetadataVo.getBusinessObjId() );
        cfgTemplateObjMetadataEntity.setFieldName( cfgTemplateObjMetadataVo.getFieldName() );
        cfgTemplateObjMetadataEntity.setFieldDisplayName( cfgTemplateObjMetadataVo.getFieldDisplayName() );
        cfgTemplateObjMetadataEntity.setFieldGroup( cfgTemplateObjMetadataVo.getFieldGroup() );
        cfgTemplateObjMetadataEntity.setFieldGroupName( cfgTemplateObjMetadataVo.getFieldGroupName() );
        cfgTemplateObjMetadataEntity.setFieldGroupIndex( cfgTemplateObjMetadataVo.getFieldGroupIndex() );
        cfgTemplateObjMetadataEntity.setFieldRequired( cfgTemplateObjMetadataVo.getFieldRequired() );
        cfgTemplateObjMetadataEntity.setFieldType( cfgTemplateObjMetadataVo.getFieldType() );
        cfgTemplateObjMetadataEntity.setFieldQueryType( cfgTemplateObjMetadataVo.getFieldQueryType() );
        cfgTemplateObjMetadataEntity.setFieldEnumValue( cfgTemplateObjMetadataVo.getFieldEnumValue() );
        cfgTemplateObjMetadataEntity.setFieldLength( cfgTemplateObjMetadataVo.getFieldLength() );
        cfgTemplateObjMetadataEntity.setFieldSort( cfgTemplateObjMetadataVo.getFieldSort() );
        cfgTemplateObjMetadataEntity.setFieldGridRow( cfgTemplateObjMetadataVo.getFieldGridRow() );
        cfgTemplateObjMetadataEntity.setFieldGridColumn( cfgTemplateObjMetadataVo.getFieldGridColumn() );
        cfgTemplateObjMetadataEntity.setFieldVisible( cfgTemplateObjMetadataVo.getFieldVisible() );
        cfgTemplateObjMetadataEntity.setFieldReadonly( cfgTemplateObjMetadataVo.getFieldReadonly() );
        cfgTemplateObjMetadataEntity.setDisplayType( cfgTemplateObjMetadataVo.getDisplayType() );
        cfgTemplateObjMetadataEntity.setAssociativeUrl( cfgTemplateObjMetadataVo.getAssociativeUrl() );
        cfgTemplateObjMetadataEntity.setVirtual( cfgTemplateObjMetadataVo.getVirtual() );
        cfgTemplateObjMetadataEntity.setFixed( cfgTemplateObjMetadataVo.getFixed() );
        cfgTemplateObjMetadataEntity.setFixedUpdate( cfgTemplateObjMetadataVo.getFixedUpdate() );
        cfgTemplateObjMetadataEntity.setCreateTime( cfgTemplateObjMetadataVo.getCreateTime() );
        cfgTemplateObjMetadataEntity.setCreateUser( cfgTemplateObjMetadataVo.getCreateUser() );
        cfgTemplateObjMetadataEntity.setUpdateTime( cfgTemplateObjMetadataVo.getUpdateTime() );
        cfgTemplateObjMetadataEntity.setUpdateUser( cfgTemplateObjMetadataVo.getUpdateUser() );
        cfgTemplateObjMetadataEntity.setFieldDefaultValue( cfgTemplateObjMetadataVo.getFieldDefaultValue() );
        cfgTemplateObjMetadataEntity.setCommonUsed( cfgTemplateObjMetadataVo.getCommonUsed() );

        return cfgTemplateObjMetadataEntity;
    }

    /**
     * Maps each view through the single-item overload above, keeping size and order. A null
     * element becomes a null entry rather than being dropped, and a null list returns null rather
     * than an empty list.
     */
    @Override
    public List<CfgTemplateObjMetadataEntity> convert(List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> cfgTemplateObjMetadataVoList) {
        if ( cfgTemplateObjMetadataVoList == null ) {
            return null;
        }

        // The list is presized to the input size because exactly one entry is added per input
        // element.
        List<CfgTemplateObjMetadataEntity> list = new ArrayList<CfgTemplateObjMetadataEntity>( cfgTemplateObjMetadataVoList.size() );
        for ( SettledTemplateConifgVo.CfgTemplateObjMetadataVo cfgTemplateObjMetadataVo : cfgTemplateObjMetadataVoList ) {
            list.add( convert( cfgTemplateObjMetadataVo ) );
        }

        return list;
    }

    /**
     * Converts init-request field definitions one by one, then hands the whole list with
     * templateObjEntity and idGenerator to dealForAfterConvertMetadataList. A null list returns
     * null before that call, so the step is skipped entirely.
     */
    @Override
    public List<CfgTemplateObjMetadataEntity> convert(List<InitSettledTemplateConfigRequest.CfgTemplateObjMetadata> cfgTemplateObjMetadataList, CfgTemplateObjEntity templateObjEntity, IDGenerator idGenerator) {
        if ( cfgTemplateObjMetadataList == null ) {
            return null;
        }

        List<CfgTemplateObjMetadataEntity> list = new ArrayList<CfgTemplateObjMetadataEntity>( cfgTemplateObjMetadataList.size() );
        for ( InitSettledTemplateConfigRequest.CfgTemplateObjMetadata cfgTemplateObjMetadata : cfgTemplateObjMetadataList ) {
            // Overload resolution picks
            // convert(InitSettledTemplateConfigRequest.CfgTemplateObjMetadata) from the loop
            // variable's static type. Null items therefore come back as null entries.
            list.add( convert( cfgTemplateObjMetadata ) );
        }
        // The call comes after the loop, so it receives every converted entity at once, including
        // any null entries from null input items.
        dealForAfterConvertMetadataList( list, templateObjEntity, idGenerator );


        return list;
    }

    /**
     * Runs the same pipeline for the create request's metadata type: it converts each item, then
     * passes the list, template entity and ID generator to dealForAfterConvertMetadataList. A null
     * list returns null and skips that step.
     */
    @Override
    public List<CfgTemplateObjMetadataEntity> convertSettledTemplateConfig(List<CreateSettledTemplateConfigRequest.CfgTemplateObjMetadata> cfgTemplateObjMetadataList, CfgTemplateObjEntity templateObjEntity, IDGenerator idGenerator) {
        if ( cfgTemplateObjMetadataList == null ) {
            return null;
        }

        List<CfgTemplateObjMetadataEntity> list = new ArrayList<CfgTemplateObjMetadataEntity>( cfgTemplateObjMetadataList.size() );
        for ( CreateSettledTemplateConfigRequest.CfgTemplateObjMetadata cfgTemplateObjMetadata : cfgTemplateObjMetadataList ) {
            // The loop variable's static type selects
            // convert(CreateSettledTemplateConfigRequest.CfgTemplateObjMetadata), which copies the
            // same 22 attributes as the init path.
            list.add( convert( cfgTemplateObjMetadata ) );
        }

        // As in the init path, post-processing sees the complete list only after all items are
        // converted.
        dealForAfterConvertMetadataList( list, templateObjEntity, idGenerator );

        return list;
    }

    /**
     * Produces a new CfgTemplateObjEntity from twelve fields of the input, including id and
     * templateObjId. The copy therefore identifies the same record unless the caller changes those
     * values. A null input gives null.
     */
    @Override
    public CfgTemplateObjEntity copy(CfgTemplateObjEntity templateObjEntity) {
        if ( templateObjEntity == null ) {
            return null;
        }

        CfgTemplateObjEntity cfgTemplateObjEntity = new CfgTemplateObjEntity();

        cfgTemplateObjEntity.setId( templateObjEntity.getId() );
        cfgTemplateObjEntity.setTemplateObjId( templateObjEntity.getTemplateObjId() );
        cfgTemplateObjEntity.setTemplateObjCode( templateObjEntity.getTemplateObjCode() );
        cfgTemplateObjEntity.setTemplateObjName( templateObjEntity.getTemplateObjName() );
        cfgTemplateObjEntity.setTemplateObjDesc( templateObjEntity.getTemplateObjDesc() );
        cfgTemplateObjEntity.setTemplateObjType( templateObjEntity.getTemplateObjType() );
        cfgTemplateObjEntity.setIndustryCode( templateObjEntity.getIndustryCode() );
        cfgTemplateObjEntity.setStatus( templateObjEntity.getStatus() );
        cfgTemplateObjEntity.setCreateTime( templateObjEntity.getCreateTime() );
        cfgTemplateObjEntity.setCreateUser( templateObjEntity.getCreateUser() );
        cfgTemplateObjEntity.setUpdateTime( templateObjEntity.getUpdateTime() );
        cfgTemplateObjEntity.setUpdateUser( templateObjEntity.getUpdateUser() );

        return cfgTemplateObjEntity;
    }

    /**
     * Builds the list view of a settled object. Status, delete token and the creator and updater
     * ids are not copied. Of the audit data, only user names and times appear in the view.
     */
    @Override
    public SettledTemplateDataVo convert(CfgTemplateSettledObjEntity settledObjEntity) {
        if ( settledObjEntity == null ) {
            return null;
        }

        SettledTemplateDataVo settledTemplateDataVo = new SettledTemplateDataVo();

        settledTemplateDataVo.setSettledObjId( settledObjEntity.getSettledObjId() );
        settledTemplateDataVo.setSettledType( settledObjEntity.getSettledType() );
        settledTemplateDataVo.setProductCode( settledObjEntity.getProductCode() );
        settledTemplateDataVo.setProductName( settledObjEntity.getProductName() );
        settledTemplateDataVo.setSalesbillType( settledObjEntity.getSalesbillType() );
        settledTemplateDataVo.setTenantId( settledObjEntity.getTenantId() );
        settledTemplateDataVo.setTenantName( settledObjEntity.getTenantName() );
        settledTemplateDataVo.setCreateUserName( settledObjEntity.getCreateUserName() );
        settledTemplateDataVo.setUpdateUserName( settledObjEntity.getUpdateUserName() );
        settledTemplateDataVo.setCreateTime( settledObjEntity.getCreateTime() );
        settledTemplateDataVo.setUpdateTime( settledObjEntity.getUpdateTime() );
        // Turns the integer flag back into a Boolean: any value above zero is true. For example, 1
        // gives true, while 0, a negative value or null give false. Combined with
        // convertSettledObjEntity, a true flag is stored as 1 and read back as true.
        settledTemplateDataVo.setToCFlag(
            Optional.ofNullable( settledObjEntity.getToCFlag() )
                .map( r -> r > 0 )
                .orElse( false )
        );

        return settledTemplateDataVo;
    }

    /**
     * Applies the entity-to-view convert to each element in order. A null element comes back as a
     * null entry, and a null list returns null.
     */
    @Override
    public List<SettledTemplateDataVo> convertList(List<CfgTemplateSettledObjEntity> settledObjEntityList) {
        if ( settledObjEntityList == null ) {
            return null;
        }

        List<SettledTemplateDataVo> list = new ArrayList<SettledTemplateDataVo>( settledObjEntityList.size() );
        for ( CfgTemplateSettledObjEntity cfgTemplateSettledObjEntity : settledObjEntityList ) {
            list.add( convert( cfgTemplateSettledObjEntity ) );
        }

        return list;
    }

    /**
     * Maps a template entity to its view, leaving out the database id and status that copy
     * carries. The code, name, description, type, industry code and audit users and times pass
     * through unchanged.
     */
    @Override
    public SettledTemplateConifgVo.CfgTemplateObjVo convertTemplateObj(CfgTemplateObjEntity objEntity) {
        if ( objEntity == null ) {
            return null;
        }

        SettledTemplateConifgVo.CfgTemplateObjVo cfgTemplateObjVo = new SettledTemplateConifgVo.CfgTemplateObjVo();

        cfgTemplateObjVo.setTemplateObjId( objEntity.getTemplateObjId() );
        cfgTemplateObjVo.setTemplateObjCode( objEntity.getTemplateObjCode() );
        cfgTemplateObjVo.setTemplateObjName( objEntity.getTemplateObjName() );
        cfgTemplateObjVo.setTemplateObjDesc( objEntity.getTemplateObjDesc() );
        cfgTemplateObjVo.setTemplateObjType( objEntity.getTemplateObjType() );
        cfgTemplateObjVo.setIndustryCode( objEntity.getIndustryCode() );
        cfgTemplateObjVo.setCreateTime( objEntity.getCreateTime() );
        cfgTemplateObjVo.setCreateUser( objEntity.getCreateUser() );
        cfgTemplateObjVo.setUpdateTime( objEntity.getUpdateTime() );
        cfgTemplateObjVo.setUpdateUser( objEntity.getUpdateUser() );

        return cfgTemplateObjVo;
    }

    /**
     * Converts metadata entities to views through the protected helper below, keeping order and
     * size. A null list yields null, and null elements yield null entries.
     */
    @Override
    public List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> convertTemplateObjMetadata(List<CfgTemplateObjMetadataEntity> metadataEntityList) {
        if ( metadataEntityList == null ) {
            return null;
        }

        List<SettledTemplateConifgVo.CfgTemplateObjMetadataVo> list = new ArrayList<SettledTemplateConifgVo.CfgTemplateObjMetadataVo>( metadataEntityList.size() );
        for ( CfgTemplateObjMetadataEntity cfgTemplateObjMetadataEntity : metadataEntityList ) {
            list.add( cfgTemplateObjMetadataEntityToCfgTemplateObjMetadataVo( cfgTemplateObjMetadataEntity ) );
        }

        return list;
    }

    /**
     * Mirrors the view-to-entity convert, setting the same 28 fields in the other direction,
     * including both ids and the create and update time and user. It is protected rather than part
     * of the interface, and convertTemplateObjMetadata calls it for each element. A null entity
     * gives a null view.
     */
    protected SettledTemplateConifgVo.CfgTemplateObjMetadataVo cfgTemplateObjMetadataEntityToCfgTemplateObjMetadataVo(CfgTemplateObjMetadataEntity cfgTemplateObjMetadataEntity) {
        if ( cfgTemplateObjMetadataEntity == null ) {
            return null;
        }

        SettledTemplateConifgVo.CfgTemplateObjMetadataVo cfgTemplateObjMetadataVo = new SettledTemplateConifgVo.CfgTemplateObjMetadataVo();

        cfgTemplateObjMetadataVo.setBusinessObjMetadataId( cfgTemplateObjMetadataEntity.getBusinessObjMetadataId() );
        cfgTemplateObjMetadataVo.setBusinessObjId( cfgTemplateObjMetadataEntity.getBusinessObjId() );
        cfgTemplateObjMetadataVo.setFieldName( cfgTemplateObjMetadataEntity.getFieldName() );
        cfgTemplateObjMetadataVo.setFieldDisplayName( cfgTemplateObjMetadataEntity.getFieldDisplayName() );
        cfgTemplateObjMetadataVo.setFieldGroup( cfgTemplateObjMetadataEntity.getFieldGroup() );
        cfgTemplateObjMetadataVo.setFieldGroupName( cfgTemplateObjMetadataEntity.getFieldGroupName() );
        cfgTemplateObjMetadataVo.setFieldGroupIndex( cfgTemplateObjMetadataEntity.getFieldGroupIndex() );
        cfgTemplateObjMetadataVo.setFieldRequired( cfgTemplateObjMetadataEntity.getFieldRequired() );
        cfgTemplateObjMetadataVo.setFieldType( cfgTemplateObjMetadataEntity.getFieldType() );
        cfgTemplateObjMetadataVo.setFieldQueryType( cfgTemplateObjMetadataEntity.getFieldQueryType() );
        cfgTemplateObjMetadataVo.setFieldEnumValue( cfgTemplateObjMetadataEntity.getFieldEnumValue() );
        cfgTemplateObjMetadataVo.setFieldDefaultValue( cfgTemplateObjMetadataEntity.getFieldDefaultValue() );
        cfgTemplateObjMetadataVo.setFieldLength( cfgTemplateObjMetadataEntity.getFieldLength() );
        cfgTemplateObjMetadataVo.setFieldSort( cfgTemplateObjMetadataEntity.getFieldSort() );
        cfgTemplateObjMetadataVo.setFieldGridRow( cfgTemplateObjMetadataEntity.getFieldGridRow() );
        cfgTemplateObjMetadataVo.setFieldGridColumn( cfgTemplateObjMetadataEntity.getFieldGridColumn() );
        cfgTemplateObjMetadataVo.setFieldVisible( cfgTemplateObjMetadataEntity.getFieldVisible() );
        cfgTemplateObjMetadataVo.setFieldReadonly( cfgTemplateObjMetadataEntity.getFieldReadonly() );
        cfgTemplateObjMetadataVo.setDisplayType( cfgTemplateObjMetadataEntity.getDisplayType() );
        cfgTemplateObjMetadataVo.setAssociativeUrl( cfgTemplateObjMetadataEntity.getAssociativeUrl() );
        cfgTemplateObjMetadataVo.setVirtual( cfgTemplateObjMetadataEntity.getVirtual() );
        cfgTemplateObjMetadataVo.setFixed( cfgTemplateObjMetadataEntity.getFixed() );
        cfgTemplateObjMetadataVo.setFixedUpdate( cfgTemplateObjMetadataEntity.getFixedUpdate() );
        cfgTemplateObjMetadataVo.setCreateTime( cfgTemplateObjMetadataEntity.getCreateTime() );
        cfgTemplateObjMetadataVo.setCreateUser( cfgTemplateObjMetadataEntity.getCreateUser() );
        cfgTemplateObjMetadataVo.setUpdateTime( cfgTemplateObjMetadataEntity.getUpdateTime() );
        cfgTemplateObjMetadataVo.setUpdateUser( cfgTemplateObjMetadataEntity.getUpdateUser() );
        cfgTemplateObjMetadataVo.setCommonUsed( cfgTemplateObjMetadataEntity.getCommonUsed() );

        return cfgTemplateObjMetadataVo;
    }
}
