/*
 * Builds grey-release adapter DTOs by joining two ZhuQue config tables: a tenant table whose rows
 * carry grey_tenant_id, grey_bill_type and grey_tenant_mode, and a tax table holding tax_no values
 * per tenant and bill type. The group-id lookup queries both tables once with the same condition
 * and attaches tax numbers to each tenant row by bill type. The mode lookup validates the mode,
 * groups tenant rows by tenant id, and queries the tax table again for each bill-type row. Both
 * lookups read only rows whose is_valid is "true" and drop rows with a blank bill type.
 */
package com.calnelor.seller.config.services;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.seller.ms.zhuque.client.model.ConfigCondition;
import com.calnelor.seller.config.client.constant.ValueEnum;
import com.calnelor.seller.config.client.constant.enums.NewMergeRuleMode;
import com.calnelor.seller.config.client.model.NewMergeRuleAdapterDto;
import com.calnelor.seller.config.config.zhuque.AdapterTaxZhuQueConfig;
import com.calnelor.seller.config.config.zhuque.AdapterTenantZhuQueConfig;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 新版本的灰度方案
 */
@Service
public class NewMergeRuleAdapterServiceImpl implements NewMergeRuleAdapterService {

    private AdapterTenantZhuQueConfig adapterTenantZhuQueConfig;
    private AdapterTaxZhuQueConfig adapterTaxZhuQueConfig;

    @Override
    public Optional<NewMergeRuleAdapterDto> queryNewMergeRuleAdapterList(Long groupId) {
        // The groupId is matched as a string, and the same condition object is reused against the
        // tax table.
        ConfigCondition condition = new ConfigCondition.Builder("grey_tenant_id", String.valueOf(groupId)).addCondition("is_valid", "true").build();
        List<Map<String, String>> list = adapterTenantZhuQueConfig.find(condition);
        // A group with no valid tenant rows is answered with an empty Optional, and the tax table
        // is not queried.
        if (CollectionUtils.isEmpty(list)) {
            return Optional.empty();
        }

        // 税号收集
        Map<String, List<String>> billTypeTaxNoMap = adapterTaxZhuQueConfig.find(condition).stream().collect(Collectors.groupingBy(r -> MapUtils.getString(r, "grey_bill_type", ""), Collectors.mapping(r -> MapUtils.getString(r, "tax_no", ""), Collectors.toList())));
        // Example: tax rows (A, t1), (A, t2) and (B, t3) group into {A: [t1, t2], B: [t3]}, so a
        // tenant row with bill type A gets [t1, t2]. A bill type with no tax rows gets an empty
        // list.
        NewMergeRuleAdapterDto dto = new NewMergeRuleAdapterDto();
        dto.setGroupId(groupId);
        // Blank bill-type rows are filtered out, so a present Optional can still carry an empty
        // list.
        dto.setBillTypeTaxNoDtoList(list.stream().filter(r -> StringUtils.isNotBlank(MapUtils.getString(r, "grey_bill_type", ""))).map(r -> {
            NewMergeRuleAdapterDto.BillTypeTaxNoDto billTypeTaxNoDto = new NewMergeRuleAdapterDto.BillTypeTaxNoDto();
            billTypeTaxNoDto.setBillType(MapUtils.getString(r, "grey_bill_type", StringUtils.EMPTY));
            // The mode is read without a default and may be null.
            billTypeTaxNoDto.setMode(MapUtils.getString(r, "grey_tenant_mode"));
            billTypeTaxNoDto.setTaxNoList(billTypeTaxNoMap.getOrDefault(billTypeTaxNoDto.getBillType(), Lists.newArrayList()));
            return billTypeTaxNoDto;
        }).collect(Collectors.toList()));
        return Optional.of(dto);
    }

    @Override
    public List<NewMergeRuleAdapterDto> queryTenantsByMode(String mode) {
        // A blank mode, or one that matches no NewMergeRuleMode value, returns an empty list
        // before any config lookup.
        if (StringUtils.isBlank(mode) || !ValueEnum.getEnumByValue(NewMergeRuleMode.class, mode).isPresent()) {
            return Lists.newArrayList();
        }

        ConfigCondition condition = new ConfigCondition.Builder("grey_tenant_mode", mode).addCondition("is_valid", "true").build();
        List<Map<String, String>> list = adapterTenantZhuQueConfig.find(condition);
        if (CollectionUtils.isEmpty(list)) {
            return Lists.newArrayList();
        }

        // 按租户ID分组
        return list.stream()
                .collect(Collectors.groupingBy(r -> MapUtils.getString(r, "grey_tenant_id")))
                .entrySet()
                .stream().map(r -> {
                    // Each map entry is one tenant, and its key must parse as a Long.
                    NewMergeRuleAdapterDto dto = new NewMergeRuleAdapterDto();
                    dto.setGroupId(Long.valueOf(r.getKey()));
                    dto.setBillTypeTaxNoDtoList(r.getValue().stream().filter(config -> StringUtils.isNotBlank(MapUtils.getString(config, "grey_bill_type", ""))).map(config -> {
                        NewMergeRuleAdapterDto.BillTypeTaxNoDto billTypeTaxNoDto = new NewMergeRuleAdapterDto.BillTypeTaxNoDto();
                        billTypeTaxNoDto.setBillType(MapUtils.getString(config, "grey_bill_type", StringUtils.EMPTY));
                        billTypeTaxNoDto.setMode(MapUtils.getString(config, "grey_tenant_mode"));
                        // The tax table is fetched once per bill-type row rather than once per
                        // tenant, then narrowed to rows whose grey_bill_type equals this row's
                        // bill type.
                        billTypeTaxNoDto.setTaxNoList(adapterTaxZhuQueConfig.find(new ConfigCondition.Builder("grey_tenant_id", r.getKey()).addCondition("is_valid", "true").build())
                                .stream()
                                .filter(tax -> billTypeTaxNoDto.getBillType().equals(MapUtils.getString(tax, "grey_bill_type", "")))
                                .map(tax -> MapUtils.getString(tax, "tax_no", ""))
                                .collect(Collectors.toList()));
                        return billTypeTaxNoDto;
                    }).collect(Collectors.toList()));
                    return dto;
                }).collect(Collectors.toList());
    }


    /**
     * Both config sources are supplied through this constructor.
     */
    public NewMergeRuleAdapterServiceImpl(final AdapterTenantZhuQueConfig adapterTenantZhuQueConfig, final AdapterTaxZhuQueConfig adapterTaxZhuQueConfig) {
        this.adapterTenantZhuQueConfig = adapterTenantZhuQueConfig;
        this.adapterTaxZhuQueConfig = adapterTaxZhuQueConfig;
    }
}
