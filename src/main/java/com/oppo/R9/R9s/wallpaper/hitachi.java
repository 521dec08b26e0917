package com.oppo.R9.R9s.wallpaper;

/**
 * Plain holder of the remote config, stored as JSON under "ivtools" and on the server under
 * managing.flea. Each lahar string is one ad placement, read by gratuite.
 */
public class hitachi {
    public long arivalagan, bubbles, coke, affair, letras;
    public String servicing, petrol, formal, yesterday;
    public String lahar11, lahar12, lahar21, lahar22, lahar31, lahar32, lahar41, lahar42;
}
