/*
 * Stand-in for BillSearchModel of the bill (sales bill) service client contract: the bill search that the bill service runs; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import java.util.List;
import lombok.Data;

@Data
public class BillSearchModel {
    private List<List<SearchFilter>> groups;
    private List<List<SearchFilter>> mainGroups;
    private List<List<SearchFilter>> itemGroups;
    private Integer pageNo;
    private Integer pageSize;
    private SearchSort sort;
    private String userRole;
    private String billStatus;
    private String uploadSide;
    private String otherSideCompanyGroupId;
    private String billType;
    private String billForInvoice;
    private Long salesbillId;
    private String requestSource;
    private List<String> sysOrgIdList;
    private List<String> taxNoList;
    private List<Long> companyIdList;
}
