package cn.telvobex.feparks.function.faceverify;

/** The answer of the face SDK's licence check. */
public interface VerifyListener {
    void onVerify(boolean trueAccess, int code, String description);
}
