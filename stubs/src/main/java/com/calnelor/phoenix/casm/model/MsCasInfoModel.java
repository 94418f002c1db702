/*
 * Stand-in for MsCasInfoModel of the customer master data (casm) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.casm.model;

import java.util.List;
import lombok.Data;

@Data
public class MsCasInfoModel {
    private List<MsCasInfo> casInfos;
}
