/* Stand-in for the host framework that loads this connector: base of the task services. */
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
