// Stand-in for trinea-android-common's FailedReason: why an image could not be loaded.
package cn.trinea.android.common.entity;

public class FailedReason {

    private final Throwable mCause;

    public FailedReason(Throwable cause) {
        mCause = cause;
    }

    @Override
    public String toString() {
        return "FailedReason: " + mCause;
    }
}
