/*
 * Writes a string to a local file in a per-day directory, uploads that file through ossUtil and
 * returns a download URL for the stored key. The local file is deleted after the upload and again
 * in finally. Any exception thrown while writing or uploading is logged and returns null, while an
 * IOException from closing the stream reaches the caller.
 */
package com.calnelor.seller.invoice.service.tools;

import com.calnelor.phoenix.oss.Module;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.seller.invoice.util.ConstantUtils;
import com.calnelor.seller.invoice.util.DateTools;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OssTools {
    

    private static final Logger logger = LoggerFactory.getLogger(OssTools.class);

    @Autowired
    private OssUtil ossUtil;



    public String putFile(String data) throws IOException {

        //拼接路径
        String filePath = ConstantUtils.SALES_SPLIT_REQUEST_DATA_PATH+"/"+DateTools.day()+"/"+ UUID.randomUUID().toString();

        OutputStream out = null;
        File localFile = null;
        OutputStreamWriter writer = null;
        BufferedWriter bw = null;
        try {
            // 上传到oss/minol
            localFile = new File(filePath);
            // The parent directory is created when missing, for example on the first call with a
            // new day value.
            if(!localFile.getParentFile().exists()){
                localFile.getParentFile().mkdirs();
            }

            out = new FileOutputStream(localFile);
            writer = new OutputStreamWriter(out);
            bw = new BufferedWriter(writer);
            bw.write(data);
            // Flushing pushes the written text to the file before ossUtil reads it from filePath.
            bw.flush();

            String key = ossUtil.uploadFileInternal(filePath, Module.SELLER, true);
            FileUtils.deleteQuietly(localFile);

            return ossUtil.fileKeyToDownloadUrlViaPlatform(key);

        } catch (Exception e) {
            logger.error("上传oos/minol 出现异常", e);
            // Callers get null instead of an exception when writing or uploading fails.
            return null;
        } finally {
            // This runs on both success and failure, so the file is also removed when the upload
            // throws before the delete above.
            if (out != null) {
                out.close();
            }
            if (localFile != null) {
                localFile.delete();
            }
        }
    }

}
