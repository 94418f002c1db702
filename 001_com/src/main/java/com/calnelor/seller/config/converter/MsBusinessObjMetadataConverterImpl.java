/*
 * Builds an MsEnumBean from a business-object metadata bean and a map. It copies field name,
 * display name and group index, and hands the map to the injected Helper to produce the value
 * string.
 */
package com.calnelor.seller.config.converter;

import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsEnumBean;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsBusinessObjMetadataConverterImpl implements MsBusinessObjMetadataConverter {

    private final Helper helper;

    @Autowired
    public MsBusinessObjMetadataConverterImpl(Helper helper) {
        this.helper = helper;
    }

    @Override
    public MsEnumBean toMsEnumBean(MsBusinessObjMetadataBean msBusinessObjMetadataBean, Map<String, Object> map) {

        // Null is returned only when both inputs are null. Either input alone still produces a
        // bean, with only the fields that come from that input set.
        if ( (msBusinessObjMetadataBean == null) && (map == null) ) {
            return null;
        }

        MsEnumBean msEnumBean = new MsEnumBean();

        if (msBusinessObjMetadataBean != null) {
            msEnumBean.setCode( msBusinessObjMetadataBean.getFieldName() );
            msEnumBean.setText( msBusinessObjMetadataBean.getFieldDisplayName() );
            // The group index is converted with String.valueOf, so 3 becomes "3". When it is null,
            // the field stays unset.
            if ( msBusinessObjMetadataBean.getFieldGroupIndex() != null ) {
                msEnumBean.setFieldGroupIndex( String.valueOf( msBusinessObjMetadataBean.getFieldGroupIndex() ) );
            }
        }

        // A null map leaves value unset, so Helper.mapToString is never called with null from
        // here.
        if (map != null) {
            msEnumBean.setValue( helper.mapToString(map) );
        }

        return msEnumBean;
    }
    
}
