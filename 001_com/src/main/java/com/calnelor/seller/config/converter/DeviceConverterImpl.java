/*
 * Translates device and terminal query objects between the contract model, the Ms-prefixed client
 * model and the REST proxy model. Each public method takes the source object, returns null when it
 * is null, and otherwise fills a fresh target field by field. Nested objects go through the
 * protected helper methods below, which follow the same null rule, so a missing nested part
 * becomes a null field. Every non-null list is copied into a new ArrayList, so the target never
 * shares the source's list instance, though the elements themselves are shared. The class holds no
 * fields, so its methods can be called in any order and from any thread.
 */
package com.calnelor.seller.config.converter;

import com.calnelor.micro.tax.device.contract.model.CompanyInfo;
import com.calnelor.micro.tax.device.contract.model.CompanyQueryInfo;
import com.calnelor.micro.tax.device.contract.model.DeviceQueryInfo;
import com.calnelor.micro.tax.device.contract.model.OnlineDeviceInfo;
import com.calnelor.micro.tax.device.contract.model.OperateInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceRequest;
import com.calnelor.micro.tax.device.contract.model.TerminalQueryInfo;
import com.calnelor.micro.tax.device.contract.model.TerminalQueryResponseInfo;
import com.calnelor.seller.config.client.model.Inventory;
import com.calnelor.seller.config.client.model.MsCompanyInfo;
import com.calnelor.seller.config.client.model.MsOperateInfo;
import com.calnelor.seller.config.client.model.MsTerminalOnlineDeviceInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.proxy.model.device.RestCompanyQueryInfo;
import com.calnelor.seller.config.proxy.model.device.RestDeviceQueryInfo;
import com.calnelor.seller.config.proxy.model.device.RestQueryDeviceRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DeviceConverterImpl implements DeviceConverter {

    /**
     * Builds the REST query from the contract query. Only the query info is rebuilt, through
     * deviceQueryInfoToRestDeviceQueryInfo. The page and sort info are the same objects the
     * request holds, so changing them on one side also changes the other.
     */
    @Override
    public RestQueryDeviceRequest convertQueryRequestToRest(QueryDeviceRequest request) {
        if ( request == null ) {
            return null;
        }

        RestQueryDeviceRequest restQueryDeviceRequest = new RestQueryDeviceRequest();

        restQueryDeviceRequest.setQueryInfo( deviceQueryInfoToRestDeviceQueryInfo( request.getQueryInfo() ) );
        restQueryDeviceRequest.setPageInfo( request.getPageInfo() );
        restQueryDeviceRequest.setSortInfo( request.getSortInfo() );
        // Both service-state values are read through the request's QueryServiceState() and
        // QueryOriginAccountServiceState() accessors and passed through unchanged.
        restQueryDeviceRequest.setQueryServiceState( request.QueryServiceState() );
        restQueryDeviceRequest.setQueryOriginAccountServiceState( request.QueryOriginAccountServiceState() );

        return restQueryDeviceRequest;
    }

    /**
     * One of three overloads named convert; Java picks the one to run from the argument's static
     * type. For example, if terminalIds is [1, 2], the target gets its own new list [1, 2], and
     * adding 3 to the source list later leaves the target at [1, 2].
     */
    @Override
    public TerminalQueryInfo convert(MsTerminalQueryInfo msInfo) {
        if ( msInfo == null ) {
            return null;
        }

        TerminalQueryInfo terminalQueryInfo = new TerminalQueryInfo();

        List<Long> list = msInfo.getTerminalIds();
        // A null source list is skipped rather than copied, so the target field keeps whatever
        // value its own constructor gave it instead of receiving an empty list.
        if ( list != null ) {
            terminalQueryInfo.setTerminalIds( new ArrayList<Long>( list ) );
        }
        List<String> list1 = msInfo.getTerminalUns();
        if ( list1 != null ) {
            terminalQueryInfo.setTerminalUns( new ArrayList<String>( list1 ) );
        }
        // getCompanyInfo() returns an MsCompanyInfo here, so this call resolves to the
        // convert(MsCompanyInfo) overload below. A null company gives a null company on the
        // target.
        terminalQueryInfo.setCompanyInfo( convert( msInfo.getCompanyInfo() ) );
        terminalQueryInfo.setTerminalNo( msInfo.getTerminalNo() );
        terminalQueryInfo.setTerminalName( msInfo.getTerminalName() );
        List<String> list2 = msInfo.getInvoiceType();
        if ( list2 != null ) {
            terminalQueryInfo.setInvoiceType( new ArrayList<String>( list2 ) );
        }
        terminalQueryInfo.setTerminalType( msInfo.getTerminalType() );
        List<String> list3 = msInfo.getSupportService();
        if ( list3 != null ) {
            terminalQueryInfo.setSupportService( new ArrayList<String>( list3 ) );
        }
        terminalQueryInfo.setStatus( msInfo.getStatus() );

        return terminalQueryInfo;
    }

    /**
     * Copies the seven company fields one for one. companyInfoToMsCompanyInfo does the same copy
     * in the opposite direction, so a field added to both types must be added in both places.
     */
    @Override
    public CompanyInfo convert(MsCompanyInfo msInfo) {
        if ( msInfo == null ) {
            return null;
        }

        CompanyInfo companyInfo = new CompanyInfo();

        companyInfo.setOrganizationId( msInfo.getOrganizationId() );
        companyInfo.setOrganizationName( msInfo.getOrganizationName() );
        companyInfo.setTenantId( msInfo.getTenantId() );
        companyInfo.setTenantName( msInfo.getTenantName() );
        companyInfo.setCompanyId( msInfo.getCompanyId() );
        companyInfo.setCompanyName( msInfo.getCompanyName() );
        companyInfo.setTaxNo( msInfo.getTaxNo() );

        return companyInfo;
    }

    /**
     * Builds the client-side response from the contract response. Company, operate and
     * online-device parts each go through their own helper, and every other value is copied
     * directly.
     */
    @Override
    public MsTerminalQueryResponseInfo convert(TerminalQueryResponseInfo info) {
        if ( info == null ) {
            return null;
        }

        MsTerminalQueryResponseInfo msTerminalQueryResponseInfo = new MsTerminalQueryResponseInfo();

        msTerminalQueryResponseInfo.setId( info.getId() );
        msTerminalQueryResponseInfo.setDeviceId( info.getDeviceId() );
        msTerminalQueryResponseInfo.setDeviceUn( info.getDeviceUn() );
        msTerminalQueryResponseInfo.setTerminalUn( info.getTerminalUn() );
        msTerminalQueryResponseInfo.setCompanyInfo( companyInfoToMsCompanyInfo( info.getCompanyInfo() ) );
        msTerminalQueryResponseInfo.setOperateInfo( operateInfoToMsOperateInfo( info.getOperateInfo() ) );
        msTerminalQueryResponseInfo.setTerminalNo( info.getTerminalNo() );
        msTerminalQueryResponseInfo.setTerminalName( info.getTerminalName() );
        msTerminalQueryResponseInfo.setTerminalType( info.getTerminalType() );
        List<String> list = info.getInvoiceType();
        if ( list != null ) {
            msTerminalQueryResponseInfo.setInvoiceType( new ArrayList<String>( list ) );
        }
        List<String> list1 = info.getSupportService();
        if ( list1 != null ) {
            msTerminalQueryResponseInfo.setSupportService( new ArrayList<String>( list1 ) );
        }
        msTerminalQueryResponseInfo.setStatus( info.getStatus() );
        msTerminalQueryResponseInfo.setPaddingLeft( info.getPaddingLeft() );
        msTerminalQueryResponseInfo.setPaddingTop( info.getPaddingTop() );
        msTerminalQueryResponseInfo.setPrintInvoiceTerminalId( info.getPrintInvoiceTerminalId() );
        msTerminalQueryResponseInfo.setPrintSaleListTerminalId( info.getPrintSaleListTerminalId() );
        msTerminalQueryResponseInfo.setOnlineDevice( onlineDeviceInfoToMsTerminalOnlineDeviceInfo( info.getOnlineDevice() ) );
        // The Inventory elements are the client-model type on both sides, so only the list is new.
        // The Inventory objects themselves are shared with the source response.
        List<Inventory> list2 = info.getInventorys();
        if ( list2 != null ) {
            msTerminalQueryResponseInfo.setInventorys( new ArrayList<Inventory>( list2 ) );
        }

        return msTerminalQueryResponseInfo;
    }

    /**
     * Used only for the company filter inside a device query. The organization, tenant and company
     * id lists are each copied when non-null, while the names and tax number are single values
     * passed through as they are.
     */
    protected RestCompanyQueryInfo companyQueryInfoToRestCompanyQueryInfo(CompanyQueryInfo companyQueryInfo) {
        if ( companyQueryInfo == null ) {
            return null;
        }

        RestCompanyQueryInfo restCompanyQueryInfo = new RestCompanyQueryInfo();

        List<Long> list = companyQueryInfo.getOrganizationId();
        if ( list != null ) {
            restCompanyQueryInfo.setOrganizationId( new ArrayList<Long>( list ) );
        }
        restCompanyQueryInfo.setOrganizationName( companyQueryInfo.getOrganizationName() );
        List<Long> list1 = companyQueryInfo.getTenantId();
        if ( list1 != null ) {
            restCompanyQueryInfo.setTenantId( new ArrayList<Long>( list1 ) );
        }
        restCompanyQueryInfo.setTenantName( companyQueryInfo.getTenantName() );
        List<Long> list2 = companyQueryInfo.getCompanyId();
        if ( list2 != null ) {
            restCompanyQueryInfo.setCompanyId( new ArrayList<Long>( list2 ) );
        }
        restCompanyQueryInfo.setCompanyName( companyQueryInfo.getCompanyName() );
        restCompanyQueryInfo.setTaxNo( companyQueryInfo.getTaxNo() );

        return restCompanyQueryInfo;
    }

    /**
     * Rebuilds the device filter for the REST query. The type, id, Un, support-service and status
     * lists are copied, the company filter is rebuilt through
     * companyQueryInfoToRestCompanyQueryInfo, and the remaining values are assigned directly.
     */
    protected RestDeviceQueryInfo deviceQueryInfoToRestDeviceQueryInfo(DeviceQueryInfo deviceQueryInfo) {
        if ( deviceQueryInfo == null ) {
            return null;
        }

        RestDeviceQueryInfo restDeviceQueryInfo = new RestDeviceQueryInfo();

        restDeviceQueryInfo.setDeviceType( deviceQueryInfo.getDeviceType() );
        List<String> list = deviceQueryInfo.getDeviceTypeList();
        if ( list != null ) {
            restDeviceQueryInfo.setDeviceTypeList( new ArrayList<String>( list ) );
        }
        List<Long> list1 = deviceQueryInfo.getDeviceIds();
        if ( list1 != null ) {
            restDeviceQueryInfo.setDeviceIds( new ArrayList<Long>( list1 ) );
        }
        List<String> list2 = deviceQueryInfo.getDeviceUns();
        if ( list2 != null ) {
            restDeviceQueryInfo.setDeviceUns( new ArrayList<String>( list2 ) );
        }
        restDeviceQueryInfo.setOriginAccountTerminalId( deviceQueryInfo.getOriginAccountTerminalId() );
        restDeviceQueryInfo.setOriginAccountTerminalUn( deviceQueryInfo.getOriginAccountTerminalUn() );
        restDeviceQueryInfo.setCompanyInfo( companyQueryInfoToRestCompanyQueryInfo( deviceQueryInfo.getCompanyInfo() ) );
        restDeviceQueryInfo.setDeviceNo( deviceQueryInfo.getDeviceNo() );
        restDeviceQueryInfo.setDeviceName( deviceQueryInfo.getDeviceName() );
        List<String> list3 = deviceQueryInfo.getSupportService();
        if ( list3 != null ) {
            restDeviceQueryInfo.setSupportService( new ArrayList<String>( list3 ) );
        }
        List<Integer> list4 = deviceQueryInfo.getStatus();
        if ( list4 != null ) {
            restDeviceQueryInfo.setStatus( new ArrayList<Integer>( list4 ) );
        }
        // The tax device info is assigned by reference, not rebuilt, so the REST query and the
        // contract query point to the same object.
        restDeviceQueryInfo.setTaxDeviceInfo( deviceQueryInfo.getTaxDeviceInfo() );

        return restDeviceQueryInfo;
    }

    /**
     * Mirror of convert(MsCompanyInfo), used while building a terminal response. It copies the
     * same seven fields from the contract type back to the client type.
     */
    protected MsCompanyInfo companyInfoToMsCompanyInfo(CompanyInfo companyInfo) {
        if ( companyInfo == null ) {
            return null;
        }

        MsCompanyInfo msCompanyInfo = new MsCompanyInfo();

        msCompanyInfo.setOrganizationId( companyInfo.getOrganizationId() );
        msCompanyInfo.setOrganizationName( companyInfo.getOrganizationName() );
        msCompanyInfo.setTenantId( companyInfo.getTenantId() );
        msCompanyInfo.setTenantName( companyInfo.getTenantName() );
        msCompanyInfo.setCompanyId( companyInfo.getCompanyId() );
        msCompanyInfo.setCompanyName( companyInfo.getCompanyName() );
        msCompanyInfo.setTaxNo( companyInfo.getTaxNo() );

        return msCompanyInfo;
    }

    /**
     * Copies the four audit values, who created and updated the record and when, unchanged from
     * the contract record.
     */
    protected MsOperateInfo operateInfoToMsOperateInfo(OperateInfo operateInfo) {
        if ( operateInfo == null ) {
            return null;
        }

        MsOperateInfo msOperateInfo = new MsOperateInfo();

        msOperateInfo.setCreatedBy( operateInfo.getCreatedBy() );
        msOperateInfo.setCreatedAt( operateInfo.getCreatedAt() );
        msOperateInfo.setUpdatedBy( operateInfo.getUpdatedBy() );
        msOperateInfo.setUpdatedAt( operateInfo.getUpdatedAt() );

        return msOperateInfo;
    }

    /**
     * Maps the terminal's online device. The service list is copied when present, and name, type,
     * Un and status are assigned directly.
     */
    protected MsTerminalOnlineDeviceInfo onlineDeviceInfoToMsTerminalOnlineDeviceInfo(OnlineDeviceInfo onlineDeviceInfo) {
        if ( onlineDeviceInfo == null ) {
            return null;
        }

        MsTerminalOnlineDeviceInfo msTerminalOnlineDeviceInfo = new MsTerminalOnlineDeviceInfo();

        msTerminalOnlineDeviceInfo.setDeviceName( onlineDeviceInfo.getDeviceName() );
        msTerminalOnlineDeviceInfo.setDeviceType( onlineDeviceInfo.getDeviceType() );
        msTerminalOnlineDeviceInfo.setDeviceUn( onlineDeviceInfo.getDeviceUn() );
        List<String> list = onlineDeviceInfo.getService();
        if ( list != null ) {
            msTerminalOnlineDeviceInfo.setService( new ArrayList<String>( list ) );
        }
        msTerminalOnlineDeviceInfo.setStatus( onlineDeviceInfo.getStatus() );

        return msTerminalOnlineDeviceInfo;
    }
}
