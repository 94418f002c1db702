package com.calnelor.seller.config.converter;

import com.calnelor.seller.config.constants.InventoryReceiverType;
import com.calnelor.seller.config.constants.ValueEnum;
import com.calnelor.seller.config.model.AddInventoryConfigRequest;
import com.calnelor.seller.config.model.InventoryData;
import com.calnelor.seller.config.model.InventoryLogData;
import com.calnelor.seller.config.model.InventoryUniqueData;
import com.calnelor.seller.config.model.WarnReceiver;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryLogEntity;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryReceiverEntity;
import com.calnelor.seller.config.util.mail.Receiver;

import java.util.Date;
import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * GlobalConfig disables builders, so targets are created with their constructor and setters.
 * Helper supplies the named conversions, such as createdAt to text in InventoryLogData. The
 * expression strings use Date, ValueEnum and InventoryReceiverType by simple name, so each must
 * stay in imports. convertReceiver sets receiverType to the EMAIL value for every entity, whatever
 * type is stored.
 */
@Mapper(
        config = GlobalConfig.class,
        uses = Helper.class,
        imports = { Date.class, ValueEnum.class, InventoryReceiverType.class }
)
public interface InventoryConfigConverter {

    /**
     * AddInventoryConfigRequest 转 CfgConfigInventoryEntity
     * @param request 请求参数
     * @param id id
     * @param userId 操作人
     * @return CfgConfigInventoryEntity
     */
    @Mapping(target = "id", source = "id")
    @InventoryConfigBase
    CfgConfigInventoryEntity convert(AddInventoryConfigRequest request, Long id, Long userId);

    /**
     * WarnReceiver转CfgConfigInventoryReceiverEntity
     * @param receiver 接收人参数
     * @param id id
     * @param inventoryId 配置id
     * @param userId 操作人
     * @return CfgConfigInventoryReceiverEntity
     */
    @Mappings({
            // id, inventoryId and the base userId fields come from the method parameters, not from
            // the receiver object. The receiverType expression refers to the parameter by its
            // name, receiver, so renaming that parameter breaks the mapping. The stored type is
            // whatever ValueEnum.getOrdinalByValue returns for receiver.getType(). Reading back,
            // the entity's receiverType goes straight into WarnReceiver's type.
            @Mapping(target = "id", source = "id"),
            @Mapping(target = "inventoryId", source = "inventoryId"),
            @Mapping(target = "receiver", source = "receiver.receiver"),
            @Mapping(target = "receiverType", expression = "java(ValueEnum.getOrdinalByValue(InventoryReceiverType.class, receiver.getType()))")
    })
    @InventoryConfigBase
    CfgConfigInventoryReceiverEntity convert(WarnReceiver receiver, Long id, Long inventoryId, Long userId);

    /**
     * CfgConfigInventoryLogEntity 转 InventoryLogData
     * @param entities 库存配置记录信息
     * @return 库存配置记录明细
     */
    List<InventoryLogData> convert(List<CfgConfigInventoryLogEntity> entities);

    /**
     * CfgConfigInventoryLogEntity 转 InventoryLogData
     * @param entity 库存配置记录信息
     * @return 库存配置记录明细
     */
    @Mapping(target = "createdAt", qualifiedByName = { "helper", "Date_ToString" })
    InventoryLogData convert(CfgConfigInventoryLogEntity entity);

    /**
     * CfgConfigInventoryEntity、CfgConfigInventoryReceiverEntity 转 InventoryData
     * @param entity 库存预警配置
     * @param receiverEntityList 库存预警接收人
     * @return InventoryData
     */
    @Mapping(target = "receiverList", source = "receiverEntityList")
    InventoryData convert(CfgConfigInventoryEntity entity, List<CfgConfigInventoryReceiverEntity> receiverEntityList);

    /**
     * CfgConfigInventoryReceiverEntity 转 WarnReceiver
     * @param entity 库存预警接收人
     * @return WarnReceiver
     */
    @Mapping(target = "type", source = "receiverType")
    WarnReceiver convert(CfgConfigInventoryReceiverEntity entity);

    /**
     * CfgConfigInventoryReceiverEntity 转 Receiver
     * @param entities 库存预警接收人
     * @return Receiver
     */
    List<Receiver> convertReceiver(List<CfgConfigInventoryReceiverEntity> entities);

    /**
     * CfgConfigInventoryReceiverEntity 转 Receiver
     * @param entity 库存预警接收人
     * @return Receiver
     */
    @Mapping(target = "receiverType", expression = "java(InventoryReceiverType.EMAIL.getValue())")
    Receiver convertReceiver(CfgConfigInventoryReceiverEntity entity);

    /**
     * List<CfgConfigInventoryEntity> 转 InventoryUniqueData
     * @param entities 库存预警配置
     * @return 库存预警配置唯一索引
     */
    List<InventoryUniqueData> convertToUniqueData(List<CfgConfigInventoryEntity> entities);

    /**
     * CfgConfigInventoryEntity 转 InventoryUniqueData
     * @param entity 库存预警配置
     * @return 库存预警配置唯一索引
     */
    InventoryUniqueData convertToUniqueData(CfgConfigInventoryEntity entity);
}
