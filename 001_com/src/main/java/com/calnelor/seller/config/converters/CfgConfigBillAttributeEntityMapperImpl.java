/*
 * Copies seven bill attribute fields from the stored entity to the client model, with no
 * conversion of any value.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.repository.model.CfgConfigBillAttributeEntity;

import org.springframework.stereotype.Component;

@Component
public class CfgConfigBillAttributeEntityMapperImpl implements CfgConfigBillAttributeEntityMapper{
    @Override
    public MsConfigBizBillAttribute convertCfgConfigBillAttributeEntity(CfgConfigBillAttributeEntity cfgConfigBillAttributeEntity) {
        // A null entity gives null, not an empty model.
        if ( cfgConfigBillAttributeEntity == null ) {
            return null;
        }

        MsConfigBizBillAttribute msConfigBizBillAttribute = new MsConfigBizBillAttribute();
        // Target fields other than these seven are left at their defaults.
        msConfigBizBillAttribute.setValue( cfgConfigBillAttributeEntity.getValue() );
        msConfigBizBillAttribute.setConfigBillAttrId( cfgConfigBillAttributeEntity.getConfigBillAttrId() );
        msConfigBizBillAttribute.setFieldName( cfgConfigBillAttributeEntity.getFieldName() );
        msConfigBizBillAttribute.setFieldType( cfgConfigBillAttributeEntity.getFieldType() );
        msConfigBizBillAttribute.setFieldValue( cfgConfigBillAttributeEntity.getFieldValue() );
        msConfigBizBillAttribute.setAttrName( cfgConfigBillAttributeEntity.getAttrName() );
        msConfigBizBillAttribute.setAttrDesc( cfgConfigBillAttributeEntity.getAttrDesc() );
        return msConfigBizBillAttribute;
    }

}
