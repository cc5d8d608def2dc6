/*
 * Renders a pre-journey message card. bindBody casts the message content and fills the
 * destination, disruption count, departure time, transport-mode icon, an HTML route line and an
 * HTML ETA line. It also starts an asynchronous metadata request whose result decides whether the
 * place image comes from a Street View URL or is replaced by a placeholder. initView must run
 * first, since it inflates the template into bodyContent, caches every child view and obtains the
 * repository that bindBody reads. Each branch sets visibility both ways, so a reused view keeps no
 * state from an earlier message.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.garnelor.manjago.Constant;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.MessagePrejourneyContentItem;
import com.garnelor.manjago.streetview.GoogleAPIRepository;
import com.garnelor.manjago.streetview.GoogleAPIUtil;
import com.garnelor.manjago.streetview.StreetViewMetaDataResponse;
import com.garnelor.manjago.utils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MessagePreJourneyTemplate extends Message{

    /**
     * Side length in pixels of the square image, sent as the size parameter "200x200" of the
     * metadata request.
     */
    private static final int GOOGLE_IMAGE_WIDTH_HEIGHT = 200;
    private GoogleAPIRepository repository;
    private Disposable streetViewDisposable;

    private CircleImageView imageViewPlace;
    private TextView textViewDestination;
    private TextView textViewDisruptionCount;
    private View etdSignalAnimationView;
    private TextView textViewArrival;
    private TextView textViewETD;
    private ImageView imageViewTransportMode;

    private TextView textViewRouteDescription;
    private View etaSignalAnimationView;
    private TextView textViewRouteETADescription;

    Context context;

    public MessagePreJourneyTemplate(Context context, int resLayoutId) {
        super(context, resLayoutId);
    }

    public MessagePreJourneyTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs on the result of the metadata request; any status other than "OK" (compared ignoring
     * case) means no image is requested, so the placeholder is shown and no URL is built.
     */
    private void loadStreetViewImage(MessagePrejourneyContentItem item,
                                     StreetViewMetaDataResponse streetViewMetaDataResponse){
        if(!streetViewMetaDataResponse.status.equalsIgnoreCase("OK")){
            setDefaultImageForPlace(imageViewPlace);
            return;
        }

        // The URL uses the same coordinates as the metadata query, so the image matches the
        // location whose status was just checked.
        String imageUrlLocation = GoogleAPIUtil.buildStreetViewUrl(
                item.getLatLng().lat, item.getLatLng().lng,
                200, 200);

        BitmapUtils.loadImage(imageViewPlace, imageUrlLocation);
    }

    /**
     * Error branch of the subscription in bindBody: any failure of the metadata call falls back to
     * the placeholder rather than leaving the previous message's image in place.
     */
    private void onStreetViewError(Throwable e) throws Exception {
        setDefaultImageForPlace(imageViewPlace);
    }

    private void setDefaultImageForPlace(ImageView imageView) {
        imageView.setImageResource(R.drawable.img_predict_streetview_placeholder);
    }

    @Override
    protected void bindBody(MessageItem messageItem) {
        // The cast assumes this template is only bound to messages whose content is a
        // MessagePrejourneyContentItem; any other type throws ClassCastException.
        MessagePrejourneyContentItem item = (MessagePrejourneyContentItem) messageItem.getContentItem();

        textViewDestination.setText(item.getDestination());
        // Parameters are built as strings, e.g. size "200x200" and location "1.3,103.8" from
        // Double.toString of lat and lng; success goes to loadStreetViewImage and failure to
        // onStreetViewError.
        if (streetViewDisposable != null) {
            streetViewDisposable.dispose();
        }
        streetViewDisposable = repository.getStreetViewMetaData(GOOGLE_IMAGE_WIDTH_HEIGHT + "x" + GOOGLE_IMAGE_WIDTH_HEIGHT,
                Double.toString(item.getLatLng().lat) + "," + Double.toString(item.getLatLng().lng))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(metaDataResponse -> {
                    loadStreetViewImage(item, metaDataResponse);
                }, throwable -> {
                    onStreetViewError(throwable);
                });
        int disruptCount = java.lang.Integer.valueOf(item.getDisruptionCount());
        // The count badge is shown only for a positive count; zero or a negative value hides it
        // entirely.
        if (disruptCount > 0) {
            textViewDisruptionCount.setText(item.getDisruptionCount());
            textViewDisruptionCount.setVisibility(View.VISIBLE);
        } else {
            textViewDisruptionCount.setVisibility(View.GONE);
        }
        if (item.getEtdIsRealTime()) {
            etdSignalAnimationView.setVisibility(View.VISIBLE);
        } else {
            etdSignalAnimationView.setVisibility(View.GONE);
        }
        // The arrival label and the ETD text appear or disappear together, depending only on
        // whether an ETD time exists.
        if (item.getEtdTime() != null) {
            textViewArrival.setVisibility(View.VISIBLE);
            textViewETD.setVisibility(View.VISIBLE);
            textViewETD.setText(item.getEtdTime());
        } else {
            textViewArrival.setVisibility(View.GONE);
            textViewETD.setVisibility(View.GONE);
        }

        // Made visible first so that a view hidden by an earlier null or unmatched mode shows
        // again; BUS, SUBWAY and LRT get icons, while every other mode and null hide it.
        imageViewTransportMode.setVisibility(View.VISIBLE);
        if(item.getMode() != null) {
            switch (item.getMode()) {
                case BUS:
                    imageViewTransportMode.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_trips_bus, null));
                    break;
                case SUBWAY:
                    imageViewTransportMode.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_trips_mrt, null));
                    break;
                case LRT:
                    imageViewTransportMode.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_trips_lrt, null));
                    break;
                default:
                    imageViewTransportMode.setVisibility(View.GONE);
            }
        }else{
            imageViewTransportMode.setVisibility(View.GONE);
        }

        // Builds HTML for the route line: the first route is bold, and each later one is bold with
        // a leading "/ ". Routes "12" and "34" from "Stop A" give "<b>12</b> <b>/ 34</b> from Stop
        // A"; with no routes the text is just "from Stop A".
        int index = 0;
        String routeName = "";
        ArrayList<String> routeList = new ArrayList<>(item.getRoutesName());
        for (String route : routeList) {
            if (index == 0) {
                routeName += "<b>" + route + "</b> ";
            } else {
                routeName += "<b>"  + "/ " + route + "</b> ";
            }
            index++;
        }
        routeName += "from ";
        routeName += item.getFrom();
        textViewRouteDescription.setText(Html.fromHtml(routeName));
        if (item.getEtaIsRealTime()) {
            etaSignalAnimationView.setVisibility(View.VISIBLE);
        } else {
            etaSignalAnimationView.setVisibility(View.GONE);
        }
        // With several values, all but the last two are followed by ", ", the second-to-last has
        // no separator, and the last gets " and " before it and " mins" after it, so [3, 5, 7]
        // gives " in <b>3</b>, <b>5</b> and <b>7</b> mins ". A single value uses "min" when it is
        // 1 or less, e.g. [1] gives " in <b>1</b> min ". An empty list leaves " in ".
        String etaMins = " in ";
        ArrayList<Integer> etaMinsList = new ArrayList<>(item.getRouteEtaMins());
        for (int i = 0; i < etaMinsList.size(); i++) {
            Integer etaMinNumber = etaMinsList.get(i);
            if (item.getRouteEtaMins().size() > 1) {
                if (i == item.getRouteEtaMins().size() - 1) {
                    etaMins += " and " + "<b>" + etaMinNumber + "</b>" + " mins ";
                } else if (i == item.getRouteEtaMins().size() - 2) {
                    etaMins += "<b>" + etaMinNumber + "</b>";
                } else {
                    etaMins += "<b>" + etaMinNumber + "</b>" + ", ";
                }
            } else {
                if (etaMinNumber > 1) {
                    etaMins += "<b>" + etaMinNumber + "</b>" + " mins ";
                } else {
                    etaMins += "<b>" + etaMinNumber + "</b>" + " min ";
                }
            }
        }

        textViewRouteETADescription.setText(Html.fromHtml(etaMins));
    }

    @Override
    protected void initView(Context context, int resLayoutId) {
        super.initView(context, resLayoutId);

        this.context = context;

        // Points the inherited bodyContent at the attachment container; the template is inflated
        // into it and attached at once, which lets the findViewById calls below find its children.
        bodyContent = findViewById(R.id.attachmentContainer);

        LayoutInflater.from(context).inflate(R.layout.message_prejourney_template, bodyContent, true);
        imageViewPlace = findViewById(R.id.imageViewPlace);
        textViewDestination = findViewById(R.id.textViewDestination);
        textViewDisruptionCount = findViewById(R.id.textViewDisruptionCount);
        etdSignalAnimationView = findViewById(R.id.etdSignalAnimationView);
        textViewArrival = findViewById(R.id.textViewArrival);
        textViewETD = findViewById(R.id.textViewETD);
        imageViewTransportMode = findViewById(R.id.imageViewMode);
        textViewRouteDescription = findViewById(R.id.textViewRouteDescription);
        textViewRouteETADescription = findViewById(R.id.textViewRouteETADescription);
        etaSignalAnimationView = findViewById(R.id.etaSignalAnimationView);

        // Obtained here, once per view, because bindBody calls it on every bind.
        repository = GoogleAPIRepository.getInstance(Constant.GOOGLE_API_KEY);
    }

    @Override
    public void reset() {
    }
}
