/*
 * Treats every handler message as a retry signal, calling RequestSender.retryListener if set, and
 * always reports it handled.
 */
package com.sellatec.smartorder.paid.control;

import android.os.Handler;
import android.os.Message;

 class MessageCallback implements Handler.Callback{

    @Override
    public boolean handleMessage(Message msg) {
        if(RequestSender.retryListener!=null){
            RequestSender.retryListener.onRetry();
        }

        return true;
    }
}
