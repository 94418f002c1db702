/*
 * Rewrites search filter groups in place before a search runs. Date fields become ranges, ext date
 * fields become formatted strings, and device and terminal numbers become lists of internal
 * identifiers. The device and terminal lookups go to RedNotificationApiProxy and
 * LocalConfigMetadataCacheManager, and their results are cached by Spring under the two cache
 * names held in the constants. handlerDateTimeField is the entry point. getDeviceUnlist and
 * getTerminalUnList are public lookups that it calls, and getDeviceNoByDeviceUn is a separate
 * reverse lookup.
 */
package com.calnelor.seller.invoice.helper.manager;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.constant.enums.DateFormatType;
import com.calnelor.seller.invoice.models.redNotificationModel.RestDeviceInfo;
import com.calnelor.seller.invoice.models.redNotificationModel.RestQueryDeviceRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RestQueryDeviceResponse;
import com.calnelor.seller.invoice.service.proxy.RedNotificationApiProxy;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.SearchDateUtils;
import com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model.DeviceQueryInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class CommonManager {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Filters on these two names carry epoch numbers that are turned into a date range. They are
     * handled before any of the ext, device or terminal branches.
     */
    private Set<String> dateTimeField = ImmutableSet.of("createTime", "updateTime");

    /**
     * Field type codes that mark an ext field as a date. Only these get their first two values
     * formatted with the pattern that DateFormatType returns for the code.
     */
    private static final String[] TIME_FIELD_TYPE = {"d", "m", "t"};

    /**
     * Cache name shared by getDeviceUnlist and getDeviceNoByDeviceUn. The second adds its method
     * name to the key so its String entries stay apart from the list entries, which are keyed by
     * the argument alone.
     */
    private static final String GET_DEVICEUN_KEY = "GET_DEVICEUN_KEY";
    private static final String GET_TERMINAL_KEY = "GET_TERMINAL_KEY";

    private final RedNotificationApiProxy redNotificationApiProxy;

    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    public CommonManager(RedNotificationApiProxy redNotificationApiProxy, LocalConfigMetadataCacheManager localConfigMetadataCacheManager) {
        this.redNotificationApiProxy = redNotificationApiProxy;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
    }

    /**
     * Mutates every filter in every group; nothing is returned. Each filter takes the first branch
     * whose name test matches, so a name containing both "ext" and "deviceNo" is handled only as
     * an ext field.
     */
    public void handlerDateTimeField(List<List<SearchFilter>> searchGroups){
        searchGroups.forEach(searchFilters -> searchFilters.forEach(searchFilter -> {
            if (dateTimeField.contains(searchFilter.getFieldName())){
                List<Long> fileValues = new ArrayList<>(searchFilter.getValue().size());
                // Each value goes through toString and Long.parseLong, so one non-numeric value
                // throws NumberFormatException out of the whole method.
                List<Long> collect = searchFilter.getValue().stream().map(date -> Long.parseLong(date.toString())).collect(Collectors.toList());
                SearchFilter dateRangeFilter = SearchDateUtils.initDateRange(collect);
                searchFilter.setValue(dateRangeFilter.getValue());
            } else {
                // Only ext names that contain '#' are rewritten; other ext names are left exactly
                // as they came in.
                if (searchFilter.getFieldName().contains("ext")) {
                    if (searchFilter.getFieldName().contains("#")){
                        // The name becomes the part after the first '#', so "ext#issueDate"
                        // becomes "issueDate", and in "a#b#c" only "b" is kept.
                        String[] fields = searchFilter.getFieldName().split("#");
                        String field = fields[1];
                        searchFilter.setFieldName(field);
                        if (searchFilter.getFieldType() != null  &&  Arrays.asList(TIME_FIELD_TYPE).contains(searchFilter.getFieldType())) {
                            String format = DateFormatType.getFormat(searchFilter.getFieldType());
                            if (format != null) {
                                SimpleDateFormat sdf = new SimpleDateFormat(format);
                                // These two reads sit outside the try, so a date-typed ext filter
                                // must carry at least two values.
                                String start = String.valueOf(searchFilter.getValue().get(0));
                                String end = String.valueOf(searchFilter.getValue().get(1));
                                String date1;
                                String date2;
                                // Values are treated as epoch milliseconds, so 0 and 86400000
                                // become the first two days of 1970 in the JVM's default time
                                // zone. A value that will not parse is logged and the original
                                // values stay in place.
                                try {
                                    long t1 = Long.parseLong(start);
                                    date1 = sdf.format(Long.valueOf(start));
                                    date2 = sdf.format(Long.valueOf(end));
                                    searchFilter.setValue(Lists.newArrayList(date1, date2));
                                } catch (Exception e) {
                                    logger.warn("转换字段出现 特殊情况,filedName:{},value:{}", field, searchFilter.getValue());
                                }
                            }
                        } else {
                            if (Operator.radio.equals(searchFilter.getFieldQueryType())
                                    || Operator.checkbox.equals(searchFilter.getFieldQueryType())
                            ) {
                                // The literal string "null" sent for a radio or checkbox choice is
                                // turned into an empty string; all other values are kept.
                                searchFilter.setValue(searchFilter.getValue().stream().map(r -> "null".equals(r) ? "" : r).collect(Collectors.toList()));
                            }
                        }
                    }
                } else if (searchFilter.getFieldName().contains("deviceNo")) {
                    // The filter is renamed and its first value is used as the device number to
                    // look up; an empty value leaves the filter renamed but otherwise unchanged.
                    searchFilter.setFieldName("deviceUn");
                    String value = String.valueOf(searchFilter.getValue().get(0));
                    if (!CommonTools.isEmpty(value)) {
                        List<String> deviceUnlist = this.getDeviceUnlist(value);
                        if (deviceUnlist.isEmpty()) {
                            // Ensures the filter never ends up with an empty value list when
                            // nothing matches. This add relies on getDeviceUnlist returning a
                            // mutable list.
                            deviceUnlist.add("-1");
                        }
                        searchFilter.setValue(deviceUnlist);
                        // The list of identifiers is matched as a checkbox, that is as a set of
                        // values, instead of the single number typed in.
                        searchFilter.setFieldQueryType(Operator.checkbox);
                    }
                } else if (searchFilter.getFieldName().contains("terminalNo")) {
                    // Same pattern as the device branch, using the terminal lookup instead.
                    searchFilter.setFieldName("terminalUn");
                    String value = String.valueOf(searchFilter.getValue().get(0));
                    if (!CommonTools.isEmpty(value)) {
                        List<String> terminalUnList = this.getTerminalUnList(value);
                        if (CollectionUtils.isEmpty(terminalUnList)) {
                            terminalUnList.add("-1");
                        }
                        searchFilter.setValue(terminalUnList);
                        searchFilter.setFieldQueryType(Operator.checkbox);
                    }
                } else if (searchFilter.getFieldName().contains("virtualFlag")) {
                    // An empty or null value list is replaced by a single empty string so the
                    // filter still carries one value.
                    if(CollectionUtils.isEmpty(searchFilter.getValue())){
                        searchFilter.setValue(Collections.singletonList(""));
                    }
                }
            }
        }));
    }


    /**
     * Builds a terminal query for the number with the user, online and inventory options all
     * switched off. It returns the terminalUn of each match, in the order the cache manager lists
     * them.
     */
    @Cacheable(cacheNames = GET_TERMINAL_KEY)
    public List<String> getTerminalUnList(String terminalNo){
        MsQueryTerminalRequest request = new MsQueryTerminalRequest();
        request.setTerminalNo(terminalNo);
        request.setLimitByUser(false);
        request.setQueryOnline(false);
        request.setQueryInventory(false);
        List<MsTerminalQueryResponseInfo> terminalInfoList = localConfigMetadataCacheManager.getTerminalInfoList(request);
        if(CollectionUtils.isEmpty(terminalInfoList)){
            // Returns a new mutable list rather than an immutable empty one, because
            // handlerDateTimeField may add "-1" to it.
            return Lists.newArrayList();
        }
        return terminalInfoList.stream().map(MsTerminalQueryResponseInfo::getTerminalUn).collect(Collectors.toList());
    }


    @Cacheable(cacheNames = GET_DEVICEUN_KEY)
    public List<String> getDeviceUnlist(String deviceNo) {
        // Starts as a mutable list, so an empty result can still be extended by the caller.
        List<String> results = Lists.newArrayList();
        RestQueryDeviceRequest deviceRequest = new RestQueryDeviceRequest();
        DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
        deviceQueryInfo.setDeviceNo(deviceNo);
        deviceRequest.setQueryInfo(deviceQueryInfo);
        RestQueryDeviceResponse restQueryDeviceResponse = redNotificationApiProxy.deviceQueryPost(deviceRequest);
        // A null response, a null result or an empty device list all give the empty list instead
        // of an error.
        if (restQueryDeviceResponse != null
                && restQueryDeviceResponse.getResult() != null
                && !CommonTools.isEmpty(restQueryDeviceResponse.getResult().getDevices())
        ) {
            for (RestDeviceInfo deviceInfo : restQueryDeviceResponse.getResult().getDevices()) {
                results.add(deviceInfo.getDeviceUn());
            }
        }
        return results;
    }

    /**
     * The key is the method name, a colon and the deviceUn, so "U1" is stored as
     * "getDeviceNoByDeviceUn:U1".
     */
    @Cacheable(cacheNames = GET_DEVICEUN_KEY, key = "#root.methodName + ':' + #p0")
    public String getDeviceNoByDeviceUn(String deviceUn) {
        RestQueryDeviceRequest deviceRequest = new RestQueryDeviceRequest();
        DeviceQueryInfo deviceQueryInfo = new DeviceQueryInfo();
        deviceQueryInfo.setDeviceUns(Lists.newArrayList(deviceUn));
        deviceRequest.setQueryInfo(deviceQueryInfo);
        RestQueryDeviceResponse restQueryDeviceResponse = redNotificationApiProxy.deviceQueryPost(deviceRequest);
        if (restQueryDeviceResponse != null
                && restQueryDeviceResponse.getResult() != null
                && !CommonTools.isEmpty(restQueryDeviceResponse.getResult().getDevices())
        ) {
            // Only the first device returned is used; "" is returned when the response, its result
            // or its device list is missing or empty.
            for(RestDeviceInfo deviceInfo:restQueryDeviceResponse.getResult().getDevices()){
                return deviceInfo.getDeviceNo();
            }
        }
        return "";
    }
}
