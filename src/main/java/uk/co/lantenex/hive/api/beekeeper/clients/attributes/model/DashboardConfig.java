package uk.co.lantenex.hive.api.beekeeper.clients.attributes.model;

import java.util.ArrayList;
import java.util.List;

import uk.co.lantenex.hive.api.beekeeper.clients.dashboard.model.DashboardPage;

/**
 * The user's dashboard layout, kept in the platform's user attributes: pages of slots holding circle ids.
 */
public class DashboardConfig {

    private List<DashboardPage> pages = new ArrayList<>();

    public List<DashboardPage> getPages() {
        // JSON holding a null pages value leaves the field null; this spares callers a null check.
        if (pages == null) {
            pages = new ArrayList<>();
        }
        return pages;
    }

    /** @return the page with the index, null if there is none */
    public DashboardPage getPage(int index) {
        for (DashboardPage page : getPages()) {
            // Pages with no index never match.
            if (page.getIndex() != null && page.getIndex() == index) {
                return page;
            }
        }
        return null;
    }

    /** Moves every page one place on, making room for a first page. */
    public void shiftPages() {
        // For example, pages 0 and 1 become 1 and 2, leaving index 0 free.
        for (DashboardPage page : getPages()) {
            page.setIndex(page.getIndex() + 1);
        }
    }
}
