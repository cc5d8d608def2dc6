/*
 * Supplies the journey history screen with data taken from the first journey of one post message.
 * loadStartLocation sends the origin, loadRoute sends the origin and destination with the encoded
 * polyline and a point-of-interest flag, and resume sends the header and details. The fragment
 * calls these in order through its lifecycle and map setup.
 */
package com.garnelor.manjago.messaging.journeyhistory;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.garnelor.manjago.messaging.model.JourneyTemplate;
import com.garnelor.manjago.messaging.model.Location;
import com.garnelor.manjago.messaging.model.PostMessage;
import com.garnelor.manjago.messaging.viewModel.MessageJourneyType;
import com.garnelor.manjago.utils.DateUtils;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;

import javax.annotation.Nonnull;

public class JourneyHistoryPresenter implements JourneyHistoryContract.Presenter {
    private JourneyTemplate journeyTemplate;
    private PostMessage msg;
    private JourneyHistoryContract.View view;
    private Context context;

    /**
     * The message must hold at least one journey, because only journeys.get(0) is kept and used
     * everywhere else.
     */
    public JourneyHistoryPresenter(PostMessage m, @Nonnull JourneyHistoryContract.View view, @NonNull Context context) {
        journeyTemplate = m.journeys.get(0);
        msg = m;

        this.view = view;
        this.context = context;
    }

    @Override
    public void stop2() {

    }

    /**
     * The route is always exactly two points, origin then destination, so the view's addMarkers
     * guard of more than one point always passes.
     */
    @Override
    public void loadRoute() {
        ArrayList<LatLng> points = new ArrayList<>();

        points.add(new LatLng(journeyTemplate.origin.latlng.latitude, journeyTemplate.origin.latlng.longitude));
        points.add(new LatLng(journeyTemplate.destination.latlng.latitude, journeyTemplate.destination.latlng.longitude));

        // type 0 is a point-of-interest journey
        view.showJourneyRoute(MessageJourneyType.parseType(journeyTemplate.type) == 0, points, journeyTemplate.polyline);

    }

    @Override
    public void pause() {

    }

    /**
     * The subtitle is the relative time from DateUtils. When the message has a location with a
     * non-null address, a bullet separator and that address are appended. Without a location, only
     * the relative time is shown.
     */
    @Override
    public void resume() {
        if (msg.location != null) {
            view.showJourneyDetails(new MessageJourneyHistory(journeyTemplate),
                    msg.user.getLogo(),
                    msg.user.getUserName(),
                    String.format("%1$s%2$s",
                            DateUtils.getRelativeTimeAgo(context, msg.createDate.longValue()),
                            (msg.location.address != null ? " \u2022 " + msg.location.address : "")),
                    msg.message);
        } else {
            view.showJourneyDetails(new MessageJourneyHistory(journeyTemplate),
                    msg.user.getLogo(),
                    msg.user.getUserName(),
                    String.format("%1$s",
                            DateUtils.getRelativeTimeAgo(context, msg.createDate.longValue())),
                    msg.message);
        }
    }

    @Override
    public void start() {

    }

    /**
     * Only the origin is sent, which the fragment uses to center the map it creates.
     */
    @Override
    public void loadStartLocation() {
        view.showLocation(new Location(journeyTemplate.origin.latlng.latitude, journeyTemplate.origin.latlng.longitude));
    }
}
