package uk.co.lantenex.hive.camera.hiveview.downloads;

/**
 * Reports the progress of a transfer only when it moved on by a step of whole percents.
 */
public abstract class ProgressThrottle {

    private final int step;
    private int lastReported = -1;

    protected ProgressThrottle(int step) {
        this.step = step;
    }

    public void update(long done, long total) {
        // An unknown or zero total (for example -1) reports nothing and avoids dividing by zero.
        if (total <= 0) {
            return;
        }
        // With step 10, the first call always reports, and later calls report only 10 points above
        // the last report. Done 50 of 200 gives 25%.
        int percent = (int) Math.min(100, done * 100 / total);
        // 100% is always reported once, even when it is less than one step past the last report.
        if (lastReported < 0 || percent >= lastReported + step || (percent == 100 && lastReported != 100)) {
            lastReported = percent;
            onProgress(percent);
        }
    }

    public void reset() {
        lastReported = -1;
    }

    protected abstract void onProgress(int percent);
}
