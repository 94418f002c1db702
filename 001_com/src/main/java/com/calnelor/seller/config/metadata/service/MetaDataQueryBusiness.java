/*
 * Fetches the "bill" object metadata for one tenant and reshapes it into group DTOs that keep only
 * enum-valued fields. getMetaDataList builds the query, passes it to
 * ConfigMetaDataService.queryMetaDataByObjType, and hands the returned groups to setGroupTypeDTOs.
 * That method walks groups, then fields, then enum entries, building fresh DTOs at each level. The
 * class holds no state besides the injected service.
 */
package com.calnelor.seller.config.metadata.service;

import com.calnelor.seller.config.client.model.MsBusinessObjDTO;
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean;
import com.calnelor.seller.config.client.model.MsEnumBean;
import com.calnelor.seller.config.client.model.MsEnumBeanDTO;
import com.calnelor.seller.config.client.model.MsGroupTypeDTO;
import com.calnelor.seller.config.client.model.MsGroupTypeMetaDataDTO;
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest;
import com.calnelor.zeus.basecommon.help.list.ListHelp;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MetaDataQueryBusiness {

    @Autowired
    private ConfigMetaDataService configMetaDataService;

    /**
     * tenantId is sent as the query's group id, with the object code fixed to "bill" and page 1 of
     * size 1000; no later page is requested, so only what the service returns for that one page is
     * converted.
     */
    public List<MsGroupTypeDTO> getMetaDataList(Long tenantId){
        MsMataDataQueryRequest msMataDataQueryRequest = new MsMataDataQueryRequest();
        msMataDataQueryRequest.setGroupId(tenantId);
        msMataDataQueryRequest.setObjCode("bill");
        msMataDataQueryRequest.setPageNo(1);
        msMataDataQueryRequest.setPageSize(1000);

        List<MsGroupTypeDTO> groupTypeDTOS = setGroupTypeDTOs(configMetaDataService.queryMetaDataByObjType(msMataDataQueryRequest));
        return groupTypeDTOS;
    }


    /**
     * Builds new DTOs rather than reusing the input beans. result and each group's metaList are
     * iterated directly, so neither may be null. A group keeps its objType and is added even when
     * none of its fields survive, leaving it with an empty metaList.
     */
    private List<MsGroupTypeDTO> setGroupTypeDTOs(List<MsGroupTypeMetaDataDTO> result){
        List<MsGroupTypeDTO> groupTypeDTOS = new ArrayList<>();
        for(MsGroupTypeMetaDataDTO msGroupTypeMetaDataDTO : result){
           MsGroupTypeDTO groupTypeDTO = new MsGroupTypeDTO();
           groupTypeDTO.setObjType(msGroupTypeMetaDataDTO.getObjType());
           List<MsBusinessObjDTO> businessObjDTOS = new ArrayList<>();
           List<MsBusinessObjMetadataBean> metaList = msGroupTypeMetaDataDTO.getMetaList();
           for(MsBusinessObjMetadataBean msBusinessObjMetadataBean : metaList){
               MsBusinessObjDTO businessObjDTO = new MsBusinessObjDTO();
               List<MsEnumBean> fieldEnumValue = msBusinessObjMetadataBean.getFieldEnumValue();

               // Fields whose enum list fails ListHelp.safeAny are dropped outright, not added
               // with an empty list; e.g. a group with field A (two enums) and field B (no enums)
               // yields only A.
               if(!ListHelp.safeAny(fieldEnumValue)){
                   continue;
               }
               businessObjDTO.setBusinessObjId(msBusinessObjMetadataBean.getBusinessObjId());
               businessObjDTO.setFieldDisplayName(msBusinessObjMetadataBean.getFieldDisplayName());
               businessObjDTO.setFieldName(msBusinessObjMetadataBean.getFieldName());

               List<MsEnumBeanDTO> enumBeanDTOS = new ArrayList<>();
               for(MsEnumBean msEnumBean : fieldEnumValue ){
                   MsEnumBeanDTO enumBeanDTO = new MsEnumBeanDTO();
                   // Copies the same-named readable and writable properties from the bean onto the
                   // new DTO; values that are objects are shared, not deep-copied.
                   BeanUtils.copyProperties(msEnumBean , enumBeanDTO);
                   enumBeanDTOS.add(enumBeanDTO);
               }
               businessObjDTO.setFieldEnumValue(enumBeanDTOS);
               businessObjDTOS.add(businessObjDTO);
           }
           groupTypeDTO.setMetaList(businessObjDTOS);
           groupTypeDTOS.add(groupTypeDTO);
        }
        return  groupTypeDTOS;
    }
}
