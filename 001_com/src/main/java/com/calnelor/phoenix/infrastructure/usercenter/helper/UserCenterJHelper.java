package com.calnelor.phoenix.infrastructure.usercenter.helper;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Helpers for the user center's replies.
 */
public final class UserCenterJHelper {

    private UserCenterJHelper() {
    }

    /**
     * The ancestor chain of an organisation, root first: the ids in parentIds, whatever separates
     * them (for example "1#5#9#" gives [1, 5, 9]). Blank gives an empty list.
     */
    public static List<Long> splitParentIds(String parentIds) {
        if (StringUtils.isBlank(parentIds)) {
            return new java.util.ArrayList<>();
        }
        return Arrays.stream(parentIds.split("[^0-9]+"))
                .filter(StringUtils::isNotBlank)
                .map(Long::valueOf)
                .collect(Collectors.toList());
    }
}
