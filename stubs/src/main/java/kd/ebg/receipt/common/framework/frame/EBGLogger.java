/* Stand-in for the host framework that loads this connector: a logger with {} placeholders, on standard error. */
package kd.ebg.receipt.common.framework.frame;

public class EBGLogger {
    private static final EBGLogger INSTANCE = new EBGLogger("");
    private final String name;

    private EBGLogger(String name) {
        this.name = name;
    }

    public static EBGLogger getInstance() {
        return INSTANCE;
    }

    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(type.getSimpleName());
    }

    public void info(String msg, Object... args) {
        log("INFO", msg, args);
    }

    public void error(String msg, Object... args) {
        log("ERROR", msg, args);
    }

    private void log(String level, String msg, Object[] args) {
        StringBuilder text = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            int at = text.indexOf("{}");
            if (at >= 0) {
                text.replace(at, at + 2, String.valueOf(arg));
            }
        }
        System.err.println(level + " " + name + " - " + text);
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            ((Throwable) args[args.length - 1]).printStackTrace();
        }
    }
}
