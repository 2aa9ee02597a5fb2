/* Stand-in for the Baidu map SDK (not served by any registry): only the members this app calls. */
package com.baidu.mapapi.map;

/** A point of interest on the map; the stand-in map shows none. */
public class MapPoi {
}
