package cn.telvobex.feparks.function.faceverify;

/** Whether the face SDK's licence check has passed in this run. */
public class FaceVerifyState {
    private static boolean verified;

    public static boolean isVerified() {
        return verified;
    }

    public static void setVerified(boolean verified) {
        FaceVerifyState.verified = verified;
    }
}
