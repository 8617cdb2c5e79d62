package uk.co.lantenex.hive.camera.hiveview.momentsmode;

import java.net.URL;
import java.util.List;

/**
 * The photos a camera took for one moments event, in the order taken.
 */
public class MomentsPhotoSet {

    /**
     * The list is held as given, so later changes to the caller's list show through.
     */
    private final List<URL> photoUrls;

    public MomentsPhotoSet(List<URL> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public List<URL> getPhotoUrls() {
        return photoUrls;
    }
}
