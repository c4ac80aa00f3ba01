/*
 * Base Handler that routes each message by its what value: SUCCESSFULLY and ERROR both cast obj to
 * AppBean and call the matching hook on the thread of the Looper the handler is bound to, while
 * any other value is ignored.
 */
package prileto.com.mobilecitations.handler;

import android.os.Handler;
import android.os.Message;

import prileto.com.mobilecitations.bean.AppBean;

public abstract class MyHandler extends Handler {
    public static final int SUCCESSFULLY= 0;
    public static final int ERROR = 1;

    public MyHandler() {

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SUCCESSFULLY:
                AppBean dataResponse = (AppBean) msg.obj;

                onSuccessfulResponse(dataResponse);

                break;
            case ERROR:
                AppBean errorResponse = (AppBean) msg.obj;
                onErrorResponse(errorResponse);
                break;
        }
    }

    protected abstract void onSuccessfulResponse(final AppBean result);

    protected abstract void onErrorResponse(final AppBean result);
}
