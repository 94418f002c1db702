/*
 * Converts a device query request into its REST form by copying fields one by one. The top-level
 * method builds the REST request and hands the query criteria to the device-info converter. That
 * converter in turn hands the nested company criteria to the company-info converter. Each
 * converter returns null for null input, so a missing branch stays null all the way down. List
 * fields are copied into new ArrayLists, while other objects are passed on by reference.
 */
package com.calnelor.seller.config.mapper;

import com.calnelor.micro.tax.device.contract.model.CompanyQueryInfo;
import com.calnelor.micro.tax.device.contract.model.DeviceQueryInfo;
import com.calnelor.micro.tax.device.contract.model.QueryDeviceRequest;
import com.calnelor.seller.config.proxy.model.device.RestCompanyQueryInfo;
import com.calnelor.seller.config.proxy.model.device.RestDeviceQueryInfo;
import com.calnelor.seller.config.proxy.model.device.RestQueryDeviceRequest;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so it can be injected wherever a DeviceMapper is required.
 */
@Component
public class DeviceMapperImpl implements DeviceMapper {

  @Override
  public RestQueryDeviceRequest convertQueryRequestToRest(QueryDeviceRequest request) {
    // Null in gives null out rather than an empty request, so callers must handle a null result.
    if ( request == null ) {
      return null;
    }

    RestQueryDeviceRequest restQueryDeviceRequest = new RestQueryDeviceRequest();

    // If getQueryInfo() returns null, the converter below returns null too, and the REST request
    // carries no query criteria.
    restQueryDeviceRequest.setQueryInfo( deviceQueryInfoToRestDeviceQueryInfo( request.getQueryInfo() ) );
    // Page and sort objects are shared with the source request, not copied, so changing them later
    // affects both requests. serialNo is never set here and stays null.
    restQueryDeviceRequest.setPageInfo( request.getPageInfo() );
    restQueryDeviceRequest.setSortInfo( request.getSortInfo() );
    restQueryDeviceRequest.setQueryServiceState( request.QueryServiceState() );
    restQueryDeviceRequest.setQueryOriginAccountServiceState( request.QueryOriginAccountServiceState() );

    return restQueryDeviceRequest;
  }

  /**
   * Copies the company filter: the three id lists are duplicated, and names and tax number are
   * copied as they are.
   */
  protected RestCompanyQueryInfo companyQueryInfoToRestCompanyQueryInfo(CompanyQueryInfo companyQueryInfo) {
    if ( companyQueryInfo == null ) {
      return null;
    }

    RestCompanyQueryInfo restCompanyQueryInfo = new RestCompanyQueryInfo();

    // A null id list leaves the target field unset instead of creating an empty list. A non-null
    // list such as [1, 2] becomes a new ArrayList [1, 2], so later edits to the source list do not
    // reach the REST object.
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
   * Copies the device filter field by field, applying the same null-skip and list-duplication rule
   * to all five list fields.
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
    // Nested company criteria go through companyQueryInfoToRestCompanyQueryInfo, so a null company
    // info stays null here.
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
    // The tax device info object is passed by reference, unlike the list fields, so source and
    // target share it.
    restDeviceQueryInfo.setTaxDeviceInfo( deviceQueryInfo.getTaxDeviceInfo() );

    return restDeviceQueryInfo;
  }
}
