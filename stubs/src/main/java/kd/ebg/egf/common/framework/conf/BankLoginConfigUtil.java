/* Stand-in for the host framework that loads this connector: builds BankLoginConfig entries. */
package kd.ebg.egf.common.framework.conf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getBankLoginConfig(String key, String name) {
        return getBankLoginConfig(key, name, null);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue) {
        return new BankLoginConfig(key, defaultValue, null, null);
    }

    /** The three flags mark the entry as password, read-only and nullable, as set2password, set2ReadOnly and set2Nullable do. */
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
            List<MultiLangEnumBridge> labels, List<String> values, String defaultValue,
            boolean password, boolean readOnly, boolean nullable) {
        BankLoginConfig config = new BankLoginConfig(key, defaultValue, labels.stream().map(MultiLangEnumBridge::getDescription).collect(Collectors.toList()), values);
        if (password) config.set2password();
        if (readOnly) config.set2ReadOnly();
        if (nullable) config.set2Nullable();
        return config;
    }

    /** Each entry's value: the one given, else the entry's default. */
    public static Map<String, String> getValues(List<BankLoginConfig> entries, Map<String, String> values) {
        Map<String, String> result = new HashMap<>();
        for (BankLoginConfig entry : entries) {
            result.put(entry.getKey(), values.getOrDefault(entry.getKey(), entry.getDefaultValue()));
        }
        return result;
    }
}
