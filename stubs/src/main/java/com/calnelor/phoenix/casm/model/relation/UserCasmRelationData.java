/*
 * Stand-in for UserCasmRelationData of the customer master data (casm) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.casm.model.relation;

import lombok.Data;

@Data
public class UserCasmRelationData {
}
