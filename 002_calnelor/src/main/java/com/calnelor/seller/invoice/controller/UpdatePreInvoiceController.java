/*
 * Exposes POST endpoints under /ms/api/v1/preInvoice for maintaining pre-invoices and their
 * extension fields, plus two endpoints that work on the Ultraman invoice data service directly.
 * The three UpdatePreInvoiceApi methods are thin pass-throughs: each hands its request body
 * unchanged to UpdatePreInvoiceService and returns that service's Response as is. The other two
 * either read invoice records through UltramanInvoiceDataService, or write a record, read it back
 * and delete it. IDGenerator supplies the key for the record that is written.
 */
package com.calnelor.seller.invoice.controller;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.api.update.UpdatePreInvoiceApi;
import com.calnelor.seller.invoice.client.model.InvoiceUpdateExtRequest;
import com.calnelor.seller.invoice.client.model.update.UpdatePreInvoice;
import com.calnelor.seller.invoice.client.model.update.UpdatePreInvoiceAndInvoiceExtFieldsRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.impl.UpdatePreInvoiceService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Authorization;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 *  预制发票信息维护 控制器
 * </pre>
 */
@RestController
@RequestMapping("/ms/api/v1/preInvoice")
@Validated
public class UpdatePreInvoiceController extends BaseController implements UpdatePreInvoiceApi {
    /**
     * Holds all of the pre-invoice update logic, because the three overridden methods add no
     * checks or mapping of their own before delegating to it.
     */
    @Autowired
    UpdatePreInvoiceService updatePreInvoiceService;

    @Autowired
    UltramanInvoiceDataService ultramanInvoiceDataService;

    /**
     * Used only by insertInvoice, to create the id of the record it writes and then deletes.
     */
    @Autowired
    IDGenerator idGenerator;

    /**
     * 预制发票更新
     */
    @ApiOperation(value = "根据票面抬头信息和业务单id更新预制发票票面抬头", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")}, tags = {"updatePreInvoice",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/updatePreInvoiceByTtitleNew",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Override
    public Response updatePreInvoice(@RequestBody UpdatePreInvoice updatePreInvoice) {
        return updatePreInvoiceService.updatePreInvoice(updatePreInvoice);
    }

    /**
     * 预制发票扩展字段更新接口
     *
     * @param request 更新请求
     */
    @ApiOperation(value = "业务单和明细补录时更新预制发票和发票", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")}, tags = {"updatePreInvoiceAndInvoiceExtFields",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/updatePreInvoiceAndInvoiceExtFields",
            produces = {"application/json"},
            method = RequestMethod.POST)
    @Override
    public Response updatePreInvoiceAndInvoiceExtFields(@RequestBody UpdatePreInvoiceAndInvoiceExtFieldsRequest request) {
        return updatePreInvoiceService.updatePreInvoiceAndInvoiceExtFields(request);
    }

    /**
     * openApi发票扩展字段更新接口
     */
    @Override
    public Response openApiUpdateInvoiceExtFields(@RequestBody InvoiceUpdateExtRequest invoiceUpdateExtRequest) {
        return updatePreInvoiceService.openApiUpdateInvoiceExtFields(invoiceUpdateExtRequest);
    }

    /**
     * Looks up a single invoice by id and wraps the list that comes back in an ok Response.
     */
    @ApiOperation(value = "ultraman api Test", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")}, tags = {"updatePreInvoiceAndInvoiceExtFields",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/queryInvoiceFromUltramanById",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response queryInvoiceFromUltramanById(String id) {
        // The id has no @RequestBody, so Spring binds it from a request parameter that is not
        // required. If the caller sends none, id stays null and the lookup receives a one-element
        // list that holds null.
        List<Invoice> invoiceList = ultramanInvoiceDataService.queryInvoiceByIds(Lists.newArrayList(id));
        return Response.ok("ok", invoiceList);
    }

    /**
     * Round-trips one invoice through the Ultraman store: it inserts a newly built record, reads
     * it back by id, deletes it again and returns what it read.
     */
    @ApiOperation(value = "ultraman api Test", notes = "", response = Response.class, authorizations = {
            @Authorization(value = "X-Access-Token"),
            @Authorization(value = "X-Operation-Token")}, tags = {"updatePreInvoiceAndInvoiceExtFields",})
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "结果", response = Response.class)})
    @RequestMapping(value = "/insertInvoice",
            produces = {"application/json"},
            method = RequestMethod.POST)
    public Response insertInvoice() {
        // The generated number is turned into a string once, because the same value must key the
        // insert, the read-back and the delete.
        String invoiceId = String.valueOf(idGenerator.nextId());
        Invoice invoice = new Invoice();
        invoice.setInvoiceId(invoiceId);
        invoice.setInvoiceNo("");
        invoice.setInvoiceCode("");
        invoice.setSellerTaxNo("91420111271850146W");
        invoice.setPurchaserTaxNo("91500000747150466A");
        invoice.setSellerTenantId("1203939049971830784");
        invoice.setPurchaserTenantId("1203939049971830784");
        invoice.setSpecialInvoiceFlag("03");
        invoice.setSource("4");
        invoice.setDeleteFlag("false");

        // specialAdditionContent is a list of loosely typed maps. This single entry fills each key
        // with a fixed string and carries its own source and deleteFlag values, separate from the
        // invoice's.
        List<Map<String, Object>> specialAdditionContent = Lists.newArrayList();
        Map<String, Object> itemMap = Maps.newHashMap();
        itemMap.put("landVatItemNo", "landVatItemNo");
        itemMap.put("crossCitySign", "true");
        itemMap.put("entryName", "entryName");
        itemMap.put("place", "place");
        itemMap.put("placeOfOccurrence", "placeOfOccurrence");
        itemMap.put("source", "4");
        itemMap.put("deleteFlag", "0");
        specialAdditionContent.add(itemMap);
        invoice.setSpecialAdditionContent(specialAdditionContent);
        // The insert sits outside the try, so if it throws, no delete is attempted. Once it
        // succeeds, the finally block makes the delete run even when the read-back throws.
        ultramanInvoiceDataService.insertInvoiceList(Lists.newArrayList(invoice));
        Invoice invoice01;
        try {
            invoice01 = ultramanInvoiceDataService.queryInvoiceById(invoiceId);
        } finally {
            ultramanInvoiceDataService.deleteInvoice(invoiceId);
        }
        // invoice01 is the copy read before deletion, so the response shows the stored state even
        // though the record has been deleted by this point.
        return Response.ok("ok", invoice01);
    }
}
