/* Stand-in for the host framework that loads this connector: the type of every service a bank lists. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
