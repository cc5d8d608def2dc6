/*
 * A station entrance or exit as the map shows it: its label, position and whether it is open.
 * Built from a plan location's EXIT extras or from the exits a stop carries.
 */
package com.garnelor.manjago.placesearch.model.otp.v18.plan.display;

import com.garnelor.manjago.placesearch.model.otp.Exit;

import java.util.ArrayList;
import java.util.List;

public class EntranceExit {

    public String name;
    public double latitude;
    public double longitude;
    public boolean isActive = true;

    public static ArrayList<EntranceExit> toList(List<Exit> exits) {
        ArrayList<EntranceExit> list = new ArrayList<>();
        for (Exit exit : exits) {
            if (exit.latitude == null || exit.longitude == null) continue;
            EntranceExit entranceExit = new EntranceExit();
            entranceExit.name = exit.exitCode;
            entranceExit.latitude = exit.latitude;
            entranceExit.longitude = exit.longitude;
            list.add(entranceExit);
        }
        return list;
    }

    public static ArrayList<EntranceExit> toListFromAction(List<Exit> exits) {
        return toList(exits);
    }
}
