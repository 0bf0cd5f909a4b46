package com.dalvilix.wd.huawei;

/**
 * Listener types of the account and anti-addiction calls; each gets a code and a message.
 */
public class AntiAddictionVerifier {

    public interface LoginListener {
        void onResult(int code, String msg);
    }

    public interface LogoutListener {
        void onResult(int code, String msg);
    }

    public interface VerifiedListener {
        void onResult(int code, String msg);
    }

    public interface InfoListener {
        void onResult(int code, String msg);
    }

    public interface SendInfoListener extends InfoListener {
    }
}
