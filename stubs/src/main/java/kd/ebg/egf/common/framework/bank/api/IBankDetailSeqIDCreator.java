/* Stand-in for the host framework that loads this connector: a sequence-ID creator type. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
