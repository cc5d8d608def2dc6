/*
 * Carries the data for one weather message: the place, the temperature and forecast text, the
 * precipitation probability and an icon address. All of them are stored through the setters when
 * the item is constructed.
 */
package com.garnelor.manjago.messaging.viewModel;

public class MessageWeatherContentItem extends MessageContentItem{

    private String forecast;
    private String place;
    /**
     * Boxed so it may hold null, so callers that unbox it must check for null first.
     */
    private Double precipProbability;
    private String temperature;
    private String weatherIconUrl;

    /**
     * Each argument is stored exactly as given, with no conversion, and the temperature is kept as
     * text rather than a number.
     */
    public MessageWeatherContentItem(String place, String temp, String forecast, Double precipProb, String iconUrl){
        setPlace(place);
        setTemperature(temp);
        setForecast(forecast);
        setPrecipProbability(precipProb);
        setWeatherIconUrl(iconUrl);
    }

    public String getForecast() {
        return forecast;
    }

    public String getPlace() {
        return place;
    }

    public Double getPrecipProbability() {
        return precipProbability;
    }

    public String getTemperature() {
        return temperature;
    }

    /**
     * Alias for getWeatherIconUrl: both read the same field, so views may use either name.
     */
    public String getIconUrl() {
        return getWeatherIconUrl();
    }

    public String getWeatherIconUrl() {
        return weatherIconUrl;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setPrecipProbability(Double precipProbability) {
        this.precipProbability = precipProbability;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWeatherIconUrl(String weatherIconUrl) {
        this.weatherIconUrl = weatherIconUrl;
    }
}
