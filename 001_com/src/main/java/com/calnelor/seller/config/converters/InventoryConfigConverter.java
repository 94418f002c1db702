package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.core.enums.InventoryReceiverType;
import com.calnelor.seller.config.core.enums.ValueEnum;
import com.calnelor.seller.config.models.AddInventoryConfigRequest;
import com.calnelor.seller.config.models.InventoryData;
import com.calnelor.seller.config.models.InventoryLogData;
import com.calnelor.seller.config.models.InventoryUniqueData;
import com.calnelor.seller.config.models.Receiver;
import com.calnelor.seller.config.models.WarnReceiver;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryLogEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryReceiverEntity;

import java.util.Date;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * Expressions name Date, ValueEnum and InventoryReceiverType unqualified, so they must stay in
 * imports. GlobalConfig disables builders, so targets are filled through setters.
 */
@Mapper(
        config = GlobalConfig.class,
        uses = Helper.class,
        imports = {Date.class, ValueEnum.class, InventoryReceiverType.class})
public interface InventoryConfigConverter {

    // The id comes from the separate parameter, not from the request.
    @Mapping(target = "id", source = "id")
    @InventoryConfigBase
    CfgConfigInventoryEntity convert(AddInventoryConfigRequest request, Long userId, Long id);

    // Stores the ordinal that ValueEnum finds for the receiver's type value, not the value itself.
    @Mappings({
            @Mapping(target = "id", source = "id"),
            @Mapping(target = "inventoryId", source = "inventoryId"),
            @Mapping(target = "receiver", source = "receiver.receiver"),
            @Mapping(target = "receiverType", expression = "java(ValueEnum.getOrdinalByValue(InventoryReceiverType.class, receiver.getType()))")
    })
    @InventoryConfigBase
    CfgConfigInventoryReceiverEntity convert(WarnReceiver receiver, Long id, Long inventoryId, Long userId);

    /**
     * Convert entity to view object.
     *
     * @param logEntities the inventory log entities
     * @return the inventory view log data
     */
    List<InventoryLogData> convert(List<CfgConfigInventoryLogEntity> logEntities);

    /**
     * Convert entity to view object.
     *
     * @param logEntity the inventory log entity.
     * @return the inventory view log data
     */
    @Mapping(target = "createdAt", qualifiedByName = {"helper", "Date_ToString"})
    InventoryLogData convert(CfgConfigInventoryLogEntity logEntity);

    /**
     * Convert entity to view object.
     *
     * @param entity             inventory entity
     * @param receiverEntityList receiver entities
     * @return inventory view receiver data
     */
    @Mapping(target = "receiverList", source = "receiverEntityList")
    InventoryData convert(CfgConfigInventoryEntity entity, List<CfgConfigInventoryReceiverEntity> receiverEntityList);

    // The stored receiverType is copied into type unchanged.
    @Mapping(target = "type", source = "receiverType")
    WarnReceiver convert(CfgConfigInventoryReceiverEntity entity);

    // Each element goes through the single-entity method. That method always sets the EMAIL type
    // value, whatever type the entity holds.
    List<Receiver> convertReceiver(List<CfgConfigInventoryReceiverEntity> receiverEntities);

    /**
     * Convert receiver entity to data.
     *
     * @param receiverEntity receiver entity
     * @return receiver data
     */
    @Mapping(target = "receiverType", expression = "java(InventoryReceiverType.EMAIL.getValue())")
    Receiver convertReceiver(CfgConfigInventoryReceiverEntity receiverEntity);

    // Maps fields by matching names only, with no custom rules.
    List<InventoryUniqueData> convertToUniqueData(List<CfgConfigInventoryEntity> inventoryEntities);

    InventoryUniqueData convertToUniqueData(CfgConfigInventoryEntity entity);

}
