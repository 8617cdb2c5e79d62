/*
 * Map from string keys to lists of strings, under its own type name.
 */
package uk.co.lantenex.hive.v6sdk.objects;

import java.util.HashMap;
import java.util.List;

public class Link extends HashMap<String, List<String> >
{

}
