/*
 * Stand-in for BillQueryApi of the bill service: bill queries: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api;

import com.calnelor.phoenix.bill.client.model.*;
import com.calnelor.xplatframework.model.Response;
import java.util.List;
import java.util.Map;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface BillQueryApi {
    @RequestMapping(value = "/query/countBillInfo", produces = {"application/json"}, method = RequestMethod.POST)
    Response<Long> countBillInfo(@RequestBody BillCountRequest body);

    @RequestMapping(value = "/query/billItemInfoByIds", produces = {"application/json"}, method = RequestMethod.POST)
    Response<List<BillItemInfo>> getBillItemInfoByIds(@RequestBody QueryBillByIdRequest body);

    @RequestMapping(value = "/query/billList", produces = {"application/json"}, method = RequestMethod.POST)
    BillResponse getBillList(@RequestBody BillSearchModel body);

    @RequestMapping(value = "/query/billListByCondition", produces = {"application/json"}, method = RequestMethod.POST)
    BillResponse getBillListByCondition(@RequestBody BillMainQueryCondition body);

    @RequestMapping(value = "/query/billMainInfoByIds", produces = {"application/json"}, method = RequestMethod.POST)
    Response<List<BillMainExt>> getBillMainInfoByIds(@RequestBody QueryBillByIdRequest body);

    @RequestMapping(value = "/query/originBillItemByIds", produces = {"application/json"}, method = RequestMethod.POST)
    Response<Map<Long, List<BillItemInfo>>> getOriginBillItemByIds(@RequestBody List<Long> body);

    @RequestMapping(value = "/query/targetBillNos", produces = {"application/json"}, method = RequestMethod.POST)
    Response<List<String>> getTargetBillNos(@RequestBody BillMainQueryCondition body);

    @RequestMapping(value = "/query/originalBillIdByAutoBillId", produces = {"application/json"}, method = RequestMethod.POST)
    Response<List<Long>> queryOriginalBillIdByAutoBillId(@RequestBody List<Long> body);

    @RequestMapping(value = "/query/salesbillByBillNo", produces = {"application/json"}, method = RequestMethod.POST)
    List<BillMainExt> querySalesbillByBillNo(@RequestBody QueryBillModel body);

    @RequestMapping(value = "/query/salesbillItemByBillNo", produces = {"application/json"}, method = RequestMethod.POST)
    QueryBillItemResponse querySalesbillItemByBillNo(@RequestBody QueryBillItemModel body);

    @RequestMapping(value = "/query/salesbillItemByIds", produces = {"application/json"}, method = RequestMethod.POST)
    List<UploadBillItems> querySalesbillItemByIds(@RequestBody List<Long> body);

    @RequestMapping(value = "/query/salesbillMainByIds", produces = {"application/json"}, method = RequestMethod.POST)
    List<UploadBillMain> querySalesbillMainByIds(@RequestBody List<Long> body);

    @RequestMapping(value = "/query/summaryBill", produces = {"application/json"}, method = RequestMethod.POST)
    BillSummaryResponse summaryBill(@RequestBody BillSearchModel body);
}
