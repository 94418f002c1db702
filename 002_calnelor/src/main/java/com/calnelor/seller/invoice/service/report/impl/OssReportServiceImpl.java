/*
 * Moves report data between object storage and local disk. init builds a storage client from the
 * configured protocol, endpoint and credentials once injection is done, and downloadToLocal and
 * uploadReportJsonData use that client. downloadAccountantFile goes through OssUtil instead. Both
 * downloads write to the path produced by localFile.
 */
package com.calnelor.seller.invoice.service.report.impl;

import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.GetObjectRequest;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PutObjectRequest;
import com.calnelor.phoenix.file.utils.CommonTools;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.service.report.OssReportService;
import com.calnelor.seller.invoice.utils.DateTools;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.UUID;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class OssReportServiceImpl implements OssReportService {

  private static final Logger logger = LoggerFactory.getLogger(OssReportServiceImpl.class);

  @Autowired
  private OssUtil ossUtil;

  private OSSClient ossClient;

  @Value("${phoenix.oss.access-id}")
  private String accessId;

  @Value("${phoenix.oss.access-key}")
  private String accessKey;

  @Value("${phoenix.oss.protocol}")
  private String protocol;

  @Value("${phoenix.oss.oss-endpoint}")
  private String ossEndpoint;

  @Value("${phoenix.oss.bucket-name}")
  private String bucketName;

  @PostConstruct
  public void init() {
    ossClient = new OSSClient(protocol + "://" + ossEndpoint, accessId, accessKey);
  }

  @Override
  public String downloadToLocal(String key, Long sellerGroupId) {
    // The file ends up at the returned path, which callers read afterwards.
    String localPath = localFile(sellerGroupId);
    GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName, key);
    ossClient.getObject(getObjectRequest,new File(localPath));
    return localPath;
  }

  @Override
  public String downloadAccountantFile(String key, Long sellerGroupId) {
    String fileName = localFile(sellerGroupId);
    ossUtil.downLoadToLocalPath(key,fileName);
    return fileName;
  }

  private String localFile(Long sellerGroupId) {
    // The path is output/report/ followed by today's date and the seller group id with no
    // separator, so two downloads for the same seller on the same day share one path and the later
    // one overwrites the earlier.
    String fileName = CommonTools.format("output/{}/{}{}", new Object[]{"report", DateTools.today(), sellerGroupId});
    File localFile = new File(fileName);
    // Creates output/report when it is missing, and ignores the boolean result of mkdirs.
    if (!localFile.getParentFile().exists()) {
      localFile.getParentFile().mkdirs();
    }
    return fileName;
  }

  @Override
  public String uploadReportJsonData(String importJsonData) throws Exception {
    // The content length is the UTF-8 byte count, not the character count, so multi-byte text is
    // sized correctly.
    byte[] bytes = importJsonData.getBytes("UTF-8");
    ObjectMetadata meta = new ObjectMetadata();
    meta.setContentLength(bytes.length);
    // A random UUID under a fixed prefix gives each upload its own object, and the caller keeps
    // the returned key to find it again.
    String key = "tmp/seller/report/" + UUID.randomUUID();
    ByteArrayInputStream in = new ByteArrayInputStream(bytes);
    PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, key, in, meta);
    ossClient.putObject(putObjectRequest);
    return key;
  }
}
