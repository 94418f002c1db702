/*
 * Maps request, entity and error objects of the tax-ware configuration service into one another,
 * one field at a time. Single-object methods copy fields by name. The list methods build a
 * pre-sized ArrayList and convert each element through the matching single-object method, so order
 * and any null elements carry over. Methods that take two sources return null only when both are
 * null, and otherwise fill whatever each non-null source supplies. The injected helper is used
 * only to turn the inventory query's lists into strings.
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

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TaxWareConverterImpl implements TaxWareConverter {

    /**
     * Set once by constructor injection and only read afterwards, so one converter instance can
     * serve concurrent callers as far as this class is concerned.
     */
    private final Helper helper;

    @Autowired
    public TaxWareConverterImpl(Helper helper) {
        this.helper = helper;
    }

    @Override
    public RestQueryInventoryRequest convert(QueryInventoryRequest request) {
        if (request == null) {
            return null;
        }

        // The constructor needs five arguments, so all five start as null and each is overwritten
        // by the setters below; any setter left out would leave its field null.
        String value1 = null;
        String value2 = null;
        String value3 = null;
        String value4 = null;
        String value5 = null;
        RestQueryInventoryRequest restQueryInventoryRequest = new RestQueryInventoryRequest( value1, value2, value3, value4, value5 );

        restQueryInventoryRequest.setTaxCodes( helper.listToString( request.getTaxNoList() ) );
        restQueryInventoryRequest.setInvoiceTypes( helper.listToString( request.getInvoiceTypeList() ) );
        restQueryInventoryRequest.setDeviceNos( helper.listToString( request.getDeviceNoList() ) );
        // The device type is stored as the invoice service type; the target has no deviceType
        // field under that name.
        restQueryInventoryRequest.setInvoiceServiceType( request.getDeviceType() );
        restQueryInventoryRequest.setTerminalNo( request.getTerminalNo() );

        return restQueryInventoryRequest;
    }

    @Override
    public GenerateCertificateRequest convert(BuildCertificateRequest request) {
        if (request == null) {
            return null;
        }

        GenerateCertificateRequest generateCertificateRequest = new GenerateCertificateRequest();

        generateCertificateRequest.setName( request.getName() );
        generateCertificateRequest.setTaxCode( request.getTaxCode() );
        generateCertificateRequest.setAddress( request.getAddress() );
        generateCertificateRequest.setGroupCode( request.getGroupCode() );

        return generateCertificateRequest;
    }

    @Override
    public ConfigAllElectricIssuerInfoRequest convert(ConfigAddElectricIssuerInfoRequest request, String userName) {
        if ( request == null && userName == null) {
            return null;
        }

        ConfigAllElectricIssuerInfoRequest configAllElectricIssuerInfoRequest = new ConfigAllElectricIssuerInfoRequest();

        if ( request != null ) {
            configAllElectricIssuerInfoRequest.setTaxNo( request.getTaxNo() );
            configAllElectricIssuerInfoRequest.setIssuer( request.getIssuer() );
            configAllElectricIssuerInfoRequest.setIssueType( request.getIssueType() );
            configAllElectricIssuerInfoRequest.setAccount( request.getAccount() );
            // The password is copied as it stands, with no transformation in this method.
            configAllElectricIssuerInfoRequest.setPassword( request.getPassword() );
        }
        // Guarded so that a null user name leaves the operator at whatever the new object defaults
        // to.
        if ( userName != null ) {
            configAllElectricIssuerInfoRequest.setOperator( userName );
        }

        return configAllElectricIssuerInfoRequest;
    }

    @Override
    public ConfigAllElectricIssuerInfoRequest convert(ConfigDeleteElectricIssuerInfoRequest.ConfigDeleteElectricIssuerInfo request, String userName) {
        if ( request == null && userName == null) {
            return null;
        }

        ConfigAllElectricIssuerInfoRequest configAllElectricIssuerInfoRequest = new ConfigAllElectricIssuerInfoRequest();

        if ( request != null ) {
            configAllElectricIssuerInfoRequest.setTaxNo( request.getTaxNo() );
            configAllElectricIssuerInfoRequest.setIssuer( request.getIssuer() );
            configAllElectricIssuerInfoRequest.setIssueType( request.getIssueType() );
        }
        if ( userName != null ) {
            configAllElectricIssuerInfoRequest.setOperator( userName );
        }

        return configAllElectricIssuerInfoRequest;
    }

    @Override
    public List<CfgAllElectricIssuerRecord> convert(List<CfgAllElectricIssuerRecordEntity> entities) {
        if ( entities == null ) {
            return null;
        }

        List<CfgAllElectricIssuerRecord> list = new ArrayList<CfgAllElectricIssuerRecord>( entities.size() );
        for ( CfgAllElectricIssuerRecordEntity cfgAllElectricIssuerRecordEntity : entities ) {
            list.add( cfgAllElectricIssuerRecordEntityToCfgAllElectricIssuerRecord( cfgAllElectricIssuerRecordEntity ) );
        }

        return list;
    }

    @Override
    public ConfigAddElectricIssuerInfoRequest convert(ConfigDeleteElectricIssuerInfoRequest.ConfigDeleteElectricIssuerInfo info) {
        if ( info == null ) {
            return null;
        }

        ConfigAddElectricIssuerInfoRequest configAddElectricIssuerInfoRequest = new ConfigAddElectricIssuerInfoRequest();

        configAddElectricIssuerInfoRequest.setCompanyName( info.getCompanyName() );
        configAddElectricIssuerInfoRequest.setTaxNo( info.getTaxNo() );
        configAddElectricIssuerInfoRequest.setIssuer( info.getIssuer() );
        configAddElectricIssuerInfoRequest.setIssueType( info.getIssueType() );
        configAddElectricIssuerInfoRequest.setUniqueKey( info.getUniqueKey() );

        return configAddElectricIssuerInfoRequest;
    }

    @Override
    public UserRelationData.UserRelationInfo convert(CfgUserIssuerRelationEntity relationEntity) {
        if ( relationEntity == null ) {
            return null;
        }

        UserRelationData.UserRelationInfo userRelationInfo = new UserRelationData.UserRelationInfo();

        userRelationInfo.setId( relationEntity.getId() );
        userRelationInfo.setMobile( relationEntity.getMobile() );
        userRelationInfo.setEmail( relationEntity.getEmail() );
        userRelationInfo.setUserId( relationEntity.getUserId() );
        userRelationInfo.setUserName( relationEntity.getUserName() );
        userRelationInfo.setAccountName( relationEntity.getAccountName() );
        userRelationInfo.setTenantId( relationEntity.getTenantId() );
        userRelationInfo.setTaxNo( relationEntity.getTaxNo() );
        userRelationInfo.setRelationType( relationEntity.getRelationType() );
        // Status is copied only when non-null, so a null status in the entity leaves the target's
        // own default in place instead of overwriting it.
        if ( relationEntity.getStatus() != null ) {
            userRelationInfo.setStatus( relationEntity.getStatus() );
        }
        userRelationInfo.setIssuer( relationEntity.getIssuer() );
        userRelationInfo.setIssueType( relationEntity.getIssueType() );
        userRelationInfo.setCompanyName( relationEntity.getCompanyName() );
        userRelationInfo.setUniqueKey( relationEntity.getUniqueKey() );

        return userRelationInfo;
    }

    @Override
    public List<UserRelationData.UserRelationInfo> convertList(List<CfgUserIssuerRelationEntity> entities) {
        if ( entities == null ) {
            return null;
        }

        List<UserRelationData.UserRelationInfo> list = new ArrayList<UserRelationData.UserRelationInfo>( entities.size() );
        for ( CfgUserIssuerRelationEntity cfgUserIssuerRelationEntity : entities ) {
            list.add( convert( cfgUserIssuerRelationEntity ) );
        }

        return list;
    }

    @Override
    public CfgUserIssuerRelationEntity convertRelationEntity(UserRelationData.UserRelationInfo userRelationInfo) {
        if ( userRelationInfo == null ) {
            return null;
        }

        CfgUserIssuerRelationEntity cfgUserIssuerRelationEntity = new CfgUserIssuerRelationEntity();

        cfgUserIssuerRelationEntity.setId( userRelationInfo.getId() );
        cfgUserIssuerRelationEntity.setEmail( userRelationInfo.getEmail() );
        cfgUserIssuerRelationEntity.setMobile( userRelationInfo.getMobile() );
        cfgUserIssuerRelationEntity.setRelationType( userRelationInfo.getRelationType() );
        cfgUserIssuerRelationEntity.setUserId( userRelationInfo.getUserId() );
        cfgUserIssuerRelationEntity.setUserName( userRelationInfo.getUserName() );
        cfgUserIssuerRelationEntity.setAccountName( userRelationInfo.getAccountName() );
        cfgUserIssuerRelationEntity.setTaxNo( userRelationInfo.getTaxNo() );
        cfgUserIssuerRelationEntity.setTenantId( userRelationInfo.getTenantId() );
        cfgUserIssuerRelationEntity.setStatus( userRelationInfo.getStatus() );
        cfgUserIssuerRelationEntity.setUniqueKey( userRelationInfo.getUniqueKey() );
        cfgUserIssuerRelationEntity.setIssuer( userRelationInfo.getIssuer() );
        cfgUserIssuerRelationEntity.setIssueType( userRelationInfo.getIssueType() );
        cfgUserIssuerRelationEntity.setCompanyName( userRelationInfo.getCompanyName() );

        return cfgUserIssuerRelationEntity;
    }

    @Override
    public List<CfgUserIssuerRelationEntity> convertRelationEntityList(List<UserRelationData.UserRelationInfo> userRelationInfoList, List<Long> idList) {
        if ( userRelationInfoList == null ) {
            return null;
        }

        List<CfgUserIssuerRelationEntity> list = new ArrayList<CfgUserIssuerRelationEntity>( userRelationInfoList.size() );
        for ( UserRelationData.UserRelationInfo userRelationInfo : userRelationInfoList ) {
            list.add( convertRelationEntity( userRelationInfo ) );
        }

        // Runs after every element is converted, so it sees the complete list in input order;
        // moving it into the loop would hand it a partial list.
        fillCfgUserIssuerRelationEntityList(list,  idList);

        return list;
    }

    @Override
    public UserRelationData.UserRelationErrorInfo convertRelationErrorInfo(UserRelationData.UserRelationInfo userRelationInfo, String errorMsg) {
        if ( userRelationInfo == null && errorMsg == null) {
            return null;
        }

        UserRelationData.UserRelationErrorInfo userRelationErrorInfo = new UserRelationData.UserRelationErrorInfo();

        if ( userRelationInfo != null ) {
            userRelationErrorInfo.setId( userRelationInfo.getId() );
            userRelationErrorInfo.setMobile( userRelationInfo.getMobile() );
            userRelationErrorInfo.setEmail( userRelationInfo.getEmail() );
            userRelationErrorInfo.setUserId( userRelationInfo.getUserId() );
            userRelationErrorInfo.setUserName( userRelationInfo.getUserName() );
            userRelationErrorInfo.setAccountName( userRelationInfo.getAccountName() );
            userRelationErrorInfo.setTenantId( userRelationInfo.getTenantId() );
            userRelationErrorInfo.setTaxNo( userRelationInfo.getTaxNo() );
            userRelationErrorInfo.setRelationType( userRelationInfo.getRelationType() );
            userRelationErrorInfo.setStatus( userRelationInfo.getStatus() );
            userRelationErrorInfo.setIssuer( userRelationInfo.getIssuer() );
            userRelationErrorInfo.setIssueType( userRelationInfo.getIssueType() );
            userRelationErrorInfo.setCompanyName( userRelationInfo.getCompanyName() );
            userRelationErrorInfo.setUniqueKey( userRelationInfo.getUniqueKey() );
        }
        if ( errorMsg != null ) {
            userRelationErrorInfo.setErrorMsg( errorMsg );
        }

        return userRelationErrorInfo;
    }

    @Override
    public UserRelationData.UserRelationErrorInfo convertRelationErrorInfo(UserRelationData.ImportUserRelationInfo importUserRelationInfo, String errorMsg) {
        if ( importUserRelationInfo == null && errorMsg == null) {
            return null;
        }

        UserRelationData.UserRelationErrorInfo userRelationErrorInfo = new UserRelationData.UserRelationErrorInfo();

        if ( importUserRelationInfo != null ) {
            userRelationErrorInfo.setId( importUserRelationInfo.getId() );
            userRelationErrorInfo.setAccountName( importUserRelationInfo.getAccountName() );
            userRelationErrorInfo.setTaxNo( importUserRelationInfo.getTaxNo() );
            userRelationErrorInfo.setRelationType( importUserRelationInfo.getRelationType() );
            // As in the entity mapping, a null status leaves the target's default untouched.
            if ( importUserRelationInfo.getStatus() != null ) {
                userRelationErrorInfo.setStatus( importUserRelationInfo.getStatus() );
            }
            userRelationErrorInfo.setIssuer( importUserRelationInfo.getIssuer() );
            userRelationErrorInfo.setIssueType( importUserRelationInfo.getIssueType() );
        }
        if ( errorMsg != null ) {
            userRelationErrorInfo.setErrorMsg( errorMsg );
        }

        return userRelationErrorInfo;
    }

    @Override
    public List<AllElectricIssuerInfoRecord> convertAllElectricIssuerInfoRecordList(List<CfgUserIssuerRelationEntity> relationEntityList) {
        if ( relationEntityList == null ) {
            return null;
        }

        List<AllElectricIssuerInfoRecord> list = new ArrayList<AllElectricIssuerInfoRecord>( relationEntityList.size() );
        for ( CfgUserIssuerRelationEntity cfgUserIssuerRelationEntity : relationEntityList ) {
            list.add( cfgUserIssuerRelationEntityToAllElectricIssuerInfoRecord( cfgUserIssuerRelationEntity ) );
        }

        return list;
    }

    @Override
    public ImportUserCasmRelationErrorModel convertCasmRelationErrorInfo(UserCasmRelationData.RelationResult relationResult, String errorMsg) {
        if ( relationResult == null && errorMsg == null) {
            return null;
        }

        ImportUserCasmRelationErrorModel importUserCasmRelationErrorModel = new ImportUserCasmRelationErrorModel();

        if ( relationResult != null ) {
            importUserCasmRelationErrorModel.setId( relationResult.getId() );
            importUserCasmRelationErrorModel.setMobile( relationResult.getMobile() );
            importUserCasmRelationErrorModel.setEmail( relationResult.getEmail() );
            importUserCasmRelationErrorModel.setAccountName( relationResult.getAccountName() );
            importUserCasmRelationErrorModel.setUserName( relationResult.getUserName() );
            importUserCasmRelationErrorModel.setTenantId( relationResult.getTenantId() );
            importUserCasmRelationErrorModel.setUserId( relationResult.getUserId() );
            importUserCasmRelationErrorModel.setCustomerNo( relationResult.getCustomerNo() );
            importUserCasmRelationErrorModel.setCustomerName( relationResult.getCustomerName() );
            importUserCasmRelationErrorModel.setCustomerTaxNo( relationResult.getCustomerTaxNo() );
            importUserCasmRelationErrorModel.setCustomerCompany( relationResult.getCustomerCompany() );
            importUserCasmRelationErrorModel.setCustomerCategory( relationResult.getCustomerCategory() );
            importUserCasmRelationErrorModel.setCustomerGroup( relationResult.getCustomerGroup() );
            importUserCasmRelationErrorModel.setStatus( relationResult.getStatus() );
        }
        if ( errorMsg != null ) {
            importUserCasmRelationErrorModel.setErrorMsg( errorMsg );
        }

        return importUserCasmRelationErrorModel;
    }

    /**
     * Copies all eleven record fields one-to-one, including the operate type, operator, operator
     * id and operate time, so the audit data survives the conversion.
     */
    protected CfgAllElectricIssuerRecord cfgAllElectricIssuerRecordEntityToCfgAllElectricIssuerRecord(CfgAllElectricIssuerRecordEntity cfgAllElectricIssuerRecordEntity) {
        if ( cfgAllElectricIssuerRecordEntity == null ) {
            return null;
        }

        CfgAllElectricIssuerRecord cfgAllElectricIssuerRecord = new CfgAllElectricIssuerRecord();

        cfgAllElectricIssuerRecord.setId( cfgAllElectricIssuerRecordEntity.getId() );
        cfgAllElectricIssuerRecord.setCompanyTaxNo( cfgAllElectricIssuerRecordEntity.getCompanyTaxNo() );
        cfgAllElectricIssuerRecord.setCompanyName( cfgAllElectricIssuerRecordEntity.getCompanyName() );
        cfgAllElectricIssuerRecord.setIssuer( cfgAllElectricIssuerRecordEntity.getIssuer() );
        cfgAllElectricIssuerRecord.setIssueType( cfgAllElectricIssuerRecordEntity.getIssueType() );
        cfgAllElectricIssuerRecord.setUniqueKey( cfgAllElectricIssuerRecordEntity.getUniqueKey() );
        cfgAllElectricIssuerRecord.setSellerGroupId( cfgAllElectricIssuerRecordEntity.getSellerGroupId() );
        cfgAllElectricIssuerRecord.setOperateType( cfgAllElectricIssuerRecordEntity.getOperateType() );
        cfgAllElectricIssuerRecord.setOperator( cfgAllElectricIssuerRecordEntity.getOperator() );
        cfgAllElectricIssuerRecord.setOperatorId( cfgAllElectricIssuerRecordEntity.getOperatorId() );
        cfgAllElectricIssuerRecord.setOperateTime( cfgAllElectricIssuerRecordEntity.getOperateTime() );

        return cfgAllElectricIssuerRecord;
    }

    /**
     * Keeps only tax number, company name, issuer, issue type, unique key and status. The id,
     * user, contact and tenant fields of the relation are dropped.
     */
    protected AllElectricIssuerInfoRecord cfgUserIssuerRelationEntityToAllElectricIssuerInfoRecord(CfgUserIssuerRelationEntity cfgUserIssuerRelationEntity) {
        if ( cfgUserIssuerRelationEntity == null ) {
            return null;
        }

        AllElectricIssuerInfoRecord allElectricIssuerInfoRecord = new AllElectricIssuerInfoRecord();

        allElectricIssuerInfoRecord.setTaxNo( cfgUserIssuerRelationEntity.getTaxNo() );
        allElectricIssuerInfoRecord.setCompanyName( cfgUserIssuerRelationEntity.getCompanyName() );
        allElectricIssuerInfoRecord.setIssuer( cfgUserIssuerRelationEntity.getIssuer() );
        allElectricIssuerInfoRecord.setIssueType( cfgUserIssuerRelationEntity.getIssueType() );
        allElectricIssuerInfoRecord.setUniqueKey( cfgUserIssuerRelationEntity.getUniqueKey() );
        allElectricIssuerInfoRecord.setStatus( cfgUserIssuerRelationEntity.getStatus() );

        return allElectricIssuerInfoRecord;
    }
}
