/*
 * Sends the b2eElectNoteDownLoadNew request that downloads one receipt file from the bank. pack
 * takes innerNo and xmlFileName from the request's params map and adds a freshly generated insId.
 * It then builds a GBK-encoded CMBC XML message whose header carries the client id, user id and
 * password from the bank login's CMBCDCCommConfig. parse returns the raw response string unchanged
 * as the result data and logs only a truncated copy with the file contents masked. configFactory
 * posts the message as XML to the same endpoint the list query uses.
 */
package kd.ebg.receipt.banks.cmbc.dc.service.receipt.api;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.cmbc.dc.service.CMBCDCCommConfig;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;
import kd.ebg.receipt.common.framework.receipt.util.JDomExtUtils;

import org.jdom2.Document;
import org.jdom2.Element;

public class B2eElectNoteDownLoadNew extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(B2eElectNoteDownLoadNew.class);

    @Override
    public String pack(BankReceiptRequest request) {
        Map<String, Object> paramsMap = request.getParamsMap();
        String insId = Sequence.genSequence();
        // Both values are cast to String, so the caller must store them as strings in the params
        // map; a missing key yields null here.
        String innerNo = (String) paramsMap.get("innerNo");
        String xmlFileName = (String) paramsMap.get("xmlFileName");
        String requestStr = getDownLoadRequest(request.getAccNo(), insId, innerNo, xmlFileName);

        // This is set after getDownLoadRequest, which clears the same flag first, so pack always
        // leaves it true; parse sets it back to false when the response arrives.
        EBContext.getContext().setRemoveWriteResponseLog(true);
        return requestStr;
    }

    private String getDownLoadRequest(String acNo, String insId, String innerNo, String xmlFileName) {
        EBContext.getContext().setRemoveWriteResponseLog(false);
        Element root = JDomExtUtils.createRoot("CMBC");
        root.setAttribute("header", "100");
        root.setAttribute("version", "100");
        root.setAttribute("security", "none");
        root.setAttribute("lang", "chs");
        root.setAttribute("trnCode", getBizCode());

        String bankLogin = EBContext.getContext().getBankLoginID();
        CMBCDCCommConfig config = EBConfigBuilder.getInstance().buildConfig(CMBCDCCommConfig.class, bankLogin);
        String clientId = config.getClientId();
        String userId = config.getUserId();
        String userPswd = config.getUserPswd();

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

        JDomUtils.addChild(body, "AcNo", acNo);    //客户账号
        // insId is regenerated on every pack call, so each download request carries a distinct
        // order number.
        JDomUtils.addChild(body, "insId", insId);  //请求方订单号

        JDomUtils.addChild(body, "innerNo", innerNo);

        JDomUtils.addChild(body, "FileName", xmlFileName);

        JDomUtils.addChild(body, "OperFlag", "");
        JDomUtils.addChild(body, "pdfStyle", "A");
        return JDomExtUtils.doc2StrGBK(new Document(root));
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        EBContext.getContext().setRemoveWriteResponseLog(false);
        /**
         * 正则表达式屏蔽文件内容
         */
        String sanitizedStr = responseStr.replaceAll("(<FileContent>).*?(</FileContent>)", "$1*$2");

        // The regex replaces the text of each FileContent element with a single asterisk, matching
        // non-greedily so that several elements are masked separately. The log keeps at most the
        // first 1000 characters of the masked text, while the method returns the unmasked
        // response.
        logger.info("CMBC_DC-银行回单文件下载-响应报文：\n"+(sanitizedStr.length()>1000?sanitizedStr.substring(0,1000):sanitizedStr));
        return BankReceiptResponseEB.success(responseStr);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "b2eElectNoteDownLoadNew";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        // The relative URI and XML content type are the same as in ElectnoteListQry.
        factory.setUri("/eweb/b2e/connect.do");
        factory.setHttpHeader("Content-Type", "application/xml");
    }
}
