/*
 * Lists four authentication methods, each keyed by a camel-case string code. getValue and getType
 * return the same code, and desc holds a Chinese label. The combined method has its own code
 * string rather than one built from the two it joins.
 */
package com.calnelor.unifiedPortal.contract.constant.enums;

import com.calnelor.seller.config.core.enums.ValueEnum;

public enum AuthType implements ValueEnum<String> {
        TAXDEVICE("taxDevice","税盘"),
        BUSINESSLICENSE("businessLicense","营业执照"),
        ALLELECTRONIC("allElectronic","全电"),
        BUSINESSLICENSEALLELECTRONIC("businessLicenseAllElectronic","营业执照+全电"),
        ;

        public final String type;
        public final String desc;

        @Override
        public String getValue() {
            return type;
        }

        AuthType(String type, String desc) {
            this.type = type;
            this.desc = desc;
        }

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }
    }
