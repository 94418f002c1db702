/*
 * Maps config items in both directions between the front's DTOs and the config service's beans. It
 * holds no state, so one Spring bean can serve every caller. When reading, a null response, a null
 * result or a null entry is skipped, so the front always gets a list, empty rather than null. When
 * writing, both request builders go through items(), which drops null items and treats a null DTO
 * or item list as empty. Each item is then stamped with the DTO's config id.
 */
package com.calnelor.seller.config.client;

import com.calnelor.seller.config.client.model.ConfigDataDTO;
import com.calnelor.seller.config.client.model.ConfigItemDTO;
import com.calnelor.seller.config.client.model.ConifgItemDataDTO;
import com.calnelor.seller.config.client.model.MsConfigItemAddRequest;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemResponse;
import com.calnelor.seller.config.client.model.MsConfigItemTempBean;
import com.calnelor.seller.config.client.model.MsTmpConfigAddRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Turns config items between the front's form (item name, display name, values) and the config
 * service's form (config item name, display name, values, config id).
 */
@Component
public class ItemAssemble {

    /**
     * The items of a config as the front shows them; a response without items gives an empty list.
     */
    public ConfigDataDTO convertConfigItemDto(MsConfigItemResponse msConfigItemResponse) {
        // For example, a result of [A, null] gives one front item holding A's name, display name
        // and value.
        List<MsConfigItemBean> items = msConfigItemResponse == null || msConfigItemResponse.getResult() == null
                ? Collections.emptyList() : msConfigItemResponse.getResult();
        List<ConifgItemDataDTO> dtos = new ArrayList<>(items.size());
        for (MsConfigItemBean item : items) {
            if (item == null) {
                continue;
            }
            ConifgItemDataDTO dto = new ConifgItemDataDTO();
            dto.setItemName(item.getConfigItemName());
            dto.setItemDisplayName(item.getConfigItemDisplayName());
            dto.setValue(item.getConfigItemValue());
            dtos.add(dto);
        }
        ConfigDataDTO configDataDTO = new ConfigDataDTO();
        configDataDTO.setConifgItemDataDTOs(dtos);
        return configDataDTO;
    }

    /**
     * The front's items as items of the config they belong to, to be saved.
     */
    public MsConfigItemAddRequest convert2ConfigItemRequest(ConfigItemDTO configItemDTO) {
        MsConfigItemAddRequest request = new MsConfigItemAddRequest();
        request.setItemDTOList(items(configItemDTO).stream().map(dto -> {
            // The arguments go in as name, value, display name, which differs from the order of
            // the front DTO's getters.
            MsConfigItemBean bean = new MsConfigItemBean(dto.getItemName(), dto.getValue(), dto.getItemDisplayName());
            // configItemDTO cannot be null here: the lambda only runs when items() found items,
            // and that needs a non-null DTO.
            bean.setConfigId(configItemDTO.getConfigId());
            return bean;
        }).collect(Collectors.toList()));
        return request;
    }

    /**
     * The front's items as a temporary config of the user, with what the config applies to.
     */
    public MsTmpConfigAddRequest convert2TmpConfigItemRequest(ConfigItemDTO configItemDTO) {
        MsTmpConfigAddRequest request = new MsTmpConfigAddRequest();
        request.setEntityList(items(configItemDTO).stream().map(dto -> {
            MsConfigItemTempBean bean = new MsConfigItemTempBean();
            bean.setConfigId(configItemDTO.getConfigId());
            bean.setConfigItemName(dto.getItemName());
            bean.setConfigItemDisplayName(dto.getItemDisplayName());
            bean.setConfigItemValue(dto.getValue());
            return bean;
        }).collect(Collectors.toList()));
        // The guard is needed because, unlike the mapping above, these reads run even for a null
        // DTO. A null DTO yields a request with an empty entity list and no target fields set.
        if (configItemDTO != null) {
            request.setTaxInvoiceSource(configItemDTO.getTaxInvoiceSource());
            request.setConfigType(configItemDTO.getConfigType());
            request.setInvoiceType(configItemDTO.getInvoiceType());
            request.setSellerTaxNo(configItemDTO.getSellerTaxNo());
            request.setBusinessBillType(configItemDTO.getBusinessBillType());
        }
        return request;
    }

    private static List<ConifgItemDataDTO> items(ConfigItemDTO configItemDTO) {
        if (configItemDTO == null || configItemDTO.getConifgItemDataDTOs() == null) {
            return Collections.emptyList();
        }
        // Returns a new list without null entries and leaves the DTO's own list unchanged.
        return configItemDTO.getConifgItemDataDTOs().stream().filter(Objects::nonNull).collect(Collectors.toList());
    }
}
