/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.transaction.TransactionService:
 * runs a task once the current transaction has committed, or at once when no transaction is open.
 */
package com.calnelor.xplatframework.transaction;

import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class TransactionService {
    public void afterTransactionCommit(Runnable task) {
        if (TransactionSynchronizationManager.isSynchronizationActive()) {
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCommit() {
                    task.run();
                }
            });
        } else {
            task.run();
        }
    }
}
