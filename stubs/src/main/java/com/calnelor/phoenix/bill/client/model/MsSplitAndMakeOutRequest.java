/*
 * Stand-in for MsSplitAndMakeOutRequest of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import com.calnelor.phoenix.esutils.bean.SearchSort;
import java.util.List;
import lombok.Data;

@Data
public class MsSplitAndMakeOutRequest {
    private List<MsSplitAndMakeOutParams> paramList;
    private SearchSort sort;
}
