package com.calnelor.seller.invoice.service.report;

/**
 * OSS Service
 */
public interface OssReportService {

    /**
     * download string to local File<br/>
     * <li>{@link String} ossKey  oss 的key
     * <li>{@link Long} importReportDataId importReportDataId
     * @return
     */
    String  downloadToLocal(final String ossKey, final Long importReportDataId);

    /**
     * download file base on the given ossKey and groupId
     * @param ossKey
     * @param groupId
     */
    String  downloadAccountantFile(final String ossKey, final Long groupId);

    /**
     * This may throw any exception, and CustomReportDataInterfaceManager turns it into a failed
     * Response.
     */
    String  uploadReportJsonData(String importJsonData) throws Exception;

}
