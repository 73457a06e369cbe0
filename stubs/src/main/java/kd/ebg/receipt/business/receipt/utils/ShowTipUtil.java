/* Stand-in for the host framework that loads this connector: the message shown for a bank error. */
package kd.ebg.receipt.business.receipt.utils;

public class ShowTipUtil {
    public static String getResponseErrorTips(String code, String msg) {
        return "银行返回错误：[" + code + "] " + msg;
    }
}
