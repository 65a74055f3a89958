/*
 * Stand-in for the map SDK (a map renderer is not rebuilt here): what an overlay is made from.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
