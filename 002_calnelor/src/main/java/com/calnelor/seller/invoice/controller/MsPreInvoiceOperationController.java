/*
 * Handles pre-invoice operations under /ms/api/v1/preInvoice. Red-info changes go through
 * PreInvoiceOperationFacade, whose Either result is turned into a Response. Remark updates and
 * red/invalid relations go straight to PreInvoiceOperationService. countNeedOnlineTaxNos reads
 * unprocessed issue-retry rows and nests them as tenant, then seller tax number, then issuer org
 * ids. batchPreInvoices and updatePreDetails copy request objects into entities through a JSON
 * round trip and write them via the data services, with IDGenerator filling in missing ids.
 */
package com.calnelor.seller.invoice.controller;

import com.calnelor.seller.invoice.client.model.UpdatePreDetailRequest;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.model.PreInvoicesRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import io.vavr.Tuple;
import java.util.Collections;
import java.util.Optional;
import com.calnelor.seller.invoice.client.model.open.OpenResponse;
import com.calnelor.seller.invoice.client.model.open.v2.pre.NeedOnlineTaxNoResult;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceIssueRetryEntity;
import com.calnelor.seller.invoice.service.preinvoice.IssueRetryDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import java.util.Map;
import java.util.stream.Collectors;
import com.calnelor.seller.invoice.client.api.PreInvoiceOperationApi;
import com.calnelor.seller.invoice.client.model.ModifyRedInfoRequest;
import com.calnelor.seller.invoice.client.model.PreinvoiceRelationRequest;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoicesRemarkRequest;
import com.calnelor.seller.invoice.facade.PreInvoiceOperationFacade;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationService;
import com.calnelor.xplatframework.model.Response;

import io.swagger.annotations.ApiParam;
import io.vavr.control.Either;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *
 * The PreInvoiceOperation Api Controller.
 */
@RestController
@RequestMapping(value = "/ms/api/v1/preInvoice")
@Validated
public class MsPreInvoiceOperationController extends BaseController implements PreInvoiceOperationApi {

    @Autowired
    private PreInvoiceOperationService preInvoiceOperationService;

    @Autowired
    private IssueRetryDataService issueRetryDataService;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private PreInvoiceItemDataService preInvoiceItemDataService;

    private final PreInvoiceOperationFacade preInvoiceOperationFacade;

    public MsPreInvoiceOperationController(PreInvoiceOperationFacade preInvoiceOperationFacade) {
        this.preInvoiceOperationFacade = preInvoiceOperationFacade;
    }

    @Override
    public Response modifyRedInfo(
            @ApiParam(value = "批量更新预制发票红字信息", required = true) @RequestBody List<ModifyRedInfoRequest> modifyRedInfoRequests) {
        // Left holds a failure message and right a success message; either way the text becomes
        // the Response message and the data is null.
        Either<String, String> eitherResult = preInvoiceOperationFacade.modifyRedInfo(modifyRedInfoRequests);
        if (eitherResult.isLeft()) {
            return Response.from(Response.Fail, eitherResult.getLeft(), null);
        }
        return Response.from(Response.OK, eitherResult.get(), null);
    }

    @Override
    public Response updatePreviewInvoicesRemark(
            @ApiParam("更新预制发票备注请求条件") @RequestBody UpdatePreInvoicesRemarkRequest
                    updatePreInvoicesRemarkRequest) {
        return preInvoiceOperationService.updatePreviewInvoicesRemark(updatePreInvoicesRemarkRequest);
    }

    @Override
    public Response redAndInvalidRelation( @RequestBody PreinvoiceRelationRequest request) {
        return preInvoiceOperationService.redAndInvalidRelations(request);
    }

    @Override
    public OpenResponse<NeedOnlineTaxNoResult> countNeedOnlineTaxNos() {
        // The unprocessed issue-retry records name the pre-invoices whose all-electric issue waits for an online
        // issuer; their seller tax numbers and issuing organisations are counted per tenant.
        Map<Long, List<Long>> preIdsByTenant = issueRetryDataService.queryByConditionWithSort(r -> r.andProcessStatusEqualTo(0), "create_time asc", null)
                .stream().collect(Collectors.groupingBy(InvSellerPreInvoiceIssueRetryEntity::getSellerGroupId,
                        Collectors.mapping(InvSellerPreInvoiceIssueRetryEntity::getPreInvoiceId, Collectors.toList())));
        // The retry query keeps only rows with processStatus 0, ordered by create_time ascending,
        // and passes null as its third argument. Example: retry rows (tenant 1, pre 10), (tenant
        // 1, pre 11) and (tenant 2, pre 20) give {1:[10,11], 2:[20]}, and each list keeps creation
        // order. groupingBy builds a HashMap, so the order of tenants in the result is not
        // defined.
        NeedOnlineTaxNoResult result = new NeedOnlineTaxNoResult();
        result.setTenants(preIdsByTenant.entrySet().stream().map(entry -> {
            NeedOnlineTaxNoResult.TenantDTO tenant = new NeedOnlineTaxNoResult.TenantDTO();
            tenant.setTenantId(entry.getKey());
            // The tenant's pre-invoices are grouped by seller tax number. groupingBy rejects null
            // keys, so every pre-invoice returned here must carry a seller tax number, or the
            // whole call throws.
            tenant.setTaxNos(preInvoiceDataService.queryByPreInvoiceIds(entry.getValue(), entry.getKey()).stream()
                    .collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getSellerTaxNo)).entrySet().stream().map(taxNoEntry -> {
                        NeedOnlineTaxNoResult.TenantDTO.TaxNoDTO taxNo = new NeedOnlineTaxNoResult.TenantDTO.TaxNoDTO();
                        taxNo.setTaxNo(taxNoEntry.getKey());
                        // distinct drops repeated org ids in first-seen order. For example, three
                        // pre-invoices under one tax number with orgs 5, 5 and 7 give [5, 7].
                        taxNo.setIssuerOrgId(taxNoEntry.getValue().stream().map(InvSellerPreInvoiceEntity::getSysOrgId).distinct().collect(Collectors.toList()));
                        return taxNo;
                    }).collect(Collectors.toList()));
            return tenant;
        }).collect(Collectors.toList()));
        // The numeric OK code is sent as a string because OpenResponse takes its code as text.
        return new OpenResponse<>(String.valueOf(Response.OK), "查询成功", result, null);
    }

    @Override
    public Response<Object> batchPreInvoices(@RequestBody PreInvoicesRequest request) {
        // Each pre-invoice is saved with its details; one without details is not saved (savePreInvoice).
        request.getPreInvoiceList().forEach(preInvoice -> {
            // The JSON round trip copies same-named fields from the request model into the entity;
            // fields the entity lacks are dropped. getPreInvoiceList() must not be null, because
            // forEach dereferences it.
            InvSellerPreInvoiceEntity entity = JSON.parseObject(JSON.toJSONString(preInvoice), InvSellerPreInvoiceEntity.class);
            // A client-supplied id is kept and a missing one is generated. This must happen before
            // the items are built so that each item's preInvoiceId matches the final id.
            entity.setId(Optional.ofNullable(entity.getId()).orElseGet(idGenerator::nextId));
            List<InvSellerPreInvoiceItemEntity> items = Optional.ofNullable(preInvoice.getPreInvoiceDetails()).orElse(Collections.emptyList()).stream().map(detail -> {
                InvSellerPreInvoiceItemEntity item = JSON.parseObject(JSON.toJSONString(detail), InvSellerPreInvoiceItemEntity.class);
                item.setId(Optional.ofNullable(item.getId()).orElseGet(idGenerator::nextId));
                item.setPreInvoiceId(entity.getId());
                // Each item takes the parent's sellerGroupId, overriding whatever the detail
                // carried, so a pre-invoice and its items always share one tenant.
                item.setSellerGroupId(entity.getSellerGroupId());
                return item;
            }).collect(Collectors.toList());
            // The entity and its item list go in one call per pre-invoice. The success reply is
            // returned only after every pre-invoice has been passed to the save, with no
            // per-invoice outcome reported.
            preInvoiceDataService.savePreInvoice(Tuple.of(entity, items));
        });
        return Response.ok("新增成功");
    }

    @Override
    public Response<Object> updatePreDetails(@RequestBody UpdatePreDetailRequest request) {
        // A null detail list is treated as empty, so the request succeeds without updating
        // anything.
        Optional.ofNullable(request.getPreInvoiceDetails()).orElse(Collections.emptyList()).forEach(detail -> {
            InvSellerPreInvoiceItemEntity item = JSON.parseObject(JSON.toJSONString(detail), InvSellerPreInvoiceItemEntity.class);
            // No id is generated here: the item id and sellerGroupId both come from the detail
            // JSON, so every detail must already carry the id of a stored item.
            preInvoiceItemDataService.updateByItemId(item, item.getId(), item.getSellerGroupId());
        });
        return Response.ok("更新成功");
    }
}
