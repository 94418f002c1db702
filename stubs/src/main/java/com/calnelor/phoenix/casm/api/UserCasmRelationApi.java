/*
 * Stand-in for UserCasmRelationApi of the casm service: user and customer relations: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.casm.api;

import com.calnelor.phoenix.casm.model.CasHeaderFullInfo;
import com.calnelor.phoenix.casm.model.relation.UserCasmRelationData;
import com.calnelor.xplatframework.model.Response;
import java.util.List;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface UserCasmRelationApi {
    @RequestMapping(value = "/relation/casmList", produces = {"application/json"}, method = RequestMethod.POST)
    Response<List<CasHeaderFullInfo>> queryCasmList(@RequestBody UserCasmRelationData.CasmRequest body);

    @RequestMapping(value = "/relation/importUserRelationList", produces = {"application/json"}, method = RequestMethod.POST)
    Response<UserCasmRelationData.SaveUserCustomerRelationResult> importUserRelationList(@RequestBody List<UserCasmRelationData.RelationResult> body);
}
