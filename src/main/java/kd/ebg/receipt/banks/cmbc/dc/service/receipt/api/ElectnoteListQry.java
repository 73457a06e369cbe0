/*
 * Queries one page of the bank's receipt file list for an account and a single date and turns the
 * reply into CmbcFileInfo entries keyed by innerNo. pack reads the account, the transaction date
 * and the integer pageNo from the request. packRequestXml builds a GB2312-encoded CMBC XML message
 * with credentials from the bank login's CMBCDCCommConfig, a fresh insId and a page size of 10.
 * parse delegates to parseResponse, which reads the GBK reply and collects the file entries. On a
 * non-zero status code it throws on the first page and returns an empty map on later pages, so the
 * caller's paging stops.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt.api;

import com.google.common.collect.Maps;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.cmbc.dc.service.CMBCDCCommConfig;
import kd.ebg.receipt.banks.cmbc.dc.service.receipt.info.CmbcFileInfo;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.utils.ShowTipUtil;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * 新版回单文件列表查询
 */
public class ElectnoteListQry extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ElectnoteListQry.class);

    @Override
    public String pack(BankReceiptRequest request) {
        /**
         * 初始化 账户/日期/数据包
         */
        String accNo = request.getAccNo();
        String beginDate = request.getTransDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        Map<String, Object> paramsMap = request.getParamsMap();
        // pageNo must be stored as an Integer: any other type fails this cast with a
        // ClassCastException, and a missing key fails unboxing with a NullPointerException.
        int pageNo = (int) paramsMap.get("pageNo");

        return packRequestXml(accNo, beginDate, pageNo);
    }

    private String packRequestXml(String saAcctNo, String date, Integer pageNo) {
        String bankLogin = EBContext.getContext().getBankLoginID();
        CMBCDCCommConfig config = EBConfigBuilder.getInstance().
                buildConfig(CMBCDCCommConfig.class, bankLogin);
        String clientId = config.getClientId();
        String userId = config.getUserId();
        String userPswd = config.getUserPswd();
        String insId = Sequence.genSequence();
        String printState = "";
        String pageSize = "10";
        // Maps the configured print_state onto the bank's code: ALL gives 0, PRINT gives 1, and
        // every other value gives 2.
        if (config.getPrint_state().equals("ALL"))
            printState = "0";
        else if (config.getPrint_state().equals("PRINT"))
            printState = "1";
        else {
            printState = "2";
        }

        Element root = JDomExtUtils.createRoot("CMBC");

        root.setAttribute("header", "100");
        root.setAttribute("version", "100");
        root.setAttribute("security", "none");
        root.setAttribute("lang", "chs");
        root.setAttribute("trnCode", getBizCode());

        Element header = JDomUtils.addChild(root, "requestHeader");
        String dtClient = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyy-MM-dd HH:mm:ss"));
        JDomUtils.addChild(header, "dtClient", dtClient);
        JDomUtils.addChild(header, "clientId", clientId);
        JDomUtils.addChild(header, "userId", userId);
        JDomUtils.addChild(header, "userPswd", userPswd);
        JDomUtils.addChild(header, "language", "chs");
        JDomUtils.addChild(header, "appId", "nsbdes");
        JDomUtils.addChild(header, "appVer", "203");

        Element body = JDomUtils.addChild(root, "xDataBody");
        JDomUtils.addChild(body, "insId", insId);
        JDomUtils.addChild(body, "saAcctNo", saAcctNo);
        // Start and end dates are the same, so each query covers exactly the one transaction date
        // of the request.
        JDomUtils.addChild(body, "qryStartDate", date);
        JDomUtils.addChild(body, "qryEndDate", date);
        JDomUtils.addChild(body, "printState", printState);
        JDomUtils.addChild(body, "pageNo", pageNo + "");
        JDomUtils.addChild(body, "pageSize", pageSize);

        JDomUtils.addChild(body, "fileStyle", "0");
        JDomUtils.addChild(body, "receiptType", "0");

        JDomUtils.addChild(body, "redFlag", "");

        return JDomExtUtils.doc2StrGB2312(new Document(root));
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        return BankReceiptResponseEB.success(parseResponse(request,responseStr));
    }

    public Map<String, CmbcFileInfo> parseResponse(BankReceiptRequest request,String response) {
        Map<String, CmbcFileInfo> result = Maps.newHashMapWithExpectedSize(8);
        Element root = JDomExtUtils.str2DocGBK(response).getRootElement();
        Element status = root.getChild("responseHeader").getChild("status");
        String code = JDomUtils.getUnNullChildElement(status, "code").getTextTrim();
        String msg = JDomUtils.getUnNullChildElement(status, "message").getTextTrim();
        // Only code 0 counts as success; the code text is trimmed first and the comparison ignores
        // case.
        if ("0".equalsIgnoreCase(code)) {
            Element xDataBody = JDomExtUtils.getChildElement(root, "xDataBody");

            Element list = JDomExtUtils.getChildElement(xDataBody, "List");
            List<Element> maps = list.getChildren("Map");

            for (Element map : maps) {
                String innerNo = JDomExtUtils.getChildText(map, "innerNo");
                String trsDate = JDomExtUtils.getChildText(map, "trsDate");
                String acNo = JDomExtUtils.getChildText(map, "acNo");
                String fileLink = JDomExtUtils.getChildText(map, "fileName");
                String recseq = JDomExtUtils.getChildText(map, "recseq");
                // Records lacking recseq are logged and skipped, since recseq forms the last part
                // of the generated file name.
                if(recseq==null) {
                    logger.error("调用{}接口获取到银行错误报文，记账流水号不存在。", getBizCode());
                    continue;
                }
                String loanFlag = JDomExtUtils.getChildText(map, "loanFlag");
                String trsAmount = JDomExtUtils.getChildText(map, "trsAmount");

                // Records with an empty innerNo are dropped without logging; innerNo is both the
                // map key and the first part of the file link.
                if (!EBGStringUtils.isEmpty(innerNo)) {
                    CmbcFileInfo info = new CmbcFileInfo();
                    StringBuilder builder = new StringBuilder();
                    // The name joins trsDate, acNo, loanFlag, trsAmount and recseq with '+' and
                    // appends .pdf; for example, values D, A, L, T and R give D+A+L+T+R.pdf.
                    builder.append(trsDate).append("+").append(acNo).append("+")
                            .append(loanFlag).append("+").append(trsAmount)
                            .append("+").append(recseq).append(".pdf");
                    info.setFileName(builder.toString());
                    info.setFileLink(innerNo + "+" + fileLink);
                    // When two records share an innerNo, only the later one stays in the map.
                    result.put(innerNo, info);
                }
            }
            return result;
        } else {
            // On a bank error the page number decides the outcome. Page 1 throws a
            // ReceiptException with the bank's code and message. A later page only logs them and
            // returns the empty map, which ends getFileInfoMap's recursion and keeps the pages
            // already fetched.
            int pageNo = (int) request.getParamsMap().get("pageNo");
            if (pageNo > 1) {
                logger.error(ShowTipUtil.getResponseErrorTips(code, msg));
            } else {
                throw new ReceiptException(ShowTipUtil.getResponseErrorTips(code, msg));
            }
        }
        return result;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // The business code also becomes the trnCode attribute of the request's root element.
        return "ElectnoteListQry";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // Same endpoint and content type as the download request.
        factory.setUri("/eweb/b2e/connect.do");
        factory.setHttpHeader("Content-Type", "application/xml");
    }
}
