package com.oppo.R9.R9s.wallpaper;

/**
 * One ad placement's settings, parsed from a config string such as "admob,unit-id,5,2,1,3,9,0":
 * network name, unit id, daily show limit, daily click limit, requests to skip, every how many
 * requests, click limit, delay in milliseconds. A missing field is "" or 0, so the empty string
 * gives a placement that never shows an ad.
 */
public class gratuite {
    public String network, unitId;
    public long dailyShowLimit, dailyClickLimit, skipRequests, everyRequests, clickLimit, delay;

    public gratuite(String config) {
        String[] parts = config.split(",");
        network = text(parts, 0);
        unitId = text(parts, 1);
        dailyShowLimit = number(parts, 2);
        dailyClickLimit = number(parts, 3);
        skipRequests = number(parts, 4);
        everyRequests = number(parts, 5);
        clickLimit = number(parts, 6);
        delay = number(parts, 7);
    }

    private static String text(String[] parts, int i) {
        return i < parts.length ? parts[i].trim() : "";
    }

    private static long number(String[] parts, int i) {
        String value = text(parts, i);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
