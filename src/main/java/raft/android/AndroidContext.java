/*
 * Adapts an Android Context to the Platform interface of the high-score client. Assets come from
 * the wrapped context's asset manager, and the app id is generated once and then cached. Runnables
 * are posted to a Handler bound to the main thread, and logging goes through an AndroidLogger.
 * Instances come only from wrap, and that call must happen on the main thread.
 */
package raft.android;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.online.game.services.highscores.client.Logger;
import com.online.game.services.highscores.client.Platform;

import java.io.IOException;
import java.io.InputStream;

public final class AndroidContext extends ContextWrapper implements Platform {

    /**
     * This must run on the main thread. The Handler created here binds to the current thread's
     * Looper, and every Runnable posted through runOnMainThread runs there.
     */
    private AndroidContext(Context context) {
        super(context);
        cachedId = null;
        logger = new AndroidLogger();
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("this merhod should be called in main thread");
        } else {
            this.context = context;
            mainHandler = new Handler();
            return;
        }
    }

    /**
     * The type is checked before construction, and the constructor then throws
     * IllegalStateException if the caller is off the main thread.
     */
    public static AndroidContext wrap(Object obj) {
        if (!(obj instanceof Context))
            throw new IllegalArgumentException((new StringBuilder())
                    .append("given object is not an android.content.Context: ").append(obj.getClass()).toString());
        else
            return new AndroidContext((Context) obj);
    }

    public final InputStream openAsset(String name) throws IOException {
        return context.getAssets().open(name);
    }

    /**
     * The id is built on the first call and reused afterwards; synchronized stops two concurrent
     * first calls from each generating one.
     */
    public final synchronized String getAppId() {
        if (cachedId == null) {
            new DeviceIdGenerator(context);
            cachedId = DeviceIdGenerator.generate().toString();
        }
        return cachedId;
    }

    public final void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public final Logger getLogger() {
        return logger;
    }

    final Context context;
    final Handler mainHandler;
    final AndroidLogger logger;
    private String cachedId;
}
