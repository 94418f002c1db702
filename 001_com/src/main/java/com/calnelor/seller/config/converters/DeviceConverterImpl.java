/*
 * Maps query requests and terminal query results between three families of model classes: the tax
 * device service contract types, the client-side Ms types, and the REST-facing types in the models
 * package. Each public method is an entry point declared by DeviceConverter. The protected helpers
 * handle the nested objects those entry points reach. For example, converting a query response
 * walks down through the result, the page info, each terminal entry, and that entry's company and
 * operator details. The component keeps no fields and shares no state, so calls can come in any
 * order. Every mapping returns null for a null input, and each list is copied into a new ArrayList
 * only when the source list is non-null; otherwise the target keeps its own value.
 */
package com.calnelor.seller.config.converters;

import com.google.common.collect.Lists;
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
import com.calnelor.seller.config.client.model.MsCompanyQueryInfo;
import com.calnelor.seller.config.client.model.MsOperateInfo;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsResponsePageInfo;
import com.calnelor.seller.config.client.model.MsTerminalOnlineDeviceInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResult;
import com.calnelor.seller.config.models.QueryTerminalResponse;
import com.calnelor.seller.config.models.ResponsePageInfo;
import com.calnelor.seller.config.models.RestCompanyQueryInfo;
import com.calnelor.seller.config.models.RestDeviceQueryInfo;
import com.calnelor.seller.config.models.RestQueryDeviceRequest;
import com.calnelor.seller.config.models.TerminalQueryResult;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so callers get it through the DeviceConverter interface. It keeps no
 * fields, so each call depends only on its argument.
 */
@Component
public class DeviceConverterImpl implements DeviceConverter {

    /**
     * Builds the REST form of a device query. The nested query info goes through
     * deviceQueryInfoToRestDeviceQueryInfo, so its lists are copied and its company filter is
     * converted as well. Page info, sort info and the two state flags are set straight from the
     * request's getters with no conversion step.
     */
    @Override
    public RestQueryDeviceRequest convertQueryRequestToRest(QueryDeviceRequest request) {
        // A null request yields null rather than an empty REST request, so callers must check the
        // result before reading it.
        if (request == null) {
            return null;
        }

        RestQueryDeviceRequest restQueryDeviceRequest = new RestQueryDeviceRequest();

        // A null query info gives a null REST query info, because the helper also returns null on
        // null.
        restQueryDeviceRequest.setQueryInfo(deviceQueryInfoToRestDeviceQueryInfo(request.getQueryInfo()));
        restQueryDeviceRequest.setPageInfo(request.getPageInfo());
        restQueryDeviceRequest.setSortInfo(request.getSortInfo());
        // The accessors QueryServiceState and QueryOriginAccountServiceState have no get prefix;
        // each is read once and passed on unchanged.
        restQueryDeviceRequest.setQueryServiceState(request.QueryServiceState());
        restQueryDeviceRequest.setQueryOriginAccountServiceState(request.QueryOriginAccountServiceState());

        return restQueryDeviceRequest;
    }

    /**
     * Turns a client terminal query filter into the contract form. Which convert overload runs is
     * fixed at compile time by the declared argument type, so passing an MsTerminalQueryInfo lands
     * here.
     */
    @Override
    public TerminalQueryInfo convert(MsTerminalQueryInfo msInfo) {
        if (msInfo == null) {
            return null;
        }

        TerminalQueryInfo terminalQueryInfo = new TerminalQueryInfo();

        List<Long> list = msInfo.getTerminalIds();
        // Copying into a new ArrayList means later changes to the caller's list do not alter the
        // built filter. When the source list is null, the setter is skipped and the target keeps
        // whatever its constructor set.
        if (list != null) {
            terminalQueryInfo.setTerminalIds(new ArrayList<Long>(list));
        }
        List<String> list1 = msInfo.getTerminalUns();
        if (list1 != null) {
            terminalQueryInfo.setTerminalUns(new ArrayList<String>(list1));
        }
        // Calls the MsCompanyInfo overload below; a null company info leaves the company filter
        // null.
        terminalQueryInfo.setCompanyInfo(convert(msInfo.getCompanyInfo()));
        terminalQueryInfo.setTerminalNo(msInfo.getTerminalNo());
        terminalQueryInfo.setTerminalName(msInfo.getTerminalName());
        List<String> list2 = msInfo.getInvoiceType();
        if (list2 != null) {
            terminalQueryInfo.setInvoiceType(new ArrayList<String>(list2));
        }
        terminalQueryInfo.setTerminalType(msInfo.getTerminalType());
        List<String> list3 = msInfo.getSupportService();
        if (list3 != null) {
            terminalQueryInfo.setSupportService(new ArrayList<String>(list3));
        }
        terminalQueryInfo.setStatus(msInfo.getStatus());

        return terminalQueryInfo;
    }

    /**
     * Maps client company details to the contract CompanyInfo field by field. taxNos is the only
     * list, and so the only field copied into a fresh collection.
     */
    @Override
    public CompanyInfo convert(MsCompanyInfo msInfo) {
        if (msInfo == null) {
            return null;
        }

        CompanyInfo companyInfo = new CompanyInfo();

        companyInfo.setOrganizationId(msInfo.getOrganizationId());
        companyInfo.setOrganizationName(msInfo.getOrganizationName());
        companyInfo.setTenantId(msInfo.getTenantId());
        companyInfo.setTenantName(msInfo.getTenantName());
        companyInfo.setCompanyId(msInfo.getCompanyId());
        companyInfo.setCompanyName(msInfo.getCompanyName());
        companyInfo.setTaxNo(msInfo.getTaxNo());
        List<String> list = msInfo.getTaxNos();
        if (list != null) {
            companyInfo.setTaxNos(new ArrayList<String>(list));
        }

        return companyInfo;
    }

    /**
     * Turns a contract terminal entry into the client Ms form. Company, operator and online-device
     * details each go through their own protected helper. The inventory list goes through copy, so
     * each Inventory in the result is a new object.
     */
    @Override
    public MsTerminalQueryResponseInfo convert(TerminalQueryResponseInfo info) {
        if (info == null) {
            return null;
        }

        MsTerminalQueryResponseInfo msTerminalQueryResponseInfo = new MsTerminalQueryResponseInfo();

        msTerminalQueryResponseInfo.setId(info.getId());
        msTerminalQueryResponseInfo.setDeviceId(info.getDeviceId());
        msTerminalQueryResponseInfo.setDeviceUn(info.getDeviceUn());
        msTerminalQueryResponseInfo.setTerminalUn(info.getTerminalUn());
        msTerminalQueryResponseInfo.setCompanyInfo(companyInfoToMsCompanyInfo(info.getCompanyInfo()));
        msTerminalQueryResponseInfo.setOperateInfo(operateInfoToMsOperateInfo(info.getOperateInfo()));
        msTerminalQueryResponseInfo.setTerminalNo(info.getTerminalNo());
        msTerminalQueryResponseInfo.setTerminalName(info.getTerminalName());
        msTerminalQueryResponseInfo.setTerminalType(info.getTerminalType());
        List<String> list = info.getInvoiceType();
        if (list != null) {
            msTerminalQueryResponseInfo.setInvoiceType(new ArrayList<String>(list));
        }
        List<String> list1 = info.getSupportService();
        if (list1 != null) {
            msTerminalQueryResponseInfo.setSupportService(new ArrayList<String>(list1));
        }
        msTerminalQueryResponseInfo.setStatus(info.getStatus());
        msTerminalQueryResponseInfo.setPaddingLeft(info.getPaddingLeft());
        msTerminalQueryResponseInfo.setPaddingTop(info.getPaddingTop());
        msTerminalQueryResponseInfo.setPrintInvoiceTerminalId(info.getPrintInvoiceTerminalId());
        msTerminalQueryResponseInfo.setPrintSaleListTerminalId(info.getPrintSaleListTerminalId());
        // Here the online state is mapped as one nested MsTerminalOnlineDeviceInfo object. The
        // MsTerminalQueryResponseInfo overload further down instead reads three separate flags, so
        // the two overloads do not mirror each other field for field.
        msTerminalQueryResponseInfo.setOnlineDevice(onlineDeviceInfoToMsTerminalOnlineDeviceInfo(info.getOnlineDevice()));
        msTerminalQueryResponseInfo.setInventorys(copy(info.getInventorys()));

        return msTerminalQueryResponseInfo;
    }

    /**
     * Builds a contract terminal filter from a client request. It sets only the company filter,
     * terminal UNs, number, name, invoice types and support services. Terminal IDs, terminal type
     * and status stay at the TerminalQueryInfo defaults. The request's inventory, online and
     * user-limit flags are not part of this filter.
     */
    @Override
    public TerminalQueryInfo convert(MsQueryTerminalRequest request) {
        if (request == null) {
            return null;
        }

        TerminalQueryInfo terminalQueryInfo = new TerminalQueryInfo();

        // The company filter is built from the same request object by convertCompanyInfo, so the
        // tenant and tax number settings reach the device query through this nested object.
        terminalQueryInfo.setCompanyInfo(convertCompanyInfo(request));
        List<String> list = request.getTerminalUns();
        if (list != null) {
            terminalQueryInfo.setTerminalUns(new ArrayList<String>(list));
        }
        terminalQueryInfo.setTerminalNo(request.getTerminalNo());
        terminalQueryInfo.setTerminalName(request.getTerminalName());
        List<String> list1 = request.getInvoiceType();
        if (list1 != null) {
            terminalQueryInfo.setInvoiceType(new ArrayList<String>(list1));
        }
        List<String> list2 = request.getSupportService();
        if (list2 != null) {
            terminalQueryInfo.setSupportService(new ArrayList<String>(list2));
        }

        return terminalQueryInfo;
    }

    /**
     * Extracts only tenant ID, tax number and tax number list into a CompanyInfo; organization and
     * company fields stay unset. Example: a request with tenantId 7 and taxNos [A, B] gives a
     * CompanyInfo with tenantId 7 and its own two-element list [A, B].
     */
    @Override
    public CompanyInfo convertCompanyInfo(MsQueryTerminalRequest request) {
        if (request == null) {
            return null;
        }

        CompanyInfo companyInfo = new CompanyInfo();

        companyInfo.setTenantId(request.getTenantId());
        companyInfo.setTaxNo(request.getTaxNo());
        List<String> list = request.getTaxNos();
        if (list != null) {
            companyInfo.setTaxNos(new ArrayList<String>(list));
        }

        return companyInfo;
    }

    /**
     * Makes a new request through the builder with each field set below, so the caller can alter
     * the copy, or its lists, without touching the original. For a null source list the builder
     * method is not called, and the built object gets the builder's default for that field.
     */
    @Override
    public MsQueryTerminalRequest copy(MsQueryTerminalRequest request) {
        if (request == null) {
            return null;
        }

        MsQueryTerminalRequest.MsQueryTerminalRequestBuilder msQueryTerminalRequest = MsQueryTerminalRequest.builder();

        List<String> list = request.getInvoiceType();
        if (list != null) {
            msQueryTerminalRequest.invoiceType(new ArrayList<String>(list));
        }
        msQueryTerminalRequest.taxNo(request.getTaxNo());
        List<String> list1 = request.getTaxNos();
        if (list1 != null) {
            msQueryTerminalRequest.taxNos(new ArrayList<String>(list1));
        }
        List<String> list2 = request.getSupportService();
        if (list2 != null) {
            msQueryTerminalRequest.supportService(new ArrayList<String>(list2));
        }
        List<String> list3 = request.getTerminalUns();
        if (list3 != null) {
            msQueryTerminalRequest.terminalUns(new ArrayList<String>(list3));
        }
        msQueryTerminalRequest.tenantId(request.getTenantId());
        msQueryTerminalRequest.terminalNo(request.getTerminalNo());
        msQueryTerminalRequest.terminalName(request.getTerminalName());
        // These three flags are copied as they are. They take no part in
        // convert(MsQueryTerminalRequest), so they survive only through this copy.
        msQueryTerminalRequest.queryInventory(request.getQueryInventory());
        msQueryTerminalRequest.queryOnline(request.getQueryOnline());
        msQueryTerminalRequest.limitByUser(request.getLimitByUser());

        return msQueryTerminalRequest.build();
    }

    /**
     * Turns a single-valued REST company filter into the client query form, where company,
     * organization and tenant IDs are lists. Each ID becomes a one-element list, and a null ID
     * becomes an empty list rather than null. Example: companyId 42, organizationId null and
     * tenantId 7 give companyId [42], organizationId [] and tenantId [7].
     */
    @Override
    public MsCompanyQueryInfo convert(com.calnelor.seller.config.models.CompanyInfo companyInfo) {
        if (companyInfo == null) {
            return null;
        }

        MsCompanyQueryInfo msCompanyQueryInfo = new MsCompanyQueryInfo();

        msCompanyQueryInfo.setOrganizationName(companyInfo.getOrganizationName());
        msCompanyQueryInfo.setTenantName(companyInfo.getTenantName());
        msCompanyQueryInfo.setCompanyName(companyInfo.getCompanyName());
        msCompanyQueryInfo.setTaxNo(companyInfo.getTaxNo());
        // Guava's Lists.newArrayList with one argument builds a mutable list holding that element,
        // and with no argument an empty mutable list. So, unlike the other list mappings here,
        // these three fields are never left null.
        msCompanyQueryInfo.setCompanyId(null != companyInfo.getCompanyId() ? Lists.newArrayList(companyInfo.getCompanyId()) : Lists.newArrayList());
        msCompanyQueryInfo.setOrganizationId(null != companyInfo.getOrganizationId() ? Lists.newArrayList(companyInfo.getOrganizationId()) : Lists.newArrayList());
        msCompanyQueryInfo.setTenantId(null != companyInfo.getTenantId() ? Lists.newArrayList(companyInfo.getTenantId()) : Lists.newArrayList());

        return msCompanyQueryInfo;
    }

    /**
     * Entry point for the response path. It copies code and message, then hands the result to the
     * MsTerminalQueryResult overload, which in turn converts the terminal list and the page info.
     */
    @Override
    public QueryTerminalResponse convert(MsQueryTerminalResponse msResponse) {
        if (msResponse == null) {
            return null;
        }

        QueryTerminalResponse queryTerminalResponse = new QueryTerminalResponse();

        queryTerminalResponse.setCode(msResponse.getCode());
        queryTerminalResponse.setMessage(msResponse.getMessage());
        queryTerminalResponse.setResult(convert(msResponse.getResult()));

        return queryTerminalResponse;
    }

    /**
     * Terminals go through the list helper, which calls convert(MsTerminalQueryResponseInfo) for
     * each entry. Page info goes through convert(MsResponsePageInfo). Either part comes back null
     * if its source part was null.
     */
    @Override
    public TerminalQueryResult convert(MsTerminalQueryResult msResult) {
        if (msResult == null) {
            return null;
        }

        TerminalQueryResult terminalQueryResult = new TerminalQueryResult();

        terminalQueryResult.setTerminals(msTerminalQueryResponseInfoListToTerminalQueryResponseInfoList(msResult.getTerminals()));
        terminalQueryResult.setPageInfo(convert(msResult.getPageInfo()));

        return terminalQueryResult;
    }

    /**
     * Only total and page number are carried into the REST page info.
     */
    @Override
    public ResponsePageInfo convert(MsResponsePageInfo msPageInfo) {
        if (msPageInfo == null) {
            return null;
        }

        ResponsePageInfo responsePageInfo = new ResponsePageInfo();

        responsePageInfo.setTotal(msPageInfo.getTotal());
        responsePageInfo.setPageNo(msPageInfo.getPageNo());

        return responsePageInfo;
    }

    /**
     * Maps one client terminal entry to the REST entry. Besides the fields shared with the
     * contract form, it carries the tax device type and machine number, the three online flags and
     * the deploy type. Company and operator details are rebuilt through msCompanyInfoToCompanyInfo
     * and msOperateInfoToOperateInfo.
     */
    @Override
    public com.calnelor.seller.config.models.TerminalQueryResponseInfo convert(MsTerminalQueryResponseInfo msInfo) {
        if (msInfo == null) {
            return null;
        }

        com.calnelor.seller.config.models.TerminalQueryResponseInfo terminalQueryResponseInfo = new com.calnelor.seller.config.models.TerminalQueryResponseInfo();

        terminalQueryResponseInfo.setTaxDeviceType(msInfo.getTaxDeviceType());
        terminalQueryResponseInfo.setTaxDeviceMachineNo(msInfo.getTaxDeviceMachineNo());
        terminalQueryResponseInfo.setId(msInfo.getId());
        terminalQueryResponseInfo.setDeviceUn(msInfo.getDeviceUn());
        terminalQueryResponseInfo.setTerminalUn(msInfo.getTerminalUn());
        terminalQueryResponseInfo.setDeviceId(msInfo.getDeviceId());
        terminalQueryResponseInfo.setCompanyInfo(msCompanyInfoToCompanyInfo(msInfo.getCompanyInfo()));
        terminalQueryResponseInfo.setOperateInfo(msOperateInfoToOperateInfo(msInfo.getOperateInfo()));
        terminalQueryResponseInfo.setTerminalNo(msInfo.getTerminalNo());
        terminalQueryResponseInfo.setTerminalName(msInfo.getTerminalName());
        terminalQueryResponseInfo.setTerminalType(msInfo.getTerminalType());
        List<String> list = msInfo.getInvoiceType();
        if (list != null) {
            terminalQueryResponseInfo.setInvoiceType(new ArrayList<String>(list));
        }
        List<String> list1 = msInfo.getSupportService();
        if (list1 != null) {
            terminalQueryResponseInfo.setSupportService(new ArrayList<String>(list1));
        }
        terminalQueryResponseInfo.setStatus(msInfo.getStatus());
        terminalQueryResponseInfo.setPaddingLeft(msInfo.getPaddingLeft());
        terminalQueryResponseInfo.setPaddingTop(msInfo.getPaddingTop());
        terminalQueryResponseInfo.setPrintInvoiceTerminalId(msInfo.getPrintInvoiceTerminalId());
        terminalQueryResponseInfo.setPrintSaleListTerminalId(msInfo.getPrintSaleListTerminalId());
        terminalQueryResponseInfo.setOnlineFlag(msInfo.getOnlineFlag());
        terminalQueryResponseInfo.setDirectOnlineFlag(msInfo.getDirectOnlineFlag());
        terminalQueryResponseInfo.setPrinterOnlineFlag(msInfo.getPrinterOnlineFlag());
        // Calls copy(List<Inventory>), so the REST entry gets a new list of new Inventory objects
        // in the same order.
        terminalQueryResponseInfo.setInventorys(copy(msInfo.getInventorys()));
        terminalQueryResponseInfo.setDeployType(msInfo.getDeployType());

        return terminalQueryResponseInfo;
    }

    /**
     * Copies an inventory list one level deep: the new list is sized to the input, and each
     * element is replaced by copy(Inventory). Order is kept, and a null element stays null because
     * copy returns null for it. Example: [a, null, b] gives a three-element list [copy of a, null,
     * copy of b]. An empty input gives a new empty list; a null input gives null.
     */
    @Override
    public List<Inventory> copy(List<Inventory> inventories) {
        if (inventories == null) {
            return null;
        }

        List<Inventory> list = new ArrayList<Inventory>(inventories.size());
        for (Inventory inventory : inventories) {
            list.add(copy(inventory));
        }

        return list;
    }

    /**
     * Creates a new Inventory carrying the invoice type and stock number read from the source.
     * Changing the returned object therefore does not reassign fields on the source.
     */
    @Override
    public Inventory copy(Inventory inventory) {
        if (inventory == null) {
            return null;
        }

        Inventory inventory1 = new Inventory();

        inventory1.setInvoiceType(inventory.getInvoiceType());
        inventory1.setStockNum(inventory.getStockNum());

        return inventory1;
    }

    /**
     * Used by deviceQueryInfoToRestDeviceQueryInfo for the nested company filter. The three ID
     * lists are copied into new lists when present; the name fields and the tax number are set
     * directly.
     */
    protected RestCompanyQueryInfo companyQueryInfoToRestCompanyQueryInfo(CompanyQueryInfo companyQueryInfo) {
        if (companyQueryInfo == null) {
            return null;
        }

        RestCompanyQueryInfo restCompanyQueryInfo = new RestCompanyQueryInfo();

        List<Long> list = companyQueryInfo.getOrganizationId();
        if (list != null) {
            restCompanyQueryInfo.setOrganizationId(new ArrayList<Long>(list));
        }
        restCompanyQueryInfo.setOrganizationName(companyQueryInfo.getOrganizationName());
        List<Long> list1 = companyQueryInfo.getTenantId();
        if (list1 != null) {
            restCompanyQueryInfo.setTenantId(new ArrayList<Long>(list1));
        }
        restCompanyQueryInfo.setTenantName(companyQueryInfo.getTenantName());
        List<Long> list2 = companyQueryInfo.getCompanyId();
        if (list2 != null) {
            restCompanyQueryInfo.setCompanyId(new ArrayList<Long>(list2));
        }
        restCompanyQueryInfo.setCompanyName(companyQueryInfo.getCompanyName());
        restCompanyQueryInfo.setTaxNo(companyQueryInfo.getTaxNo());

        return restCompanyQueryInfo;
    }

    /**
     * Called from convertQueryRequestToRest. Each of the five list fields is copied into a new
     * list only when non-null. The nested company filter is converted by
     * companyQueryInfoToRestCompanyQueryInfo. taxDeviceInfo is set from its getter without any
     * conversion step.
     */
    protected RestDeviceQueryInfo deviceQueryInfoToRestDeviceQueryInfo(DeviceQueryInfo deviceQueryInfo) {
        if (deviceQueryInfo == null) {
            return null;
        }

        RestDeviceQueryInfo restDeviceQueryInfo = new RestDeviceQueryInfo();

        restDeviceQueryInfo.setDeviceType(deviceQueryInfo.getDeviceType());
        List<String> list = deviceQueryInfo.getDeviceTypeList();
        if (list != null) {
            restDeviceQueryInfo.setDeviceTypeList(new ArrayList<String>(list));
        }
        List<Long> list1 = deviceQueryInfo.getDeviceIds();
        if (list1 != null) {
            restDeviceQueryInfo.setDeviceIds(new ArrayList<Long>(list1));
        }
        List<String> list2 = deviceQueryInfo.getDeviceUns();
        if (list2 != null) {
            restDeviceQueryInfo.setDeviceUns(new ArrayList<String>(list2));
        }
        restDeviceQueryInfo.setOriginAccountTerminalId(deviceQueryInfo.getOriginAccountTerminalId());
        restDeviceQueryInfo.setOriginAccountTerminalUn(deviceQueryInfo.getOriginAccountTerminalUn());
        restDeviceQueryInfo.setCompanyInfo(companyQueryInfoToRestCompanyQueryInfo(deviceQueryInfo.getCompanyInfo()));
        restDeviceQueryInfo.setDeviceNo(deviceQueryInfo.getDeviceNo());
        restDeviceQueryInfo.setDeviceName(deviceQueryInfo.getDeviceName());
        List<String> list3 = deviceQueryInfo.getSupportService();
        if (list3 != null) {
            restDeviceQueryInfo.setSupportService(new ArrayList<String>(list3));
        }
        List<Integer> list4 = deviceQueryInfo.getStatus();
        if (list4 != null) {
            restDeviceQueryInfo.setStatus(new ArrayList<Integer>(list4));
        }
        restDeviceQueryInfo.setTaxDeviceInfo(deviceQueryInfo.getTaxDeviceInfo());

        return restDeviceQueryInfo;
    }

    /**
     * Helper for the contract-to-client terminal mapping and the mirror of convert(MsCompanyInfo).
     * It copies the seven scalar fields and gives taxNos a fresh list when present.
     */
    protected MsCompanyInfo companyInfoToMsCompanyInfo(CompanyInfo companyInfo) {
        if (companyInfo == null) {
            return null;
        }

        MsCompanyInfo msCompanyInfo = new MsCompanyInfo();

        msCompanyInfo.setOrganizationId(companyInfo.getOrganizationId());
        msCompanyInfo.setOrganizationName(companyInfo.getOrganizationName());
        msCompanyInfo.setTenantId(companyInfo.getTenantId());
        msCompanyInfo.setTenantName(companyInfo.getTenantName());
        msCompanyInfo.setCompanyId(companyInfo.getCompanyId());
        msCompanyInfo.setCompanyName(companyInfo.getCompanyName());
        msCompanyInfo.setTaxNo(companyInfo.getTaxNo());
        List<String> list = companyInfo.getTaxNos();
        if (list != null) {
            msCompanyInfo.setTaxNos(new ArrayList<String>(list));
        }

        return msCompanyInfo;
    }

    /**
     * Copies the creator, creation time, updater and update time onto the client operator info.
     * Used for each terminal entry's operateInfo.
     */
    protected MsOperateInfo operateInfoToMsOperateInfo(OperateInfo operateInfo) {
        if (operateInfo == null) {
            return null;
        }

        MsOperateInfo msOperateInfo = new MsOperateInfo();

        msOperateInfo.setCreatedBy(operateInfo.getCreatedBy());
        msOperateInfo.setCreatedAt(operateInfo.getCreatedAt());
        msOperateInfo.setUpdatedBy(operateInfo.getUpdatedBy());
        msOperateInfo.setUpdatedAt(operateInfo.getUpdatedAt());

        return msOperateInfo;
    }

    /**
     * Builds the nested online-device object of a client terminal entry; the service list is
     * copied into a new list when present.
     */
    protected MsTerminalOnlineDeviceInfo onlineDeviceInfoToMsTerminalOnlineDeviceInfo(OnlineDeviceInfo onlineDeviceInfo) {
        if (onlineDeviceInfo == null) {
            return null;
        }

        MsTerminalOnlineDeviceInfo msTerminalOnlineDeviceInfo = new MsTerminalOnlineDeviceInfo();

        msTerminalOnlineDeviceInfo.setDeviceName(onlineDeviceInfo.getDeviceName());
        msTerminalOnlineDeviceInfo.setDeviceType(onlineDeviceInfo.getDeviceType());
        msTerminalOnlineDeviceInfo.setDeviceUn(onlineDeviceInfo.getDeviceUn());
        List<String> list = onlineDeviceInfo.getService();
        if (list != null) {
            msTerminalOnlineDeviceInfo.setService(new ArrayList<String>(list));
        }
        msTerminalOnlineDeviceInfo.setStatus(onlineDeviceInfo.getStatus());

        return msTerminalOnlineDeviceInfo;
    }

    /**
     * Keeps input order and size, so entry i of the result is the conversion of entry i of the
     * input. A null entry maps to null through convert, and a null list gives null rather than an
     * empty list.
     */
    protected List<com.calnelor.seller.config.models.TerminalQueryResponseInfo> msTerminalQueryResponseInfoListToTerminalQueryResponseInfoList(List<MsTerminalQueryResponseInfo> list) {
        if (list == null) {
            return null;
        }

        List<com.calnelor.seller.config.models.TerminalQueryResponseInfo> list1 = new ArrayList<com.calnelor.seller.config.models.TerminalQueryResponseInfo>(list.size());
        for (MsTerminalQueryResponseInfo msTerminalQueryResponseInfo : list) {
            list1.add(convert(msTerminalQueryResponseInfo));
        }

        return list1;
    }

    /**
     * Used by convert(MsTerminalQueryResponseInfo) for the company details of each terminal entry.
     * Only the scalar ID, name and tax number fields are carried over.
     */
    protected com.calnelor.seller.config.models.CompanyInfo msCompanyInfoToCompanyInfo(MsCompanyInfo msCompanyInfo) {
        if (msCompanyInfo == null) {
            return null;
        }

        com.calnelor.seller.config.models.CompanyInfo companyInfo = new com.calnelor.seller.config.models.CompanyInfo();

        companyInfo.setOrganizationId(msCompanyInfo.getOrganizationId());
        companyInfo.setOrganizationName(msCompanyInfo.getOrganizationName());
        companyInfo.setTenantId(msCompanyInfo.getTenantId());
        companyInfo.setTenantName(msCompanyInfo.getTenantName());
        companyInfo.setCompanyId(msCompanyInfo.getCompanyId());
        companyInfo.setCompanyName(msCompanyInfo.getCompanyName());
        companyInfo.setTaxNo(msCompanyInfo.getTaxNo());

        return companyInfo;
    }

    /**
     * Used by convert(MsTerminalQueryResponseInfo) for each entry's operator details. The four
     * creator and updater values are set from the client getters without conversion.
     */
    protected com.calnelor.seller.config.models.OperateInfo msOperateInfoToOperateInfo(MsOperateInfo msOperateInfo) {
        if (msOperateInfo == null) {
            return null;
        }

        com.calnelor.seller.config.models.OperateInfo operateInfo = new com.calnelor.seller.config.models.OperateInfo();

        operateInfo.setCreatedBy(msOperateInfo.getCreatedBy());
        operateInfo.setCreatedAt(msOperateInfo.getCreatedAt());
        operateInfo.setUpdatedBy(msOperateInfo.getUpdatedBy());
        operateInfo.setUpdatedAt(msOperateInfo.getUpdatedAt());

        return operateInfo;
    }
}
