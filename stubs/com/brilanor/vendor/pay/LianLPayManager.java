// Stand-in for the LianLian pay SDK: billing, so every payment answers unpaid.
package com.brilanor.vendor.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LianLPayManager {

    public interface OnPayedCallbackListener {
        void onFinish(boolean isSuccess, String result);
    }

    private LianLPayManager() {
    }

    public static LianLPayManager getInstance(Activity activity) {
        return new LianLPayManager();
    }

    /** The payment is not made: the listener hears, on the main thread, that the order is unpaid. */
    public void toPay(PayOrder order, final OnPayedCallbackListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(false, "{\"ret_code\":\"UNPAID\",\"ret_msg\":\"支付未完成\"}");
            }
        });
    }
}
