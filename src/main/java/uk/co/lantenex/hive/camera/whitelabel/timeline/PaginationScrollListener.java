package uk.co.lantenex.hive.camera.whitelabel.timeline;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page of a list when the user scrolls near its end, once per page until the page arrives.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    /**
     * The next page is asked for once the last visible row is within 3 of the end: with 20 rows,
     * that happens when row 17 shows (17 + 3 >= 20).
     */
    private static final int THRESHOLD = 3;

    private final LinearLayoutManager layoutManager;
    private int page;
    private boolean loading;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * @param page            the page asked for, from 1
     * @param totalItemsCount the number of rows shown so far
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // Only downward scrolls count. loading blocks further requests until setCurrentDate or
        // reset is called.
        if (dy > 0 && !loading && layoutManager.findLastVisibleItemPosition() + THRESHOLD >= total) {
            loading = true;
            // page starts at 0, so the first request is for page 1.
            page++;
            onLoadMore(page, total, view);
        }
    }

    /** Starts over from the first page (another day, or a refresh). */
    public void reset() {
        page = 0;
        loading = false;
    }

    /**
     * The rows of the day (today or another) arrived: the next page may be asked for.
     */
    public void setCurrentDate(boolean currentDate) {
        // Any arrival of rows lets the next page be asked for.
        loading = false;
    }
}
