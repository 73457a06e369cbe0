/*
 * Labels of the receipt options that CmbcMetaDataImpl offers in getBankLoginReceiptBaseConfig:
 * the print states of print_state and the minute choices of download_interval.
 */
package kd.ebg.receipt.banks.cmbc.dc.constants;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * Each constant pairs a Chinese default text with a resource key of the form CmbcDcConstants_N and
 * the module's project name; the keys run from 0 to 10 in field order, so a new label would take
 * CmbcDcConstants_11.
 */
public class CmbcDcConstants {
    /**
     * Labels for all receipts, printed receipts and unprinted receipts, in that order.
     */
    public static final MultiLangEnumBridge PRINT_STATE_ALL_NAME = new MultiLangEnumBridge("全部", "CmbcDcConstants_0", "ebg-receipt-banks-cmbc-dc");
    public static final MultiLangEnumBridge PRINT_STATE_PRINTED_NAME = new MultiLangEnumBridge("已打印", "CmbcDcConstants_1", "ebg-receipt-banks-cmbc-dc");
    public static final MultiLangEnumBridge PRINT_STATE_NOT_PRINTED_NAME = new MultiLangEnumBridge("未打印", "CmbcDcConstants_2", "ebg-receipt-banks-cmbc-dc");
    /**
     * Name and description of the download interval option; the description gives the interval as
     * minutes between two receipt downloads and calls no waiting the standard.
     */
    public static final MultiLangEnumBridge DOWNLOAD_INTERVAL_NAME = new MultiLangEnumBridge("下载间隔", "CmbcDcConstants_3", "ebg-receipt-banks-cmbc-dc");
    public static final MultiLangEnumBridge DOWNLOAD_INTERVAL_DESC = new MultiLangEnumBridge("两次回单下载之间间隔的分钟数，标准为不间隔。", "CmbcDcConstants_4", "ebg-receipt-banks-cmbc-dc");
    /**
     * Labels the no-wait choice that the description above calls standard; the five labels after
     * it read 10, 15, 20, 25 and 30 minutes.
     */
    public static final MultiLangEnumBridge STANDARD_NAME = new MultiLangEnumBridge("标准", "CmbcDcConstants_5", "ebg-receipt-banks-cmbc-dc");
    public static final MultiLangEnumBridge TEN_MIN_NAME = new MultiLangEnumBridge("10分钟", "CmbcDcConstants_6", "ebg-receipt-banks-cmbc-dc");
    public static final MultiLangEnumBridge FIFTEEN_MIN_NAME = new MultiLangEnumBridge("15分钟", "CmbcDcConstants_7", "ebg-receipt-banks-cmbc-dc");
    public static final MultiLangEnumBridge TWENTY_MIN_NAME = new MultiLangEnumBridge("20分钟", "CmbcDcConstants_8", "ebg-receipt-banks-cmbc-dc");
    public static final MultiLangEnumBridge TWENTY_FIVE_MIN_NAME = new MultiLangEnumBridge("25分钟", "CmbcDcConstants_9", "ebg-receipt-banks-cmbc-dc");
    public static final MultiLangEnumBridge THIRTY_MIN_NAME = new MultiLangEnumBridge("30分钟", "CmbcDcConstants_10", "ebg-receipt-banks-cmbc-dc");
}
