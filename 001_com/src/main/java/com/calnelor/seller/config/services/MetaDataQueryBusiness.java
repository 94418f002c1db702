/*
 * Builds lists of extension field metadata for a tenant, one per object type, from the bill
 * template objects that ConfigMetaDataService returns. Each group is copied with its object type
 * and a metaList filtered by the two flags. The list is then converted by
 * MsBusinessObjMetadataConverter and cut to field names starting with "ext".
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.MsBusinessObjDTO;
import com.calnelor.seller.config.client.model.MsGroupTypeDTO;
import com.calnelor.seller.config.client.model.MsGroupTypeMetaDataDTO;
import com.calnelor.seller.config.converters.MsBusinessObjMetadataConverter;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class MetaDataQueryBusiness {

    private final ConfigMetaDataService configMetaDataService;
    private final MsBusinessObjMetadataConverter msBusinessObjMetadataConverter;

    public MetaDataQueryBusiness(ConfigMetaDataService configMetaDataService, MsBusinessObjMetadataConverter msBusinessObjMetadataConverter) {
        this.configMetaDataService = configMetaDataService;
        this.msBusinessObjMetadataConverter = msBusinessObjMetadataConverter;
    }

    /**
     * needNotEnumExt true keeps fields whether or not they have enum values; false keeps only
     * fields with some. needDetailExt false also limits the list to group index 0. For example,
     * with both false, extA with enum values is kept at index 0 and dropped at index 1.
     */
    public List<MsGroupTypeDTO> getMetaDataList(Long tenantId,boolean needDetailExt,boolean needNotEnumExt) {

        List<MsGroupTypeMetaDataDTO> result = configMetaDataService.queryBillTemplateObj(tenantId);
        return setGroupTypeDTOList(result,needDetailExt,needNotEnumExt);

    }

    private List<MsGroupTypeDTO> setGroupTypeDTOList(List<MsGroupTypeMetaDataDTO> result,boolean needDetailExt,boolean needNotEnumExt) {
        // Every group yields one DTO, even when its filtered metaList ends up empty.
        return result.stream().map(msGroupTypeMetaDataDTO -> {
            MsGroupTypeDTO msGroupTypeDTO = new MsGroupTypeDTO();
            msGroupTypeDTO.setObjType(msGroupTypeMetaDataDTO.getObjType());
            List<MsBusinessObjDTO> businessObjDTOList;

            if(needDetailExt) {
                businessObjDTOList = msGroupTypeMetaDataDTO.getMetaList().stream().
                        filter(r -> needNotEnumExt || CollectionUtils.isNotEmpty(r.getFieldEnumValue()))
                        .map(msBusinessObjMetadataConverter::convert).collect(Collectors.toList());
            } else {
                // The group index 0 check applies whatever needNotEnumExt is. For example, an
                // enum field at group index 1 is always dropped here.
                businessObjDTOList = msGroupTypeMetaDataDTO.getMetaList().stream().
                        filter(r -> (needNotEnumExt || CollectionUtils.isNotEmpty(r.getFieldEnumValue())) && r.getFieldGroupIndex() == 0)
                        .map(msBusinessObjMetadataConverter::convert).collect(Collectors.toList());
            }
            // The ext prefix check runs on the converted names after the flag filters. A field
            // named amount is dropped whatever the flags are, while extRemark survives if it
            // passed them.
            businessObjDTOList = businessObjDTOList.stream().filter(r -> r.getFieldName().startsWith("ext"))
                    .collect(Collectors.toList());
            msGroupTypeDTO.setMetaList(businessObjDTOList);

            return msGroupTypeDTO;
        }).collect(Collectors.toList());
    }


}
