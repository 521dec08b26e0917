package com.oppo.R9.R9s.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;

/**
 * Screen opened by strap when the config's bubbles is 1. Like kicking, it shows its first ad
 * placement (lahar11) now and preloads its second (lahar12).
 */
public class homer extends Activity {
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("satyajit", MODE_PRIVATE);
        suggests.init(this);
        hitachi obj = new Gson().fromJson(prefs.getString("ivtools", ""), hitachi.class);
        runPlacements(obj);
    }

    /** This screen's two placements: their config fields and their names in the settings. */
    void runPlacements(hitachi obj) {
        showAndPreload(obj.lahar11, prefs.getString("erase", ""), obj.lahar12, prefs.getString("molecules", ""));
    }

    /** Shows the first placement now and preloads the second, behind the gates kicking uses. */
    void showAndPreload(String first, String firstPlace, String second, String secondPlace) {
        gratuite now = new gratuite(first == null ? "" : first);
        if (suggests.showsToday(this, firstPlace) < now.dailyShowLimit && suggests.clicksToday(this, firstPlace) < now.dailyClickLimit && prefs.getLong("letting", 0L) < 1 && prefs.getBoolean("numeric", false)
                && suggests.isDue(this, firstPlace, now.skipRequests, now.everyRequests, now.clickLimit)) {
            suggests.setNetwork(now.network);
            suggests.loadAndShow(now.unitId, this, now.delay, firstPlace);
        }
        gratuite later = new gratuite(second == null ? "" : second);
        if (suggests.showsToday(this, secondPlace) < later.dailyShowLimit && suggests.clicksToday(this, secondPlace) < later.dailyClickLimit && prefs.getLong("letting", 0L) < 1 && prefs.getBoolean("numeric", false)) {
            suggests.setNetwork(later.network);
            suggests.preload(later.unitId, this, secondPlace);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        suggests.onDelayResult(requestCode, resultCode, data);
    }
}
