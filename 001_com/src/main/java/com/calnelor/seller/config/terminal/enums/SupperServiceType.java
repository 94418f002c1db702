/*
 * Lists the service codes a terminal can support and maps between the code strings and the
 * constants. fromCode matches case-insensitively, and getMakeOutType gives the two codes used for
 * issuing and printing.
 */
package com.calnelor.seller.config.terminal.enums;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

public enum SupperServiceType {
	PRINT("print"),
	MAKE("make"),
	ORIGINACCOUNT("originAccount"),
	ASSISTANT("assistant");

	private String code;

	SupperServiceType(String code) {
		this.code = code;
	}

	/**
	 * Ignores case, so "PRINT" and "print" both give PRINT; a null or unknown code gives null
	 * rather than throwing.
	 */
	public static SupperServiceType fromCode(String code) {
		Optional<SupperServiceType> result = Arrays.stream(SupperServiceType.values()).filter(e -> StringUtils.equalsIgnoreCase(e.getCode(), code)).findFirst();

		return result.orElse(null);
	}

	/**
	 * Builds a new list on each call, so a caller can change it without affecting later calls.
	 */
	public static List<String> getMakeOutType(){
		List<String> makeOutList = Lists.newArrayList();
		makeOutList.add(PRINT.getCode());
		makeOutList.add(MAKE.getCode());
        return makeOutList;
	}

	public String code() {
		return code;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Returns the code, so string concatenation shows "originAccount" rather than ORIGINACCOUNT.
	 */
	@Override
	public String toString() {
		return code;
	}
}
