/* Stand-in for the host framework that loads this connector: the bank parameters set for the bank, else their defaults. */
package kd.ebg.receipt.common.framework.context;

import java.util.Map;

import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class RequestContextUtils {
    private static volatile Map<String, String> parameters = Map.of();

    /** Keeps each parameter the bank's property config declares: the value set, else its default. */
    public static void setBankParameters(BankPropertyConfig config, Map<String, String> values) {
        parameters = BankLoginConfigUtil.getValues(config.getPropertyConfigItems(), values);
    }

    public static String getBankParameterValue(String key) {
        return parameters.get(key);
    }
}
