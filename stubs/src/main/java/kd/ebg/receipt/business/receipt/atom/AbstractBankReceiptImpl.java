/*
 * Stand-in for the host framework that loads this connector: the host's transport. doBiz packs the
 * request, posts it over HTTP to http://{ip}:{exchangePort}{uri} with the current bank login's
 * charset and timeout (seconds), and hands the reply to parse.
 */
package kd.ebg.receipt.business.receipt.atom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.EBConfigBuilder;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(AbstractBankReceiptImpl.class);

    public abstract String pack(BankReceiptRequest request);

    public abstract BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr);

    public void configFactory(ConnectionFactory factory) {
    }

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        String requestStr = pack(request);
        logger.info("{} request:\n{}", getBizCode(), requestStr);
        String bankLoginId = EBContext.getContext().getBankLoginID();
        EBConfigBuilder values = EBConfigBuilder.getInstance();
        String charset = values.getValue(bankLoginId, "charset");
        String timeout = values.getValue(bankLoginId, "timeout");
        String reply;
        try {
            URL url = new URL("http://" + values.getValue(bankLoginId, "ip") + ":"
                    + values.getValue(bankLoginId, "exchangePort") + factory.getUri());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int millis = EBGStringUtils.isEmpty(timeout) ? 0 : Integer.parseInt(timeout) * 1000;
            connection.setConnectTimeout(millis);
            connection.setReadTimeout(millis);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            factory.getHttpHeaders().forEach(connection::setRequestProperty);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(requestStr.getBytes(charset));
            }
            try (InputStream in = connection.getInputStream()) {
                reply = new String(in.readAllBytes(), charset);
            }
        } catch (IOException e) {
            throw new ReceiptException(getBizCode() + ": " + e);
        }
        if (!EBContext.getContext().isRemoveWriteResponseLog()) {
            logger.info("{} response:\n{}", getBizCode(), reply);
        }
        return parse(request, reply);
    }
}
