package uk.co.lantenex.hive.activehub.controlpage.audio;

import java.util.Locale;

/**
 * What the audio player shows of the clip it plays: its title, its length, and where it stands in the list.
 */
public class AudioClipInfo {

    private final String title;
    private final String length;
    private final boolean first;
    private final boolean last;

    public AudioClipInfo(String title, long durationMillis, boolean first, boolean last) {
        this.title = title;
        // Rounds to the nearest second: 59,500 ms gives 60 s, shown as "1:00", and 1,499 ms shows
        // "0:01".
        long seconds = (durationMillis + 500) / 1000;
        // Minutes are not capped at 59: 3,725 s shows "62:05".
        this.length = String.format(Locale.UK, "%d:%02d", seconds / 60, seconds % 60);
        this.first = first;
        this.last = last;
    }

    public String getTitle() {
        return title;
    }

    /** @return the length as minutes and seconds */
    public String getLength() {
        return length;
    }

    public boolean isFirst() {
        return first;
    }

    public boolean isLast() {
        return last;
    }
}
