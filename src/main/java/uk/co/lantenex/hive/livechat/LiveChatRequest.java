/*
 * Holds the two optional chat fields, screen name and title, either of which may be null.
 * Instances come only from the nested builder, since the constructor is private.
 */
package uk.co.lantenex.hive.livechat;

/**
 * What a live chat is opened about: the screen the user was on and the subject (a device, a menu).
 */
public class LiveChatRequest {

    private final String screenName;
    private final String title;

    private LiveChatRequest(String screenName, String title) {
        this.screenName = screenName;
        this.title = title;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getTitle() {
        return title;
    }

    public static class LiveChatRequestBuilder {
        private String screenName;
        private String title;

        public LiveChatRequestBuilder() {
        }

        /**
         * Starts from an existing request's values, so a copy can be made with one field changed
         * while the original stays as it is.
         */
        public LiveChatRequestBuilder(LiveChatRequest request) {
            this.screenName = request.screenName;
            this.title = request.title;
        }

        public LiveChatRequestBuilder setScreenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public LiveChatRequestBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values.
         */
        public LiveChatRequest build() {
            return new LiveChatRequest(screenName, title);
        }
    }
}
