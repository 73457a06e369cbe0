/* Stand-in for the host framework that loads this connector: one bank login field, receipt option or bank parameter. */
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

public class BankLoginConfig {
    private final String key;
    private final String defaultValue;
    private final List<String> labels;
    private final List<String> values;
    private boolean password;
    private boolean readOnly;
    private boolean nullable;

    public BankLoginConfig(String key, String defaultValue, List<String> labels, List<String> values) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.labels = labels;
        this.values = values;
    }

    public BankLoginConfig set2password() {
        password = true;
        return this;
    }

    public BankLoginConfig set2ReadOnly() {
        readOnly = true;
        return this;
    }

    public BankLoginConfig set2Nullable() {
        nullable = true;
        return this;
    }

    public String getKey() { return key; }
    public String getDefaultValue() { return defaultValue; }
    public List<String> getLabels() { return labels; }
    public List<String> getValues() { return values; }
    public boolean isPassword() { return password; }
    public boolean isReadOnly() { return readOnly; }
    public boolean isNullable() { return nullable; }
}
