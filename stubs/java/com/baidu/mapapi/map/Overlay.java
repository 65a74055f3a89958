/*
 * Stand-in for the map SDK (a map renderer is not rebuilt here): something drawn on the map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
