/*
 * Looks up the e-mail addresses registered for a tax number within a group by calling the CASM
 * service, splitting each record's comma-separated email field into single addresses. Results are
 * cached per group and tax number, and the remote lookup is retried on failure.
 */
package com.calnelor.seller.invoice.infrastructure.cache;

import com.calnelor.phoenix.casm.model.MsCasMsg;
import com.calnelor.phoenix.casm.model.MsListCasByTaxNosRequest;
import com.calnelor.phoenix.casm.model.MsListCasByTaxNosResult;
import com.calnelor.seller.invoice.client.CasmClient;
import com.calnelor.seller.invoice.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.retry.annotation.Backoff;
import org.springframework.retry.annotation.Retryable;
import org.springframework.stereotype.Service;

@Service
public class InvoiceMailSender {

  private static final Logger log = LoggerFactory.getLogger(InvoiceMailSender.class);

  @Value("${invoice.mail.single.templateNo:SINGLE_MAIL_TEMP}")
  private String monthlyTemplateNo;

  private static final String CAMS_CACHE_KEY = "CAMS_CACHE_KEY";

  @Autowired CasmClient casmClient;

  /**
   * The cache key joins both arguments, e.g. groupId 7 and taxNo T1 give cams_7_T1; whatever list
   * is returned, including an empty one, is stored under that key, so later calls skip the remote
   * lookup. Any exception triggers a retry after a 500 ms delay, up to Spring Retry's default of
   * three attempts.
   */
  @Cacheable(cacheNames = CAMS_CACHE_KEY, key = "'cams_'+ #groupId + '_'+ #taxNo")
  @Retryable(value = Exception.class, backoff = @Backoff(delay = 500))
  public List<String> getMailFromCasm(Long groupId, String taxNo) {
    List<String> mails = new ArrayList<>();
    List<String> taxNos = new ArrayList<>();

    // An empty tax number skips the remote call and returns the empty list.
    if (StringUtils.isNotEmpty(taxNo)) {
      taxNos.add(taxNo);
      MsListCasByTaxNosRequest data = new MsListCasByTaxNosRequest();
      data.setTaxNos(taxNos);
      data.setGroupid(groupId);

      log.info(
          "@casmClient.listCasByTaxNos service call start. request : "
              + StringUtils.describeBean(data));
      MsListCasByTaxNosResult nosResult = casmClient.listCasByTaxNos(data);

      List<MsCasMsg> cass = nosResult.getResult();
      if (!CollectionUtils.isEmpty(cass)) {
        log.info(
            "@casmClient.listCasByTaxNos, response: " + StringUtils.describeBean(nosResult));
        cass.stream()
            .forEach(
                cas -> {
                  if (!StringUtils.isEmpty(cas.getEmail())) {
                    String emails = cas.getEmail();
                    // A value holding two addresses separated by a comma adds two entries; empty
                    // pieces are dropped, and duplicates across records are kept in order.
                    for (String email : StringUtils.split(emails, ",")) {
                      if (StringUtils.isNotEmpty(email)) {
                        mails.add(email);
                      }
                    }
                  }
                });
      } else {
        log.warn(
            "@casmClient.listCasByTaxNos no data found, request: "
                + StringUtils.describeBean(data));
      }
    }
    return mails;
  }
}
