package com.calnelor.seller.config.util.mail;

import lombok.Data;

/**
 * An attachment of a mail: the name it is shown under and the URL of the file.
 */
@Data
public class MsAttachment {

    private String displayName;

    private String fileUrl;
}
