/*
 * Stand-in for the host framework that loads this connector: keeps each bank login's values and
 * builds a connector's config class from them, filling each String field from the value stored
 * under the field's name.
 */
package kd.ebg.receipt.common.framework.receipt.util;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();
    private final Map<String, Map<String, String>> bankLogins = new ConcurrentHashMap<>();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    /** Stores a bank login's value for each entry: the one given, else the entry's default. */
    public void putBankLogin(String bankLoginId, List<BankLoginConfig> entries, Map<String, String> values) {
        bankLogins.put(bankLoginId, BankLoginConfigUtil.getValues(entries, values));
    }

    public String getValue(String bankLoginId, String key) {
        return bankLogins.getOrDefault(bankLoginId, Map.of()).get(key);
    }

    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        try {
            T config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    field.set(config, getValue(bankLoginId, field.getName()));
                }
            }
            return config;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
