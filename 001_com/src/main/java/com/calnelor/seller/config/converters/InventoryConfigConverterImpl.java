/*
 * Maps between the inventory-configuration models (requests, view data) and their persistence
 * entities, in both directions. Three methods build new entities: a config row or a
 * warning-receiver row, stamped as created now, not deleted and never modified. The others turn
 * stored config, receiver and log rows into view objects, and each list method delegates to its
 * single-item overload. Helper is the only shared state and is used only to format log creation
 * dates.
 */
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A Spring component, so callers receive it by injection rather than constructing it themselves.
 */
@Component
public class InventoryConfigConverterImpl implements InventoryConfigConverter{

    private final Helper helper;

    @Autowired
    public InventoryConfigConverterImpl(Helper helper) {
        this.helper = helper;
    }

    /**
     * Builds a new config row from a request, the id already chosen for it and the acting user.
     */
    @Override
    public CfgConfigInventoryEntity convert(AddInventoryConfigRequest addInventoryConfigRequest, Long inventoryId, Long userId) {
        // Null comes back only when all three arguments are null. Any one non-null value yields an
        // entity: with only userId 7, createdBy is 7 and every request-derived field stays null.
        if ( addInventoryConfigRequest == null && inventoryId == null && userId == null ) {
            return null;
        }

        CfgConfigInventoryEntity cfgConfigInventoryEntity = new CfgConfigInventoryEntity();

        // A null request leaves all copied business fields unset, while the id, creator and audit
        // defaults below still apply.
        if ( addInventoryConfigRequest != null ) {
            cfgConfigInventoryEntity.setCompanyName( addInventoryConfigRequest.getCompanyName() );
            cfgConfigInventoryEntity.setTaxNo( addInventoryConfigRequest.getTaxNo() );
            cfgConfigInventoryEntity.setGroupId( addInventoryConfigRequest.getGroupId() );
            cfgConfigInventoryEntity.setCompanyId( addInventoryConfigRequest.getCompanyId() );
            cfgConfigInventoryEntity.setOrganizationId( addInventoryConfigRequest.getOrganizationId() );
            cfgConfigInventoryEntity.setDeviceNo( addInventoryConfigRequest.getDeviceNo() );
            cfgConfigInventoryEntity.setDeviceType( addInventoryConfigRequest.getDeviceType() );
            cfgConfigInventoryEntity.setMachineNo( addInventoryConfigRequest.getMachineNo() );
            cfgConfigInventoryEntity.setInvoiceType( addInventoryConfigRequest.getInvoiceType() );
            cfgConfigInventoryEntity.setWarnNum( addInventoryConfigRequest.getWarnNum() );
            cfgConfigInventoryEntity.setDeviceUn(  addInventoryConfigRequest.getDeviceUn() );

        }
        if ( inventoryId != null ) {
            cfgConfigInventoryEntity.setId( inventoryId );
        }
        if ( userId != null ) {
            cfgConfigInventoryEntity.setCreatedBy( userId );
        }
        // Every built row starts as not deleted (flag 0), with createdAt set to the current time
        // and both modification fields cleared, so this suits inserts only.
        cfgConfigInventoryEntity.setDeletedFlag( 0L );
        cfgConfigInventoryEntity.setCreatedAt( new Date() );
        cfgConfigInventoryEntity.setModifiedBy( null );
        cfgConfigInventoryEntity.setModifiedAt( null );

        return cfgConfigInventoryEntity;
    }

    /**
     * Builds one receiver row linked to an inventory config by inventoryId, under its own
     * receiverId.
     */
    @Override
    public CfgConfigInventoryReceiverEntity convert(WarnReceiver warnReceiver, Long inventoryId, Long receiverId, Long userId) {
        // As above, null is returned only when every argument is null.
        if ( warnReceiver == null && inventoryId == null && receiverId == null && userId == null ) {
            return null;
        }

        CfgConfigInventoryReceiverEntity cfgConfigInventoryReceiverEntity = new CfgConfigInventoryReceiverEntity();

        if ( warnReceiver != null ) {
            cfgConfigInventoryReceiverEntity.setReceiver( warnReceiver.getReceiver() );
        }
        if ( inventoryId != null ) {
            cfgConfigInventoryReceiverEntity.setInventoryId( inventoryId );
        }
        if ( receiverId != null ) {
            cfgConfigInventoryReceiverEntity.setId( receiverId );
        }
        if ( userId != null ) {
            cfgConfigInventoryReceiverEntity.setCreatedBy( userId );
        }
        // The request's type string is stored as the ordinal that ValueEnum.getOrdinalByValue
        // finds for it in InventoryReceiverType. A null warnReceiver leaves the type unset.
        if ( warnReceiver != null ) {
            cfgConfigInventoryReceiverEntity.setReceiverType(ValueEnum.getOrdinalByValue(InventoryReceiverType.class, warnReceiver.getType()));
        }
        cfgConfigInventoryReceiverEntity.setDeletedFlag( 0L );
        cfgConfigInventoryReceiverEntity.setCreatedAt( new Date() );
        cfgConfigInventoryReceiverEntity.setModifiedBy( null );
        cfgConfigInventoryReceiverEntity.setModifiedAt( null );

        return cfgConfigInventoryReceiverEntity;
    }

    /**
     * Converts log rows one by one into a presized list, keeping their order; a null list gives
     * null.
     */
    @Override
    public List<InventoryLogData> convert(List<CfgConfigInventoryLogEntity> cfgConfigInventoryLogEntities) {
        if ( cfgConfigInventoryLogEntities == null ) {
            return null;
        }

        List<InventoryLogData> list = new ArrayList<InventoryLogData>( cfgConfigInventoryLogEntities.size() );
        for ( CfgConfigInventoryLogEntity cfgConfigInventoryLogEntity : cfgConfigInventoryLogEntities ) {
            // A null element in the input list becomes a null element in the result, because the
            // single-item overload returns null for it.
            list.add( convert( cfgConfigInventoryLogEntity ) );
        }

        return list;
    }

    @Override
    public InventoryLogData  convert(CfgConfigInventoryLogEntity cfgConfigInventoryLogEntity) {
        if ( cfgConfigInventoryLogEntity == null ) {
            return null;
        }

        InventoryLogData inventoryLogData = new InventoryLogData();

        // The creation date is always passed through Helper.dateToString, so the view receives
        // formatted text instead of a Date.
        inventoryLogData.setCreatedAt(helper.dateToString(cfgConfigInventoryLogEntity.getCreatedAt()));

        // Null id, inventoryId and action are skipped, so those target fields keep whatever
        // InventoryLogData starts with. Message and creator are copied even when null.
        if ( cfgConfigInventoryLogEntity.getId() != null ) {
            inventoryLogData.setId( cfgConfigInventoryLogEntity.getId() );
        }
        if ( cfgConfigInventoryLogEntity.getInventoryId() != null ) {
            inventoryLogData.setInventoryId( cfgConfigInventoryLogEntity.getInventoryId() );
        }
        if ( cfgConfigInventoryLogEntity.getAction() != null ) {
            inventoryLogData.setAction( cfgConfigInventoryLogEntity.getAction() );
        }
        inventoryLogData.setMessage( cfgConfigInventoryLogEntity.getMessage() );
        inventoryLogData.setCreatedBy( cfgConfigInventoryLogEntity.getCreatedBy() );

        return inventoryLogData;
    }

    /**
     * Combines one config row and its receiver rows into a single view object.
     */
    @Override
    public InventoryData convert(CfgConfigInventoryEntity cfgConfigInventoryEntity, List<CfgConfigInventoryReceiverEntity> cfgConfigInventoryReceiverEntities) {
        // Null is returned only if both inputs are null; either one alone still produces a partly
        // filled object.
        if ( cfgConfigInventoryEntity == null && cfgConfigInventoryReceiverEntities == null ) {
            return null;
        }

        InventoryData inventoryData = new InventoryData();

        if ( cfgConfigInventoryEntity != null ) {
            if ( cfgConfigInventoryEntity.getId() != null ) {
                inventoryData.setId( cfgConfigInventoryEntity.getId() );
            }
            inventoryData.setCompanyName( cfgConfigInventoryEntity.getCompanyName() );
            inventoryData.setTaxNo( cfgConfigInventoryEntity.getTaxNo() );
            if ( cfgConfigInventoryEntity.getCompanyId() != null ) {
                inventoryData.setCompanyId( cfgConfigInventoryEntity.getCompanyId() );
            }
            inventoryData.setDeviceNo( cfgConfigInventoryEntity.getDeviceNo() );
            inventoryData.setDeviceUn( cfgConfigInventoryEntity.getDeviceUn() );
            inventoryData.setDeviceType( cfgConfigInventoryEntity.getDeviceType() );
            inventoryData.setMachineNo( cfgConfigInventoryEntity.getMachineNo() );
            inventoryData.setInvoiceType( cfgConfigInventoryEntity.getInvoiceType() );
            if ( cfgConfigInventoryEntity.getWarnNum() != null ) {
                inventoryData.setWarnNum( cfgConfigInventoryEntity.getWarnNum() );
            }
        }
        // A null receiver list leaves receiverList unset, while an empty list yields an empty
        // list.
        if ( cfgConfigInventoryReceiverEntities != null ) {
            inventoryData.setReceiverList( cfgConfigInventoryReceiverEntityListToWarnReceiverList( cfgConfigInventoryReceiverEntities ) );
        }

        return inventoryData;
    }

    /**
     * Converts a stored receiver back to the request-side shape.
     */
    @Override
    public WarnReceiver convert(CfgConfigInventoryReceiverEntity cfgConfigInventoryReceiverEntity) {
        if ( cfgConfigInventoryReceiverEntity == null ) {
            return null;
        }

        WarnReceiver warnReceiver = new WarnReceiver();

        if ( cfgConfigInventoryReceiverEntity.getReceiverType() != null ) {
            // The stored type number is written as its decimal text through String.valueOf, so the
            // type read back is the number's text rather than the string that
            // convert(WarnReceiver, ...) received.
            warnReceiver.setType( String.valueOf( cfgConfigInventoryReceiverEntity.getReceiverType() )  );
        }
        warnReceiver.setReceiver( cfgConfigInventoryReceiverEntity.getReceiver() );

        return warnReceiver;
    }

    /**
     * List form of the Receiver conversion; null elements map to null, as in the other list
     * methods.
     */
    @Override
    public List<Receiver> convertReceiver(List<CfgConfigInventoryReceiverEntity> cfgConfigInventoryReceiverEntities) {
        if ( cfgConfigInventoryReceiverEntities == null ) {
            return null;
        }

        List<Receiver> list = new ArrayList<Receiver>( cfgConfigInventoryReceiverEntities.size() );
        for ( CfgConfigInventoryReceiverEntity cfgConfigInventoryReceiverEntity : cfgConfigInventoryReceiverEntities ) {
            list.add( convertReceiver( cfgConfigInventoryReceiverEntity ) );
        }

        return list;
    }

    /**
     * Produces the simpler Receiver view, holding just the address and a type.
     */
    @Override
    public Receiver convertReceiver(CfgConfigInventoryReceiverEntity cfgConfigInventoryReceiverEntity) {
        if ( cfgConfigInventoryReceiverEntity == null ) {
            return null;
        }

        Receiver receiver = new Receiver();

        receiver.setReceiver( cfgConfigInventoryReceiverEntity.getReceiver() );
        // Every receiver is reported as the EMAIL type's value, whatever receiverType the row
        // stores.
        receiver.setReceiverType( InventoryReceiverType.EMAIL.getValue() );

        return receiver;
    }

    /**
     * Projects config rows onto InventoryUniqueData one by one, keeping list order.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public List<InventoryUniqueData> convertToUniqueData(List<CfgConfigInventoryEntity> cfgConfigInventoryEntities) {
        if ( cfgConfigInventoryEntities == null ) {
            return null;
        }

        List<InventoryUniqueData> list = new ArrayList<InventoryUniqueData>( cfgConfigInventoryEntities.size() );
        for ( CfgConfigInventoryEntity cfgConfigInventoryEntity : cfgConfigInventoryEntities ) {
            list.add( convertToUniqueData( cfgConfigInventoryEntity ) );
        }

        return list;
    }

    /**
     * Keeps only five fields (tax number, device number, invoice type, warning number and
     * deviceUn) and drops ids, company and audit data.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public InventoryUniqueData convertToUniqueData(CfgConfigInventoryEntity cfgConfigInventoryEntity) {
        if ( cfgConfigInventoryEntity == null ) {
            return null;
        }

        InventoryUniqueData inventoryUniqueData = new InventoryUniqueData();

        inventoryUniqueData.setTaxNo( cfgConfigInventoryEntity.getTaxNo() );
        inventoryUniqueData.setDeviceNo( cfgConfigInventoryEntity.getDeviceNo() );
        inventoryUniqueData.setInvoiceType( cfgConfigInventoryEntity.getInvoiceType() );
        if ( cfgConfigInventoryEntity.getWarnNum() != null ) {
            inventoryUniqueData.setWarnNum( cfgConfigInventoryEntity.getWarnNum() );
        }
        inventoryUniqueData.setDeviceUn( cfgConfigInventoryEntity.getDeviceUn() );

        return inventoryUniqueData;
    }

    /**
     * Used by the combined InventoryData conversion; each element goes through the WarnReceiver
     * overload of convert.
     */
    protected List<WarnReceiver> cfgConfigInventoryReceiverEntityListToWarnReceiverList(List<CfgConfigInventoryReceiverEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<WarnReceiver> list1 = new ArrayList<WarnReceiver>( list.size() );
        for ( CfgConfigInventoryReceiverEntity cfgConfigInventoryReceiverEntity : list ) {
            list1.add( convert( cfgConfigInventoryReceiverEntity ) );
        }

        return list1;
    }
}
