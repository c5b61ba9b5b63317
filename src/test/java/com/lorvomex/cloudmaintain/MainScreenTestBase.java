package com.lorvomex.cloudmaintain;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.Spinner;

import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentThree;
import com.lorvomex.cloudmaintain.biz.ui.ContainerActivity;

import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Opens the main screen the way the app does after a login; shared by the main screen tests. */
public abstract class MainScreenTestBase extends AppTestBase {
    protected ActivityController<ContainerActivity> controller;
    protected ContainerActivity main;

    /**
     * Logs in, opens ContainerActivity and waits until the station spinner is filled and the alarm
     * tab has loaded the station it stored (so no load of the start is still on its way).
     */
    protected void startMain() {
        loginAsAdmin();
        controller = open(ContainerActivity.class, null);
        main = controller.get();
        final Spinner spinner = main.findViewById(R.id.spStationName);
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 4);
        final ListView alarms = list(MainTabFragmentThree.class);
        waitFor(() -> alarms.getCount() == 10);
    }


    /** Touches a tab of the bottom bar. */
    protected void tab(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    /** The list of the tab fragment of the given class. */
    protected ListView list(Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.lvContent);
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /** Another client's request to the server (e.g. the same user on a second phone). */
    protected String otherClient(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl() + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
