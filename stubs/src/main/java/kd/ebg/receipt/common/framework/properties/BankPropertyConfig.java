/* Stand-in for the host framework that loads this connector: a bank's parameters, each with key, labels, values and a default. */
package kd.ebg.receipt.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public abstract class BankPropertyConfig {
    public abstract List<BankLoginConfig> getPropertyConfigItems();
}
