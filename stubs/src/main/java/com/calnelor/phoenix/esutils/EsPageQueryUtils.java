/*
 * Stand-in for EsPageQueryUtils of the maker's Elasticsearch query utilities: builds the Elasticsearch 7
 * search sources (query, page, sort, fetched fields) from a SearchModel for the RestHighLevelClient
 * that the service holds.
 * The groups of a model are in disjunctive form: the filters of a group are ANDed, the groups ORed;
 * the authorization groups are ANDed with them; the child groups select child documents through the
 * join relation named by the child type (the part before ":").
 */
package com.calnelor.phoenix.esutils;

import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.bean.SearchModel;
import com.calnelor.phoenix.esutils.bean.SearchSort;
import org.apache.commons.lang3.StringUtils;
import org.apache.lucene.search.join.ScoreMode;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.InnerHitBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.join.query.HasChildQueryBuilder;
import org.elasticsearch.join.query.JoinQueryBuilders;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class EsPageQueryUtils {

    private EsPageQueryUtils() {
    }

    /** A page of the main documents that match the groups and the authorization groups. */
    public static SearchSourceBuilder getPageQueryEs7(SearchModel searchModel, List<String> fields) {
        return page(searchModel, mainQuery(searchModel), fields);
    }

    /** The number of main documents that match the groups and the authorization groups. */
    public static SearchSourceBuilder getCountQueryEs7(SearchModel searchModel) {
        return count(mainQuery(searchModel));
    }

    /** The number of main documents that match, having a child that matches the child groups. */
    public static SearchSourceBuilder hasChildCountQueryEs7(SearchModel searchModel, List<?> fields) {
        return count(withChild(searchModel, false));
    }

    /** A page of the main documents that match, having a child that matches the child groups. */
    public static SearchSourceBuilder hasChildPageQueryEs7(SearchModel searchModel, List<String> fields, boolean innerHits) {
        return page(searchModel, withChild(searchModel, innerHits), fields);
    }

    /** The number of child documents that match the child groups under a main document that matches. */
    public static SearchSourceBuilder hasParentCountQueryEs7(SearchModel searchModel, List<?> fields) {
        BoolQueryBuilder query = QueryBuilders.boolQuery()
                .filter(JoinQueryBuilders.hasParentQuery(searchModel.getType(), mainQuery(searchModel), false));
        if (!isEmpty(searchModel.getChildGroups())) {
            query.filter(groupsQuery(searchModel.getChildGroups()));
        }
        return count(query);
    }

    /** The number of main documents that match, through the children when child groups are given. */
    public static SearchSourceBuilder totalCountEs7(SearchModel searchModel) {
        return isEmpty(searchModel.getChildGroups()) ? getCountQueryEs7(searchModel) : hasChildCountQueryEs7(searchModel, null);
    }

    /** Both conditions at once: every group of the first ANDed with every group of the second. */
    public static List<List<SearchFilter>> mergeGroups(List<List<SearchFilter>> groups, List<List<SearchFilter>> others) {
        if (isEmpty(groups)) {
            return others;
        }
        if (isEmpty(others)) {
            return groups;
        }
        List<List<SearchFilter>> merged = new ArrayList<>();
        for (List<SearchFilter> group : groups) {
            for (List<SearchFilter> other : others) {
                List<SearchFilter> both = new ArrayList<>(group);
                both.addAll(other);
                merged.add(both);
            }
        }
        return merged;
    }

    private static BoolQueryBuilder mainQuery(SearchModel searchModel) {
        BoolQueryBuilder query = QueryBuilders.boolQuery();
        if (!isEmpty(searchModel.getGroups())) {
            query.filter(groupsQuery(searchModel.getGroups()));
        }
        if (!isEmpty(searchModel.getAuthorizationGroups())) {
            query.filter(groupsQuery(searchModel.getAuthorizationGroups()));
        }
        return query;
    }

    private static BoolQueryBuilder withChild(SearchModel searchModel, boolean innerHits) {
        BoolQueryBuilder query = mainQuery(searchModel);
        if (!isEmpty(searchModel.getChildGroups()) && StringUtils.isNotBlank(searchModel.getChildType())) {
            String relation = StringUtils.substringBefore(searchModel.getChildType(), ":");
            HasChildQueryBuilder hasChild = JoinQueryBuilders.hasChildQuery(relation, groupsQuery(searchModel.getChildGroups()), ScoreMode.None);
            if (innerHits) {
                hasChild.innerHit(new InnerHitBuilder());
            }
            query.filter(hasChild);
        }
        return query;
    }

    private static QueryBuilder groupsQuery(List<List<SearchFilter>> groups) {
        BoolQueryBuilder anyGroup = QueryBuilders.boolQuery().minimumShouldMatch(1);
        for (List<SearchFilter> group : groups) {
            BoolQueryBuilder allFilters = QueryBuilders.boolQuery();
            if (group != null) {
                for (SearchFilter filter : group) {
                    addFilter(allFilters, filter);
                }
            }
            anyGroup.should(allFilters);
        }
        return anyGroup;
    }

    private static void addFilter(BoolQueryBuilder query, SearchFilter filter) {
        if (filter == null || StringUtils.isBlank(filter.getFieldName()) || filter.getValue() == null || filter.getValue().isEmpty()) {
            return;
        }
        String field = filter.getFieldName();
        List<?> values = filter.getValue();
        switch (filter.getFieldQueryType() == null ? com.calnelor.phoenix.esutils.enums.Operator.eq : filter.getFieldQueryType()) {
            case not_in:
                query.mustNot(QueryBuilders.termsQuery(field, (Collection<?>) values));
                break;
            case like:
                query.filter(QueryBuilders.wildcardQuery(field, "*" + values.get(0) + "*"));
                break;
            case range:
                RangeQueryBuilder range = QueryBuilders.rangeQuery(field);
                if (values.get(0) != null && StringUtils.isNotBlank(String.valueOf(values.get(0)))) {
                    range.gte(values.get(0));
                }
                if (values.size() > 1 && values.get(1) != null && StringUtils.isNotBlank(String.valueOf(values.get(1)))) {
                    range.lte(values.get(1));
                }
                if (StringUtils.isNotBlank(filter.getFieldType()) && values.get(0) instanceof String) {
                    range.format(filter.getFieldType());
                }
                query.filter(range);
                break;
            default: // eq, radio, checkbox: the field holds one of the values
                query.filter(values.size() == 1 ? QueryBuilders.termQuery(field, values.get(0)) : QueryBuilders.termsQuery(field, (Collection<?>) values));
        }
    }

    private static SearchSourceBuilder page(SearchModel searchModel, QueryBuilder query, List<String> fields) {
        int pageNo = searchModel.getPageNo() == null || searchModel.getPageNo() < 1 ? 1 : searchModel.getPageNo();
        int pageSize = searchModel.getPageSize() == null ? 10 : searchModel.getPageSize();
        SearchSourceBuilder source = new SearchSourceBuilder().query(query).from((pageNo - 1) * pageSize).size(pageSize).trackTotalHits(true);
        if (fields != null && !fields.isEmpty()) {
            source.fetchSource(fields.toArray(new String[0]), null);
        }
        SearchSort sort = searchModel.getSort();
        if (sort != null) {
            List<SearchSort> sorts = isEmpty(sort.getSearchSort()) ? List.of(sort) : sort.getSearchSort();
            for (SearchSort s : sorts) {
                if (StringUtils.isNotBlank(s.getFieldName())) {
                    source.sort(s.getFieldName(), "0".equals(s.getSort()) ? SortOrder.ASC : SortOrder.DESC);
                }
            }
        }
        return source;
    }

    private static SearchSourceBuilder count(QueryBuilder query) {
        return new SearchSourceBuilder().query(query).size(0).trackTotalHits(true);
    }

    private static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
