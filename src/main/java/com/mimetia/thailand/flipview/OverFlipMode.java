package com.mimetia.thailand.flipview;

/**
 * {@link OverFlipMode} define a set of standard over fling behaviors.
 * <ul>
 * <li>{@link #RUBBER_BAND} will deform the visible page in a rubber band like
 * way.</li>
 * <li>{@link #GLOW} will display a glowing bar at the end of the visible page.</li>
 * </ul>
 */
public enum OverFlipMode {

	/**
	 * Glow mode. Will show a glow on the edges of the view when user try to
	 * angle past the limits.
	 */
	GLOW,

	/**
	 * Rubber band mode. Will use a visual overlay that pretend to deform the
	 * current view like your stretching an elastic band.
	 */
	RUBBER_BAND
}
