/*
 * Holds a long named fischer and a hitachi named flea as public fields.
 */
package com.oppo.R9.R9s.wallpaper;

public class managing {
    public long fischer;
    public hitachi flea;
}
