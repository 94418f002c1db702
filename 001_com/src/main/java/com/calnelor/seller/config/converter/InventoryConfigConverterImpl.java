/*
 * Translates between inventory-warning configuration requests, stored inventory, receiver and log
 * entities, and the view objects returned to callers. Conversions that build entities stamp each
 * new one with a zero deleted flag, the current time as creation time and cleared modification
 * fields. Conversions that read entities copy stored columns into data objects. The list overloads
 * delegate element by element to the single-item overloads, and the inventory conversion nests a
 * receiver list built from the same receiver conversion. The only shared state is the injected
 * Helper, which is used to format log creation dates.
 */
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InventoryConfigConverterImpl implements InventoryConfigConverter {

    /**
     * Injected once through the constructor and used only by the log conversion to turn dates into
     * strings.
     */
    private final Helper helper;

    @Autowired
    public InventoryConfigConverterImpl(Helper helper) {
        this.helper = helper;
    }



    /**
     * Returns null only when all three arguments are null, so any single non-null argument yields
     * an entity. Request fields are copied verbatim when the request is present, updateId becomes
     * the primary key and userId the creator. For example, a null request with updateId 5 and
     * userId 7 gives an entity with id 5, createdBy 7 and every business field unset.
     */
    @Override
    public CfgConfigInventoryEntity convert(AddInventoryConfigRequest addInventoryConfigRequest, Long updateId, Long userId) {
        if (addInventoryConfigRequest == null && updateId == null && userId == null) {
            return null;
        }

        CfgConfigInventoryEntity cfgConfigInventoryEntity = new CfgConfigInventoryEntity();

        if (addInventoryConfigRequest != null) {
            cfgConfigInventoryEntity.setCompanyName(addInventoryConfigRequest.getCompanyName());
            cfgConfigInventoryEntity.setTaxNo(addInventoryConfigRequest.getTaxNo());
            cfgConfigInventoryEntity.setGroupId(addInventoryConfigRequest.getGroupId());
            cfgConfigInventoryEntity.setCompanyId(addInventoryConfigRequest.getCompanyId());
            cfgConfigInventoryEntity.setOrganizationId(addInventoryConfigRequest.getOrganizationId());
            cfgConfigInventoryEntity.setDeviceNo(addInventoryConfigRequest.getDeviceNo());
            cfgConfigInventoryEntity.setDeviceType(addInventoryConfigRequest.getDeviceType());
            cfgConfigInventoryEntity.setMachineNo(addInventoryConfigRequest.getMachineNo());
            cfgConfigInventoryEntity.setInvoiceType(addInventoryConfigRequest.getInvoiceType());
            cfgConfigInventoryEntity.setWarnNum(addInventoryConfigRequest.getWarnNum());
            cfgConfigInventoryEntity.setDeviceUn(addInventoryConfigRequest.getDeviceUn());
        }


        // Id and creator are set only when supplied; otherwise the new entity keeps its own
        // default for them.
        if (updateId != null) {
            cfgConfigInventoryEntity.setId(updateId);
        }
        if (userId != null) {
            cfgConfigInventoryEntity.setCreatedBy(userId);
        }
        // These bookkeeping values are written on every call, whether or not an id was given, so a
        // converted entity reads as not deleted, created now and never modified.
        cfgConfigInventoryEntity.setDeletedFlag(0L);
        cfgConfigInventoryEntity.setCreatedAt(new Date());
        cfgConfigInventoryEntity.setModifiedBy(null);
        cfgConfigInventoryEntity.setModifiedAt(null);

        return cfgConfigInventoryEntity;
    }

    /**
     * Builds a receiver row linked to inventoryEntityId and returns null only when all four
     * arguments are null. Receiver text, inventory link, id and creator are each copied only when
     * their argument is non-null.
     */
    @Override
    public CfgConfigInventoryReceiverEntity convert(WarnReceiver warnReceiver, Long inventoryEntityId, Long updateId, Long userId) {

        if ( (warnReceiver == null) && (inventoryEntityId == null) && (updateId == null) && (userId == null) ) {
            return null;
        }

        CfgConfigInventoryReceiverEntity cfgConfigInventoryReceiverEntity = new CfgConfigInventoryReceiverEntity();

        if (warnReceiver != null) {
            cfgConfigInventoryReceiverEntity.setReceiver(warnReceiver.getReceiver());
        }
        if (inventoryEntityId != null) {
            cfgConfigInventoryReceiverEntity.setInventoryId(inventoryEntityId);
        }
        if (updateId != null) {
            cfgConfigInventoryReceiverEntity.setId(updateId);
        }
        if (userId != null) {
            cfgConfigInventoryReceiverEntity.setCreatedBy(userId);
        }

        // The receiver's type string is resolved through ValueEnum.getOrdinalByValue against
        // InventoryReceiverType, and that result, not the string itself, is what gets stored.
        cfgConfigInventoryReceiverEntity.setReceiverType(ValueEnum.getOrdinalByValue(InventoryReceiverType.class, warnReceiver.getType()));

        // Same bookkeeping defaults as the inventory conversion: not deleted, created now, no
        // modification data.
        cfgConfigInventoryReceiverEntity.setDeletedFlag(0L);
        cfgConfigInventoryReceiverEntity.setCreatedAt(new Date());
        cfgConfigInventoryReceiverEntity.setModifiedBy(null);
        cfgConfigInventoryReceiverEntity.setModifiedAt(null);

        return cfgConfigInventoryReceiverEntity;
    }

    /**
     * A null list gives null. Otherwise the result has the same size and order, and any null
     * element becomes a null entry because the single-log overload returns null for it.
     */
    @Override
    public List<InventoryLogData> convert(List<CfgConfigInventoryLogEntity> cfgConfigInventoryLogEntityList) {
        if (cfgConfigInventoryLogEntityList == null) {
            return null;
        }

        List<InventoryLogData> list = new ArrayList<>(cfgConfigInventoryLogEntityList.size());
        for (CfgConfigInventoryLogEntity cfgConfigInventoryLogEntity : cfgConfigInventoryLogEntityList) {
            list.add(convert(cfgConfigInventoryLogEntity));
        }

        return list;
    }

    /**
     * Formats the creation date through the helper and copies id, inventory id and action only
     * when they are non-null, so the fresh object keeps its own default for those. Message and
     * creator are copied as they are, nulls included.
     */
    @Override
    public InventoryLogData convert(CfgConfigInventoryLogEntity cfgConfigInventoryLogEntity) {
        if (cfgConfigInventoryLogEntity == null) {
            return null;
        }

        InventoryLogData inventoryLogData = new InventoryLogData();
        inventoryLogData.setCreatedAt(helper.dateToString(cfgConfigInventoryLogEntity.getCreatedAt()));
        if (cfgConfigInventoryLogEntity.getId() != null) {
            inventoryLogData.setId(cfgConfigInventoryLogEntity.getId());
        }

        if (cfgConfigInventoryLogEntity.getInventoryId() != null) {
            inventoryLogData.setInventoryId(cfgConfigInventoryLogEntity.getInventoryId());
        }

        if (cfgConfigInventoryLogEntity.getAction() != null) {
            inventoryLogData.setAction(cfgConfigInventoryLogEntity.getAction());
        }

        inventoryLogData.setMessage(cfgConfigInventoryLogEntity.getMessage());

        inventoryLogData.setCreatedBy(cfgConfigInventoryLogEntity.getCreatedBy());

        return inventoryLogData;
    }

    /**
     * Returns null only when both the entity and the receiver list are null. Only the listed
     * configuration columns are carried over; the entity's group id, organization id and audit
     * fields are not. A null receiver list leaves the receiver list unset rather than empty.
     */
    @Override
    public InventoryData convert(CfgConfigInventoryEntity cfgConfigInventoryEntity, List<CfgConfigInventoryReceiverEntity> cfgConfigInventoryReceiverEntityList) {
        if ((cfgConfigInventoryEntity == null) && (cfgConfigInventoryReceiverEntityList == null)) {
            return null;
        }

        InventoryData inventoryData = new InventoryData();

        if (cfgConfigInventoryEntity != null) {
            if (cfgConfigInventoryEntity.getId() != null) {
                inventoryData.setId(cfgConfigInventoryEntity.getId());
            }
            inventoryData.setCompanyName(cfgConfigInventoryEntity.getCompanyName());
            inventoryData.setTaxNo(cfgConfigInventoryEntity.getTaxNo());
            if (cfgConfigInventoryEntity.getCompanyId() != null) {
                inventoryData.setCompanyId(cfgConfigInventoryEntity.getCompanyId());
            }

            inventoryData.setDeviceNo(cfgConfigInventoryEntity.getDeviceNo());
            inventoryData.setDeviceUn(cfgConfigInventoryEntity.getDeviceUn());
            inventoryData.setDeviceType(cfgConfigInventoryEntity.getDeviceType());
            inventoryData.setMachineNo(cfgConfigInventoryEntity.getMachineNo());
            inventoryData.setInvoiceType(cfgConfigInventoryEntity.getInvoiceType());

            if (cfgConfigInventoryEntity.getWarnNum() != null) {
                inventoryData.setWarnNum(cfgConfigInventoryEntity.getWarnNum());
            }
        }


        if (cfgConfigInventoryReceiverEntityList != null) {
            inventoryData.setReceiverList(cfgConfigInventoryReceiverEntityListToWarnReceiverList(cfgConfigInventoryReceiverEntityList));
        }


        return inventoryData;
    }


    /**
     * Maps a stored receiver back to the API shape; a null entity gives null.
     */
    @Override
    public WarnReceiver convert(CfgConfigInventoryReceiverEntity cfgConfigInventoryReceiverEntity) {
        if (cfgConfigInventoryReceiverEntity == null) {
            return null;
        }

        WarnReceiver warnReceiver = new WarnReceiver();

        // The stored receiver type is rendered with String.valueOf and is not mapped back through
        // InventoryReceiverType. A null type leaves the field unset.
        if (cfgConfigInventoryReceiverEntity.getReceiverType() != null) {
            warnReceiver.setType(String.valueOf(cfgConfigInventoryReceiverEntity.getReceiverType()));
        }
        warnReceiver.setReceiver(cfgConfigInventoryReceiverEntity.getReceiver());

        return warnReceiver;
    }


    /**
     * Same null and ordering rules as the log list conversion, applied through the mail Receiver
     * overload.
     */
    @Override
    public List<Receiver> convertReceiver(List<CfgConfigInventoryReceiverEntity> cfgConfigInventoryReceiverEntityList) {
        if (cfgConfigInventoryReceiverEntityList == null) {
            return null;
        }

        List<Receiver> list = new ArrayList<>(cfgConfigInventoryReceiverEntityList.size());
        for (CfgConfigInventoryReceiverEntity cfgConfigInventoryReceiverEntity : cfgConfigInventoryReceiverEntityList) {
            list.add(convertReceiver(cfgConfigInventoryReceiverEntity));
        }

        return list;
    }

    /**
     * Produces a mail Receiver carrying the stored receiver text; a null entity gives null.
     */
    @Override
    public Receiver convertReceiver(CfgConfigInventoryReceiverEntity cfgConfigInventoryReceiverEntity) {
        if (cfgConfigInventoryReceiverEntity == null) {
            return null;
        }

        Receiver receiver = new Receiver();

        receiver.setReceiver(cfgConfigInventoryReceiverEntity.getReceiver());
        // The type is set to EMAIL for every row, whatever receiver type the entity stores.
        receiver.setReceiverType(InventoryReceiverType.EMAIL.getValue());

        return receiver;
    }

    /**
     * A null list gives null. Otherwise elements map one to one in order, and null elements are
     * kept as null entries.
     */
    @Override
    public List<InventoryUniqueData> convertToUniqueData(List<CfgConfigInventoryEntity> cfgConfigInventoryEntityList) {
        if (cfgConfigInventoryEntityList == null) {
            return null;
        }

        List<InventoryUniqueData> list = new ArrayList<>(cfgConfigInventoryEntityList.size());
        for (CfgConfigInventoryEntity cfgConfigInventoryEntity : cfgConfigInventoryEntityList) {
            list.add(convertToUniqueData(cfgConfigInventoryEntity));
        }

        return list;
    }


    /**
     * Keeps only tax number, device number, invoice type, warnNum and deviceUn, which is the
     * subset held by InventoryUniqueData. warnNum is skipped when null, so the target keeps its
     * default.
     */
    @Override
    public InventoryUniqueData convertToUniqueData(CfgConfigInventoryEntity cfgConfigInventoryEntity) {
        if (cfgConfigInventoryEntity == null) {
            return null;
        }

        InventoryUniqueData inventoryUniqueData = new InventoryUniqueData();

        inventoryUniqueData.setTaxNo(cfgConfigInventoryEntity.getTaxNo());
        inventoryUniqueData.setDeviceNo(cfgConfigInventoryEntity.getDeviceNo());
        inventoryUniqueData.setInvoiceType(cfgConfigInventoryEntity.getInvoiceType());

        if (cfgConfigInventoryEntity.getWarnNum() != null) {
            inventoryUniqueData.setWarnNum(cfgConfigInventoryEntity.getWarnNum());
        }

        inventoryUniqueData.setDeviceUn(cfgConfigInventoryEntity.getDeviceUn());

        return inventoryUniqueData;
    }


    /**
     * Backs the inventory conversion. A null list gives null; otherwise each receiver entity is
     * converted in order through the single-receiver overload, with null entries included.
     */
    protected List<WarnReceiver> cfgConfigInventoryReceiverEntityListToWarnReceiverList(List<CfgConfigInventoryReceiverEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<WarnReceiver> list1 = new ArrayList<>( list.size() );
        for ( CfgConfigInventoryReceiverEntity cfgConfigInventoryReceiverEntity : list ) {
            list1.add( convert( cfgConfigInventoryReceiverEntity ) );
        }

        return list1;
    }

}
