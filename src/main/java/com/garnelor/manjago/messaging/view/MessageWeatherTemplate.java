/*
 * Renders the body of a weather message. It adds the weather layout into bodyContent, then on bind
 * loads the forecast icon with Glide and fills the place, forecast and temperature text. A
 * chance-of-rain line is shown only when the precipitation probability is present and above zero.
 * initView must run before bindBody, which writes to the views it finds. reset does nothing
 * here, so each bind has to set every view itself, including the visibility of the rain line.
 */
package com.garnelor.manjago.messaging.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garnelor.manjago.R;
import com.garnelor.manjago.messaging.viewModel.MessageItem;
import com.garnelor.manjago.messaging.viewModel.MessageWeatherContentItem;

public class MessageWeatherTemplate extends Message {

    private ImageView forecastImageView;
    private TextView cityTextView;
    private TextView forecastTextView;
    private TextView temperatureTextView;
    private TextView unitTextView;
    private TextView precipProbabilityTextView;

    public MessageWeatherTemplate(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    public MessageWeatherTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context, int layoutResource) {
        super.initView(context, layoutResource);

        // bodyContent is used as super.initView left it. The child views are then searched for
        // from this whole view, so their ids must not repeat elsewhere in the message layout.
        View.inflate(bodyContent.getContext(), R.layout.message_weather_template, bodyContent);
        forecastImageView = findViewById(R.id.foreCastWeather);
        cityTextView = findViewById(R.id.textViewRegion);
        forecastTextView = findViewById(R.id.textViewForecast);
        temperatureTextView = findViewById(R.id.temperatureTextView);
        unitTextView = findViewById(R.id.tempatratureUnit);
        precipProbabilityTextView = findViewById(R.id.textViewPrecipProbability);
    }

    @Override
    public void reset() {

    }

    @Override
    protected void bindBody(MessageItem messageItem) {

        // The cast assumes the content is a MessageWeatherContentItem; any other content type
        // throws ClassCastException.
        MessageWeatherContentItem weatherContentItem = (MessageWeatherContentItem) messageItem.getContentItem();

        Glide.with(forecastImageView.getContext()).asBitmap().load(weatherContentItem.getIconUrl()).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter())
                .into(forecastImageView);

        cityTextView.setText(weatherContentItem.getPlace());
        forecastTextView.setText(weatherContentItem.getForecast());
        temperatureTextView.setText(weatherContentItem.getTemperature());

        // The null check comes first so a missing probability is never unboxed; a probability of
        // zero or below hides the line.
        if (weatherContentItem.getPrecipProbability() != null && weatherContentItem.getPrecipProbability() > 0) {
            precipProbabilityTextView.setVisibility(View.VISIBLE);
            // The probability is treated as a fraction and scaled to a whole percent: 0.347
            // becomes 35 after rounding. That number is then put into the
            // weather_card_chance_of_rain format string.
            String chanceOfRain = String.format(getResources().getString(R.string.weather_card_chance_of_rain), Math.round(weatherContentItem.getPrecipProbability() * 100));
            precipProbabilityTextView.setText(chanceOfRain);
        } else {
            // GONE rather than INVISIBLE gives the space back to the layout, and setting it on
            // every bind keeps a reused view from keeping the previous message's rain line.
            precipProbabilityTextView.setVisibility(View.GONE);
        }

    }
}
