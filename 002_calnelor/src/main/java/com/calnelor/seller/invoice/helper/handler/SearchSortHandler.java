/*
 * Turns client sort requests into a SearchSort tree for search, or into a MySQL ORDER BY fragment,
 * and converts a SearchSort back into SQL. The optional sort.fields.pinyin property lists fields
 * that get special handling. The search path appends ".sort" to their names, and the SQL paths
 * wrap the column in convert(... using GBK). Every SQL column is checked against
 * SORT_COLUMN_PATTERN before being concatenated, and names that fail are logged and skipped.
 */
package com.calnelor.seller.invoice.helper.handler;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.SellerInvoiceUtil;
import com.calnelor.seller.invoice.utils.SqlUtil;

import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SearchSortHandler {

    private static final Logger log = LoggerFactory.getLogger(SearchSortHandler.class);

    /**
     * Accepts letters, digits and underscores, optionally in dot-separated segments such as
     * "t.create_time"; spaces, parentheses and quotes make a name fail.
     */
    private static final Pattern SORT_COLUMN_PATTERN = Pattern.compile("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)*");

    /**
     * With the property unset, the field holds the text "null", which is not empty, so the
     * contains checks still run against it. Matching is by substring: "name" matches a list
     * containing "buyerName".
     */
    @Value("${sort.fields.pinyin:null}")
    private String sortFieldsPinyin;


    /**
     * 通过传入的属性名和排序状态， 构建SearchSort
     */
    public SearchSort buildSearchSort(String defaultFiledName, int defaultSort, List<Sort> sortList) {
        // The default field becomes the root sort; request sorts become its child list.
        SearchSort searchSort = buildSearchSort(defaultFiledName, Integer.valueOf(defaultSort));
        if (!CollectionUtils.isEmpty(sortList)) {
            List<SearchSort> subSearchSort = Lists.newArrayList();
            for (Sort sortModel : sortList) {
                // The rename is written back into the caller's Sort object, so passing the same
                // list twice yields "x.sort.sort".
                if (!CommonTools.isEmpty(sortFieldsPinyin) && sortFieldsPinyin.contains(sortModel.getPropertyName())) {
                    sortModel.setPropertyName(sortModel.getPropertyName() + ".sort");
                }
                subSearchSort.add(buildSearchSort(sortModel.getPropertyName(), sortModel.getOrder()));
            }
            searchSort.setSearchSort(subSearchSort);
        }

        return searchSort;
    }

    private SearchSort buildSearchSort(String fieldName, Integer order) {
        SearchSort sort = new SearchSort();
        sort.setFieldName(fieldName);
        // A null order Integer becomes the string "null".
        sort.setSort(String.valueOf(order));
        return sort;
    }

    /**
     * 返回ORDER BY条件，不含“ORDER BY”关键字
     */
    public String buildOrderByClause(List<Sort> sortList) {

        StringBuilder orderByClause = new StringBuilder();

        if (!CollectionUtils.isEmpty(sortList)) {
            for (int i = 0; i < sortList.size(); i++) {
                String field = SellerInvoiceUtil.camelToUnderscored(sortList.get(i).getPropertyName());
                if (!isSortColumn(field)) {
                    log.warn("ignore sort property:{}", sortList.get(i).getPropertyName());
                    continue;
                }
                // The comma goes in only before an accepted entry, so skipped entries leave no
                // stray separator.
                if (orderByClause.length() > 0) {
                    orderByClause.append(",");
                }
                // Matches the pinyin list on either the underscored column or the original
                // property name.
                if (!CommonTools.isEmpty(sortFieldsPinyin) && (sortFieldsPinyin.contains(field) || sortFieldsPinyin.contains(sortList.get(i).getPropertyName()))) {
                    orderByClause.append("convert(" + field + " using GBK)");
                } else {
                    orderByClause.append(field);
                }
                // A null order throws NullPointerException at intValue().
                if (1 == sortList.get(i).getOrder().intValue()) {
                    orderByClause.append(" DESC");
                } else {
                    orderByClause.append(" ASC");
                }
            }
            if (orderByClause.length() == 0) {
                orderByClause.append(" create_time DESC ");
            }
        } else {
            orderByClause.append(" create_time DESC ");
        }
        return orderByClause.toString();
    }

    private boolean isSortColumn(String column) {
        return column != null && SORT_COLUMN_PATTERN.matcher(column).matches();
    }

    /**
     * ES排序的实体转为MYSQL需要的排序sql
     */
    public String dealEsSortForMysql(SearchSort searchSort) {
        // Null input returns null; when children exist, only they are converted and the root field
        // is ignored, and null is returned if all are rejected.
        if (Objects.isNull(searchSort)) {
            return null;
        }
        if (CollectionUtils.isNotEmpty(searchSort.getSearchSort())) {
            String clause = searchSort.getSearchSort().stream().map(this::convertSingleSortToOrderByClause).filter(Objects::nonNull).collect(Collectors.joining(","));
            return clause.isEmpty() ? null : clause;
        }
        // With no children, the root sort itself is converted, and the result is null if its
        // column is rejected.
        return convertSingleSortToOrderByClause(searchSort);
    }

    /**
     * 单个es排序转为mysql排序
     *
     * @param esSearchSort 排序字段
     * @return 排序字句
     */
    private String convertSingleSortToOrderByClause(SearchSort esSearchSort) {
        String fieldName;
        // For pinyin fields, trimLastStr is applied with ".sort" before camelToUnderline, so a
        // name built by buildSearchSort maps back to its column.
        if (checkEsSortFieldsPinyin(esSearchSort.getFieldName())) {
            String column = SqlUtil.camelToUnderline(CommonTools.trimLastStr(esSearchSort.getFieldName(), ".sort"));
            if (!isSortColumn(column)) {
                log.warn("ignore sort field:{}", esSearchSort.getFieldName());
                return null;
            }
            fieldName = String.format("convert(%s using GBK)", column);
        } else {
            fieldName = SqlUtil.camelToUnderline(esSearchSort.getFieldName());
            if (!isSortColumn(fieldName)) {
                log.warn("ignore sort field:{}", esSearchSort.getFieldName());
                return null;
            }
        }
        // Only "0" gives asc; anything else, including null, gives desc. Orders built by
        // buildSearchSort round-trip: 0 becomes "0" and asc, 1 becomes "1" and desc.
        return fieldName + ("0".equals(esSearchSort.getSort()) ? " asc" : " desc");
    }

    private boolean checkEsSortFieldsPinyin(String fieldName) {
        // A blank property turns the pinyin handling off; the name is tested both as given and
        // with ".sort" trimmed.
        return StringUtils.isNotBlank(sortFieldsPinyin) && (sortFieldsPinyin.contains(fieldName) || sortFieldsPinyin.contains(CommonTools.trimLastStr(fieldName, ".sort")));
    }
}
