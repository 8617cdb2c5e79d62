/*
 * A plain ArrayList of strings under its own type name.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import java.util.ArrayList;

public class Consumers extends ArrayList<String> {

}
