/*
 * Repeatedly passes the boolean returned by a.a for the weakly held view and similarPercent to a
 * callback on the main thread. It stops when the callback returns false or when cancel clears the
 * handler.
 */
package com.startapp.sdk.adsbase.k;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class VisibilityPoller {

    public interface Callback {
        boolean onUpdate(boolean isVisible);
    }

    @NonNull
    private final Handler handler;

    @NonNull
    private final WeakReference<View> viewRef;

    private final int similarPercent;

    public VisibilityPoller(@NonNull View view, int similarPercent, @NonNull Callback listener) {
        handler = new Handler(Looper.getMainLooper());
        // Only a weak reference is kept, so the poller never keeps the view alive; viewRef.get()
        // can return null once the view is collected.
        viewRef = new WeakReference<>(view);
        this.similarPercent = similarPercent;
        // Polls every 100 ms for as long as the callback asks to continue
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (listener
                        .onUpdate(a.a(viewRef.get(), similarPercent))) {
                    handler.postDelayed(this, 100);
                }
            }
        }, 100);
    }

    public final void cancel() {
        // Passing null removes every runnable pending on this poller's own handler, which ends the
        // loop, including a check not yet run.
        handler.removeCallbacksAndMessages(null);
    }

}
