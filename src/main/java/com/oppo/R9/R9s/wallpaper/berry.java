package com.oppo.R9.R9s.wallpaper;

/**
 * Screen opened by kicking's primary button when no promoted app applies. Like homer, it shows
 * its first ad placement (lahar41) now and preloads its second (lahar42).
 */
public class berry extends homer {

    @Override
    void runPlacements(hitachi obj) {
        showAndPreload(obj.lahar41, prefs.getString("coursework", ""), obj.lahar42, prefs.getString("colombia", ""));
    }
}
