package com.calnelor.seller.invoice.helper.distribution.strategy;

import com.calnelor.phoenix.bill.client.model.BillSourceRelationship;
import com.calnelor.seller.invoice.models.BillItemRelationModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.util.CollectionUtils;

/**
 * 构建正向单据关系策略
 *
 *
 */
public class BuildBillRelationStrategy {

  /**
   * Each list in billItemRelationMap must be non-empty, because its first element supplies the
   * auto sales bill id for the whole group. An item with no source rows is dropped, and an entry
   * whose items all drop maps to an empty list.
   */
  public static Map<Long, List<BillItemRelationModel>> buildOriginBillAndAutoBillRelations(
      Map<Long, List<BillSourceRelationship>> sourceRelationMap,
      Map<Long, List<BillItemRelationModel>> billItemRelationMap) {
    // 定义返回结果
    Map<Long, List<BillItemRelationModel>> map = new HashMap<>();
    billItemRelationMap.forEach(
        (key, value) -> {
          List<BillItemRelationModel> billItemRelationModels =
              billItemRelationMap.get(key);
          // 取自动生成单据id
          Long autoSalesBillId = billItemRelationModels.get(0).getAutoSalesBillId();
          List<BillItemRelationModel> temp = new ArrayList<>();

          billItemRelationModels.forEach(relationModel -> {
            List<BillSourceRelationship> source = sourceRelationMap.get(relationModel.getSalesBillItemId());

            // 取不到源单据明细时跳过
            if (CollectionUtils.isEmpty(source)) {
              return;
            }

            // More than one source row is taken as a merged bill, so each row uses its own amount
            // net of inner and outer discount and prepayment rather than the item's amount.
            // Example: with-tax 100, inner discount 5, inner prepay 0, outer discount 3, outer
            // prepay 2 gives 90.
            boolean billHasBeenMerged = source.size() > 1;
            source.forEach(
                s -> {
                  BillItemRelationModel model = new BillItemRelationModel();
                  model.setAutoSalesBillId(autoSalesBillId);
                  model.setAutoSalesBillItemId(relationModel.getAutoSalesBillItemId());
                  model.setSalesBillId(s.getSourceSalesbillId());
                  model.setSalesBillNo(s.getSalesbillNo());
                  model.setSalesBillItemId(s.getSourceSalesbillItemId());
                  model.setSalesBillItemNo(s.getSourceSalesbillItemNo());

                  // 如果 源单据被合并了
                  if (billHasBeenMerged) {
                    // 源单据含税金额
                    model.setAmountWithTax(
                        s.getSourceAmountWithTax()
                            .subtract(s.getInnerDiscountWithTax())
                            .subtract(s.getInnerPrepayAmountWithTax())
                            .subtract(s.getOutterDiscountWithTax())
                            .subtract(s.getOutterPrepayAmountWithTax()));

                    // 源单据不含税金额
                    model.setAmountWithoutTax(
                        s.getSourceAmountWithoutTax()
                            .subtract(s.getInnerDiscountWithoutTax())
                            .subtract(s.getInnerPrepayAmountWithoutTax())
                            .subtract(s.getOutterDiscountWithoutTax())
                            .subtract(s.getOutterPrepayAmountWithoutTax()));

                    // 源单据税额
                    model.setTaxAmount(
                        s.getSourceTaxAmount()
                            .subtract(s.getInnerDiscountTax())
                            .subtract(s.getInnerPrepayAmountTax())
                            .subtract(s.getOutterDiscountTax())
                            .subtract(s.getOutterPrepayAmountTax()));
                  } else {
                    // 金额
                    model.setAmountWithTax(relationModel.getAmountWithTax());
                    model.setAmountWithoutTax(relationModel.getAmountWithoutTax());
                    model.setTaxAmount(relationModel.getTaxAmount());
                  }

                  temp.add(model);
                });
          });

          // Several auto bill items can point at one source item, so temp is grouped by source
          // item id and each group collapses into one model. groupingBy builds a HashMap, so
          // resList order does not follow temp order.
          List<BillItemRelationModel> resList = new ArrayList<>();
          // 最后结果需要按明细再次合并
          Map<Long, List<BillItemRelationModel>> result = temp.stream().collect(
              Collectors.groupingBy(BillItemRelationModel::getSalesBillItemId));
          result.forEach((k, v) -> {

            BillItemRelationModel relationModel = v.get(0);
            // 如果list只有一个元素，直接添加到结果中即可；
            if (v.size() == 1) {
              resList.add(v.get(0));
              return;
            }
            // The merged model keeps the ids and numbers of the group's first element and sums the
            // three amounts, e.g. with-tax rows of 90 and 10 give 100.
            BillItemRelationModel model = new BillItemRelationModel();

            model.setAutoSalesBillId(relationModel.getAutoSalesBillId());
            model.setAutoSalesBillItemId(relationModel.getAutoSalesBillItemId());
            model.setSalesBillId(relationModel.getSalesBillId());
            model.setSalesBillItemId(relationModel.getSalesBillItemId());
            model.setSalesBillItemNo(relationModel.getSalesBillItemNo());
            model.setSalesBillNo(relationModel.getSalesBillNo());

            //金额求和
            BigDecimal amountWithTax = new BigDecimal("0");
            BigDecimal amountWithoutTax = new BigDecimal("0");
            BigDecimal taxAmount = new BigDecimal("0");
            for (BillItemRelationModel relation : v) {
              amountWithTax = amountWithTax.add(relation.getAmountWithTax());
              amountWithoutTax = amountWithoutTax.add(relation.getAmountWithoutTax());
              taxAmount = taxAmount.add(relation.getTaxAmount());
            }

            model.setAmountWithTax(amountWithTax);
            model.setAmountWithoutTax(amountWithoutTax);
            model.setTaxAmount(taxAmount);
            resList.add(model);
          });

          map.put(key, resList);
        });
    return map;
  }
}
