package testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/** The host's side of one call: what the plug-in replied. */
public final class Reply implements MethodChannel.Result {
    public volatile boolean done;
    public volatile boolean notImplemented;
    public volatile Object value;

    @Override
    public void success(Object result) {
        value = result;
        done = true;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        value = errorCode + ": " + errorMessage;
        done = true;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        done = true;
    }

    /** Idles the main looper, where replies from other threads are posted, until the reply or 30 s. */
    public void await() throws InterruptedException {
        for (int i = 0; i < 3000 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
