package cn.telvobex.feparks.exception;

/**
 * A failure that the server reported, carrying the server's message.
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        super(message);
    }
}
