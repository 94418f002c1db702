/*
 * Stand-in for the download side of the maker's file storage: serves the files of LocalOssStore at the
 * links that OssUtil gives (GET /oss/files/{key}).
 */
package com.calnelor.phoenix.oss;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.UriUtils;

import javax.servlet.http.HttpServletRequest;
import java.io.File;
import java.nio.charset.StandardCharsets;

@ResponseBody
@RequestMapping(OssFileController.PATH)
public class OssFileController {
    static final String PATH = "/oss/files";

    @GetMapping("/**")
    public ResponseEntity<Resource> download(HttpServletRequest request) {
        String key = UriUtils.decode(request.getRequestURI().substring(request.getContextPath().length() + PATH.length() + 1), StandardCharsets.UTF_8);
        File file;
        try {
            file = LocalOssStore.fileOf(key);
        } catch (IllegalArgumentException e) {
            return ResponseEntity.badRequest().build();
        }
        if (!file.isFile()) {
            return ResponseEntity.notFound().build();
        }
        return ResponseEntity.ok()
                .contentType(MediaTypeFactory.getMediaType(file.getName()).orElse(MediaType.APPLICATION_OCTET_STREAM))
                .header(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename*=UTF-8''" + UriUtils.encode(file.getName(), StandardCharsets.UTF_8))
                .body(new FileSystemResource(file));
    }
}
