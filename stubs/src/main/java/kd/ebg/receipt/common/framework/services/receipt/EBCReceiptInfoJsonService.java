/* Stand-in for the host framework that loads this connector: the receipt-info service, unused by this connector's jobs. */
package kd.ebg.receipt.common.framework.services.receipt;

public class EBCReceiptInfoJsonService {
}
