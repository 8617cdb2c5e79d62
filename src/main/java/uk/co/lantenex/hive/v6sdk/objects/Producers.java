/*
 * Gives a list of Producer objects its own named type.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import java.util.ArrayList;

@SuppressWarnings("PMD")
public class Producers extends ArrayList<Producer> {
}
