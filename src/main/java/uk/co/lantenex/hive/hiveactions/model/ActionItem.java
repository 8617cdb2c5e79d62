package uk.co.lantenex.hive.hiveactions.model;

import uk.co.lantenex.hive.resources.StringResolver;

/**
 * A step of a Hive action as the step views show it: an icon, a title (When, While, Then) and what it does.
 */
public interface ActionItem {

    /**
     * Steps take this from their type.
     */
    int getIconRes();

    String getTitle(StringResolver resolver);

    String getDescription(StringResolver resolver);
}
