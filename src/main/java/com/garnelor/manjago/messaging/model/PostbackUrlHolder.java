/*
 * Splits a postback URL into a scheme-and-host part, a path and a mutable map of query parameters,
 * so callers can add or change parameters before sending. Parsing happens in the constructors
 * through splitURL. getFullUrl joins only host and path back together and leaves the queries for
 * the caller to send separately.
 */
package com.garnelor.manjago.messaging.model;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class PostbackUrlHolder {
    private String host;
    private String path;
    private Map<String, String> queries = new HashMap<>();
    /**
     * If java.net.URI rejects the string, the error is only printed, leaving host and path null
     * and the query map empty.
     */
    public PostbackUrlHolder(String postbackURL) {
        try {
            splitURL(postbackURL);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extra parameters are added after parsing and replace any parsed parameter with the same key;
     * if parsing fails, they are not added either.
     */
    public PostbackUrlHolder(String postbackURL,Map<String,String> additionalQueries) {
        try {
            splitURL(postbackURL);
            if (additionalQueries.size()>0){
                for(String key:additionalQueries.keySet()){
                    getQueries().put(key,additionalQueries.get(key));
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private void splitURL(String postbackURL) throws URISyntaxException {
        URI uri = new URI(postbackURL);
        this.path = uri.getPath();
        // Port 80 and an absent port (reported as -1) are left out; any other port is appended, so
        // port 8080 gives ":8080" after the host.
        this.host = String.format("%1$s://%2$s%3$s", uri.getScheme(), uri.getHost(),
                uri.getPort() == 80 || uri.getPort()<1 ? "" : ":" + uri.getPort());
        if (uri.getRawQuery()!=null){
            String[] queries = uri.getRawQuery().split("&");
            for(String query:queries){
                // Limit 2 splits only at the first "=", so "a=b=c" gives key "a" and value "b=c";
                // a repeated key keeps its last value.
                String[] keyvalue = query.split("=", 2);
                String key = decodeQueryPart(keyvalue[0]);
                // a parameter without "=" or with an empty value gets an empty string
                String value = keyvalue.length > 1 ? decodeQueryPart(keyvalue[1]) : "";
                this.getQueries().put(key,value);
            }
        }

    }

    private static String decodeQueryPart(String raw) throws URISyntaxException {
        return new URI("?" + raw).getQuery();
    }

    public String getFullUrl(){
        return String.format("%1$s%2$s",getHost(),getPath());
    }
    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> getQueries() {
        return queries;
    }


}
