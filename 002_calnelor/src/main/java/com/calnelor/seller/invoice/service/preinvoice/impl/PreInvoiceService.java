/*
 * Copies a trading partner's address, phone and bank details onto pre-invoices that are still
 * pending invoicing, then writes a business log entry. updateCasmInfoBatch validates and
 * normalizes the request. It then calls doUpdate once per partner type, and once per item when a
 * list of identifiers is given; type 3 runs twice, once as 1 and once as 2. A single CasmInfo
 * object is mutated between these calls, so each step reads whatever the previous step set. Each
 * pass searches for matching pre-invoice ids with buildQueryConditionByCasType, groups them by
 * seller group and updates them in chunks through update, whose database criteria repeat the
 * search filters. Type 1 writes purchaser fields on AR bills of the tenant's seller group; other
 * types write seller fields on AP bills of the tenant's purchaser group.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.casm.model.CasmInfo;
import com.calnelor.phoenix.casm.model.MsCasIdentifierNo;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceQueryCondition;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.wicp.tams.common.apiext.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class PreInvoiceService {

  private final static Logger log = LoggerFactory.getLogger(PreInvoiceService.class);
  private final BusinessLogService businessLogService;
  private final SellerPreInvoiceService sellerPreInvoiceService;
  private final PreInvoiceDataService preInvoiceDataService;
  private final UserInfoHolder<UserInfo> userInfoHolder;

  public PreInvoiceService(
      BusinessLogService businessLogService,
      SellerPreInvoiceService sellerPreInvoiceService,
      PreInvoiceDataService preInvoiceDataService,
      UserInfoHolder<UserInfo> userInfoHolder) {

    this.businessLogService = businessLogService;
    this.sellerPreInvoiceService = sellerPreInvoiceService;
    this.preInvoiceDataService = preInvoiceDataService;
    this.userInfoHolder = userInfoHolder;
  }

  /**
   * Invalid input returns a failure Response before any data is touched; otherwise it returns ok
   * after updating and logging, even when zero rows changed.
   */
  public Response updateCasmInfoBatch(CasmInfo casmInfo) {
    log.info("updateCasmInfoBatch casmInfo: {}", JsonUtils.writeObjectToJson(casmInfo));
    if (Objects.isNull(casmInfo)) {
      return Response.from(Response.Fail, "参数为空");
    }
    if (Objects.isNull(casmInfo.getGroupId())) {
      return Response.from(Response.Fail, "需要租户信息");
    }
    // Accepts only 1, 2 or 3; a null type fails here, which keeps the later unboxing comparisons
    // from throwing.
    if (!(casmInfo.getCas_type() != null && (casmInfo.getCas_type() == 1 || casmInfo.getCas_type() == 2
        || casmInfo.getCas_type() == 3))) {
      return Response.from(Response.Fail, "客商类型需在如下值:1-客户2-供应商3-客户和供应商");
    }

    // A partner is identified either by its number, or by tax number and enterprise name together;
    // a request with only one of those two fails.
    if (StringUtil.isNull(casmInfo.getIdentifier_no())
        && (StringUtil.isNull(casmInfo.getTax_no()) || StringUtil.isNull(casmInfo.getEnterpriseName()))) {
      return Response.from(Response.Fail, "需要传入客商编号或企业税号名称需要传入");
    }

    // With no identifier list and none of these fields set there is nothing to write, so it
    // returns ok before any search runs.
    if (CollectionUtils.isEmpty(casmInfo.getIdentifierNoList())
        && StringUtil.isNull(casmInfo.getAddress())
        && StringUtil.isNull(casmInfo.getTel())
        && StringUtil.isNull(casmInfo.getBank_name())
        && StringUtil.isNull(casmInfo.getBank_account())
        && StringUtil.isNull(casmInfo.getEmail())) {
      return Response.ok("没有要更改的信息，无需修改");
    } else {
      // Only one way of identifying the partner is kept: the number wins, and name and tax number
      // are cleared so the criteria builders, which test identifier_no with Objects.nonNull, match
      // by number alone.
      if (StringUtil.isNotNull(casmInfo.getIdentifier_no())) {
        casmInfo.setTax_no(null);
        casmInfo.setEnterpriseName(null);
      } else {
        // Whatever value StringUtil.isNull judged absent becomes a real null, so the later
        // Objects.nonNull checks take the name-and-tax-number path.
        casmInfo.setIdentifier_no(null);
      }
    }
    int result = 0;
    if (CollectionUtils.isEmpty(casmInfo.getIdentifierNoList())) {
      // Type 3 covers both customer and supplier: the same object is updated as type 1, then as
      // type 2, and the counts are added; cas_type is left at 2 afterwards.
      if (casmInfo.getCas_type() == 3) {
        casmInfo.setCas_type(1);
        int result1 = doUpdate(casmInfo);
        casmInfo.setCas_type(2);
        int result2 = doUpdate(casmInfo);
        result = result1 + result2;
      } else {
        result = doUpdate(casmInfo);
      }
    } else {
      List<MsCasIdentifierNo> couparList = casmInfo.getIdentifierNoList();
      // cas_type is switched while updating, so keep the requested type for every item
      int casType = casmInfo.getCas_type();
      for (MsCasIdentifierNo item : couparList) {
        // Cleared on every pass because the list path always matches by identifier number.
        casmInfo.setTax_no(null);
        casmInfo.setEnterpriseName(null);
        casmInfo.setIdentifier_no(item.getIdentifierNo());
        // An item with no address, phone or bank data is skipped, but its identifier has already
        // been written into casmInfo.
        if (StringUtil.isNull(item.getAddress()) && StringUtil.isNull(item.getTel())
            && StringUtil.isNull(item.getBankName())
            && StringUtil.isNull(item.getBankAccount())) {
          continue;
        }
        // Item values replace the request-level ones, nulls included, so an item's empty fields
        // are not filled from the request.
        casmInfo.setBank_name(item.getBankName());
        casmInfo.setBank_account(item.getBankAccount());
        casmInfo.setAddress(item.getAddress());
        casmInfo.setTel(item.getTel());
        if (casType == 3) {
          casmInfo.setCas_type(1);
          int result1 = doUpdate(casmInfo);
          casmInfo.setCas_type(2);
          int result2 = doUpdate(casmInfo);
          result += result1 + result2;
        } else {
          result += doUpdate(casmInfo);
        }
      }
    }

    // The log line and the description read casmInfo as the branches left it; after a list they
    // show the last item's identifier and contact data.
    log.info("updateCasmInfoBatch本次请求参数[预制发票]:{},影响行数：{}", JsonUtils.writeObjectToJson(casmInfo), result);
    String desc = String.format("【客商修改】【客商编号:%s,企业税号:%s,企业名称:%s】【电话:%s,银行:%s,账号:%s,邮箱:%s,地址:%s】",
        casmInfo.getIdentifier_no(),
        casmInfo.getTax_no(),
        casmInfo.getEnterpriseName(),
        casmInfo.getTel(),
        casmInfo.getBank_name(),
        casmInfo.getBank_account(),
        casmInfo.getEmail(),
        casmInfo.getAddress());
    businessLogService.saveLogBusiness(desc, LogBusinessType.PRE_INVOICE);
    return Response.ok("sucess");
  }

  private int doUpdate(CasmInfo casmInfo) {
    return doUpdateNew(casmInfo);
  }

  /**
   * Returns the rows updated for the current cas_type; when the search finds nothing it returns
   * zero and runs no database update.
   */
  private int doUpdateNew(CasmInfo casmInfo) {
    final var queryCondition = buildQueryConditionByCasType(casmInfo);
    // Maps each search hit to an (id, sellerGroupId) pair instead of keeping whole documents.
    final var preIdSellerGroupIdTupleList = sellerPreInvoiceService.queryPreInvoiceFieldsFromEs(queryCondition,
        Lists.newArrayList(), false, document -> Tuple.of(document.getId(), document.getSellerGroupId()));

    if (CollectionUtils.isEmpty(preIdSellerGroupIdTupleList)) {
      return 0;
    }
    // Groups ids by seller group id because update takes one seller group id per call.
    final var sellerGroupIdPreIdMap = preIdSellerGroupIdTupleList.stream()
        .collect(Collectors.groupingBy(Tuple2::_2, Collectors.mapping(Tuple2::_1, Collectors.toList())));
    var updateCount = 0;

    for (var entry : sellerGroupIdPreIdMap.entrySet()) {
      var sellerGroupId = entry.getKey();
      // Updates at most 1000 ids per call; for example, 2500 ids in one group give calls with
      // 1000, 1000 and 500 ids, and their counts are summed.
      final var counter = Lists.partition(entry.getValue(), 1000).stream()
          .mapToInt(ids -> update(casmInfo, ids, sellerGroupId)).sum();
      updateCount += counter;
    }

    return updateCount;
  }

  /**
   * Builds a partial entity holding the new contact fields and an update time, and applies it to
   * the given ids through the criteria callback.
   */
  private int update(CasmInfo casmInfo, List<Long> preIds, Long sellerGroupId) {
    InvSellerPreInvoiceEntity entity = new InvSellerPreInvoiceEntity();
    entity.setUpdateTime(new Date());
    // Type 1 edits the purchaser side, any other value the seller side, matching the AR and AP
    // filters in buildCriteriaByCasType.
    if (1 == casmInfo.getCas_type()) {

      entity.setPurchaserAddress(casmInfo.getAddress());
      entity.setPurchaserTel(casmInfo.getTel());
      entity.setPurchaserBankName(casmInfo.getBank_name());
      entity.setPurchaserBankAccount(casmInfo.getBank_account());

    } else {

      entity.setSellerAddress(casmInfo.getAddress());
      entity.setSellerTel(casmInfo.getTel());
      entity.setSellerBankName(casmInfo.getBank_name());
      entity.setSellerBankAccount(casmInfo.getBank_account());
    }
    entity.setUpdateTime(new Date());
    // The criteria re-apply the pending status and the partner filters on top of the id list, so
    // only rows that still match in the database change, even if the search result is out of date.
    return preInvoiceDataService.updateByCondition(entity, criteria -> {
      criteria.andStatusEqualTo(PreInvoiceStatusEnum.PENDING_INVOICE.getValue()).andIdIn(preIds);
      buildCriteriaByCasType(casmInfo, criteria);
    }, sellerGroupId);
  }

  /**
   * Mirrors the search filters of buildQueryConditionByCasType as database criteria, so both
   * select the same pre-invoices.
   */
  private void buildCriteriaByCasType(CasmInfo casmInfo, InvSellerPreInvoiceExample.Criteria criteria) {
    if (1 == casmInfo.getCas_type()) {
      criteria.andBusinessBillTypeEqualTo("AR").andSellerGroupIdEqualTo(casmInfo.getGroupId());
      if (Objects.nonNull(casmInfo.getIdentifier_no())) {
        criteria.andPurchaserNoEqualTo(casmInfo.getIdentifier_no());
      } else {
        criteria.andPurchaserNameEqualTo(casmInfo.getEnterpriseName())
            .andPurchaserTaxNoEqualTo(casmInfo.getTax_no());
      }
    } else {
      criteria.andBusinessBillTypeEqualTo("AP").andPurchaserGroupIdEqualTo(casmInfo.getGroupId());
      if (Objects.nonNull(casmInfo.getIdentifier_no())) {
        criteria.andSellerNoEqualTo(casmInfo.getIdentifier_no());
      } else {
        criteria.andSellerNameEqualTo(casmInfo.getEnterpriseName()).andSellerTaxNoEqualTo(casmInfo.getTax_no());
      }
    }
  }

  /**
   * Builds one field group of equality filters plus a role derived from the type, the pending
   * status and a creation-time window.
   */
  private PreInvoiceQueryCondition buildQueryConditionByCasType(CasmInfo casmInfo) {
    // Type 1 searches as SELLER on AR bills; any other type searches as PURCHASER on AP bills.
    var userRole = UserRole.PURCHASER;
    if (1 == casmInfo.getCas_type()) {
      userRole = UserRole.SELLER;
    }
    List<List<RequestField>> groups = Lists.newArrayList();

    List<RequestField> group = Lists.newArrayList();
    if (1 == casmInfo.getCas_type()) {
      group.add(buildRequestField("businessBillType", Operator.eq, Collections.singletonList("AR")));

      group.add(buildRequestField("sellerGroupId", Operator.eq,
          Collections.singletonList(String.valueOf(casmInfo.getGroupId()))));
      // Matches by number when it is set, otherwise by name and tax number together, following the
      // normalization in updateCasmInfoBatch.
      if (Objects.nonNull(casmInfo.getIdentifier_no())) {
        group.add(buildRequestField("purchaserNo", Operator.eq,
            Collections.singletonList(casmInfo.getIdentifier_no())));
      } else {
        group.add(buildRequestField("purchaserName", Operator.eq,
            Collections.singletonList(casmInfo.getEnterpriseName())));
        group.add(buildRequestField("purchaserTaxNo", Operator.eq, Collections.singletonList(casmInfo.getTax_no())));
      }

    } else {
      group.add(buildRequestField("businessBillType", Operator.eq, Collections.singletonList("AP")));
      group.add(buildRequestField("purchaserGroupId", Operator.eq,
          Collections.singletonList(String.valueOf(casmInfo.getGroupId()))));
      if (Objects.nonNull(casmInfo.getIdentifier_no())) {
        group.add(buildRequestField("sellerNo", Operator.eq, Collections.singletonList(casmInfo.getIdentifier_no())));
      } else {
        group
            .add(buildRequestField("sellerName", Operator.eq, Collections.singletonList(casmInfo.getEnterpriseName())));
        group.add(buildRequestField("sellerTaxNo", Operator.eq, Collections.singletonList(casmInfo.getTax_no())));
      }
    }
    groups.add(group);
    final var queryCondition = new PreInvoiceQueryCondition();
    queryCondition.setUserRole(userRole);
    // Looks up the status for the pending-invoice page and this role; if none is found,
    // BE_CONFIRMED is used.
    queryCondition
        .setPreInvoiceStatus(
            PreInvoiceStatusEnum
                .getEnumByPage(PreInvoiceStatusEnum.PENDING_INVOICE.getPage(), userRole)
                .orElse(PreInvoiceStatusEnum.BE_CONFIRMED));
    queryCondition.setSearchGroup(groups);
    // Limits the search to pre-invoices created from one year ago up to now; a call at noon
    // searches from noon of the same calendar day one year earlier.
    final var calendar = Calendar.getInstance();
    var end = calendar.getTimeInMillis();
    calendar.add(Calendar.YEAR, -1);
    var start = calendar.getTimeInMillis();
    queryCondition.setCreateTime(Lists.newArrayList(start, end));
    return queryCondition;
  }

  /**
   * The operator is stored as its enum constant name, so Operator.eq becomes "eq".
   */
  private RequestField buildRequestField(String fieldName, Operator op, List<String> values) {
    var requestField = new RequestField();
    requestField.setFieldName(fieldName);
    requestField.setFieldQueryType(op.name());
    requestField.setValue(values);
    return requestField;
  }
}
