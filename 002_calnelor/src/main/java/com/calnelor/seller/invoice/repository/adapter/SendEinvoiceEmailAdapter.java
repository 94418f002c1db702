/*
 * Sends an electronic-invoice notice by email: each given address becomes a recipient mailbox, and
 * a message with fixed sender, subject and body text is handed to the injected email client's
 * async-send call, whose response is returned unchanged.
 */
package com.calnelor.seller.invoice.repository.adapter;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.message.client.model.Email;
import com.calnelor.phoenix.message.client.model.Mailbox;
import com.calnelor.xplatframework.model.Response;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SendEinvoiceEmailAdapter {
    @Autowired
    private SendEmailAdapter emailApi;

    private static final Logger LOGGER = LoggerFactory.getLogger(SendEinvoiceEmailAdapter.class);

    public Response sendEinvoiceEmail(List<String> emails) {
        Email email = new Email();
        List<Mailbox> mailList = Lists.newArrayList();
        // Addresses are used as given and in list order; an empty list produces a message with no
        // recipients.
        emails.stream().forEach(emailAdd -> {
            Mailbox mailbox = new Mailbox();
            mailbox.setAddress(emailAdd);
            mailList.add(mailbox);
        });
        email.setTo(mailList);
        List<Mailbox> ccList = Lists.newArrayList();
        email.setFrom("XXXX");
        email.setSubject("票易通：PDF电子发票");
        email.setText("尊敬的，先生/女生：您的电子发票在附件中，请注意查收！如有问题，请致电：");
        Response response =   emailApi.emailAsyncSendPost(email);
        return response;
    }
}
