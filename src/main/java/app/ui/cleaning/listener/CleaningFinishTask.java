/*
 * Runnable that calls showAd on the cleaning activity it was built with.
 */
package app.ui.cleaning.listener;

import com.lanvano.free.ui.cleaning.CLeaningActivity;

/**
 * 清理完成后执行操作
 */
public final class CleaningFinishTask implements Runnable {
    public final CLeaningActivity activity;

    public CleaningFinishTask(CLeaningActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showAd();
    }
}
