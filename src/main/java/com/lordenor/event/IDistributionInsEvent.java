/*
 * Declares one no-argument callback, AlterAuditDialog, for implementers to handle.
 */
package com.lordenor.event;

public interface IDistributionInsEvent {
    void AlterAuditDialog();
}
