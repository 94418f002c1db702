/*
 * Stand-in for CasmIndexApi of the casm service: customer master data: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.casm.api;

import com.calnelor.phoenix.casm.model.*;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface CasmIndexApi {
    @RequestMapping(value = "/listCas", produces = {"application/json"}, method = RequestMethod.POST)
    MsListCasResult listCas(@RequestBody MsListCasRequest body);

    @RequestMapping(value = "/listCasByTaxNos", produces = {"application/json"}, method = RequestMethod.POST)
    MsListCasByTaxNosResult listCasByTaxNos(@RequestBody MsListCasByTaxNosRequest body);
}
