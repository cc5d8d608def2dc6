/*
 * Checks a terminal in with a fixed OAuth token, and loads the signed-in user's profile and
 * selfie, caching both so repeated loads can skip the image download. requestCheckIn is
 * asynchronous: it waits for terminal info from the inherited provider, then enqueues the check-in
 * call. getUserInfo blocks the calling thread. It fetches the profile and compares its id and
 * updated timestamp with the profile saved in PreAuthPreferences. On a match it returns the cached
 * profile with the blob from ImageDatabaseHelper; otherwise it downloads the selfie and stores it.
 */
package com.belbebex.preauth.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.belbebex.common.Callback;
import com.belbebex.common.exceptions.HttpException;
import com.belbebex.common.models.OAuthToken;
import com.belbebex.preauth.user.models.CheckIn2HttpRequestBody;
import com.belbebex.preauth.user.models.CheckInRequestResponse;
import com.belbebex.preauth.user.models.TerminalInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class MyBusCheckInManager extends AbstractCheckInManager<CheckInInfo> {
    public ImageDatabaseHelper database;
    public PreAuthPreferences preferences;

    public MyBusCheckInManager(@NonNull String baseUrl, @NonNull OAuthToken token,
                               @NonNull ImageDatabaseHelper database, @NonNull PreAuthPreferences preferences) {
        super(baseUrl, token);

        this.database = database;
        this.preferences = preferences;
    }

    @Override
    public void requestCheckIn(@NonNull Callback<CheckInRequestResponse> callback) {
        // A disposed manager rejects new check-ins with IllegalStateException instead of sending
        // them.
        if (isDisposed()) throw new IllegalStateException("Already dispose");

        this.logger.d("MyBusCheckInManager", "Requesting check-in");
        this.terminalProvider.load(new Callback<TerminalInfo>() {
            public void onSuccess(@NonNull TerminalInfo terminalInfo) {
                // Runs once the provider delivers terminal info. Parsing the reply and answering
                // the caller are left to CheckInRequestResponseCallback.
                api.mainApi.checkInMyBus(MyBusCheckInManager.this.token.toAuthorizationHeader(), new CheckIn2HttpRequestBody(terminalInfo)).enqueue(new AbstractCheckInManager.CheckInRequestResponseCallback(callback));
            }

            public void onFailure(@NonNull Throwable error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    @NonNull
    public CheckInInfo getUserInfo() throws Exception {
        ImageDatabaseHelper database = this.database;
        PreAuthPreferences preferences = this.preferences;
        UserApiClient api = this.api;

        String authorization = token.toAuthorizationHeader();
        Call<MyBusUserInfo> getUserCall = api.userInfoApi.getUserInfo(authorization);
        // execute performs the request synchronously, so this method must not run on the main
        // thread.
        Response<MyBusUserInfo> getUserResponse = getUserCall.execute();

        int getUserResponseCode = getUserResponse.code();
        // Any non-200 status ends the method with HttpException before the cache is read or
        // changed.
        if (200 != getUserResponseCode) {
            throw new HttpException(getUserResponse);
        }
        MyBusUserInfo userInfoResponseBody = getUserResponse.body();
        if (null == userInfoResponseBody) {
            throw new NullPointerException("Get myBAS user info response body is null");
        }

        CachedUserProfile cachedUserInfo = preferences.getMyBusUserInfo();
        // The cache is reused only when both the user id and the timestamp string match exactly.
        // For example, id 42 with a new timestamp goes to the else branch and drops the stored
        // picture.
        if (null != cachedUserInfo && cachedUserInfo.getId() == userInfoResponseBody.getUserId() &&
                cachedUserInfo.getUpdatedTimestamp().equals(userInfoResponseBody.getUpdatedTimestamp())) {
            //Try reading selfie picture from the cache.
            SQLiteDatabase readableDatabase = database.holder.helper.getReadableDatabase();
            ImageResource image = null;
            try (Cursor cursor = readableDatabase.rawQuery("SELECT " + "id, name, blob" + " FROM " + "image_resources" + " WHERE name = ?",
                    new String[]{"key_mybus_user_selfie_picture"})) {
                // On an empty result moveToNext returns false, so image stays null. Because name
                // is UNIQUE, at most one row can match.
                if (cursor.moveToNext() && !cursor.isAfterLast()) {
                    image = new ImageResource(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("name")),
                            cursor.getBlob(cursor.getColumnIndexOrThrow("blob")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When no picture is found, control falls through and downloads it again, even though
            // the profile matched.
            if (null != image) {
                cachedUserInfo.pictureBytes = image.blob;
                return cachedUserInfo;
            }
        } else {
            // The cached picture belongs to another user or is outdated.
            try {
                // A failed delete is ignored. The old row would then make the later insert fail on
                // the UNIQUE name, and that failure is ignored too.
                database.holder.helper.getWritableDatabase()
                        .delete("image_resources", "name = ?", new String[]{"key_mybus_user_selfie_picture"});
            } catch (Exception e) {
            }
        }

        // The profile is saved before the selfie download. If the download fails, the next call
        // matches id and timestamp, finds no cached image and downloads again.
        cachedUserInfo = new CachedUserProfile(userInfoResponseBody.getUserId(), userInfoResponseBody.getName(),
                userInfoResponseBody.getUpdatedTimestamp());
        preferences.setMyBusUserInfo(cachedUserInfo);

        //Download user selfie picture.
        Call<ResponseBody> downloadSelfieCall = api.userInfoApi.downloadSelfie(userInfoResponseBody.getSelfieUrl());
        Response<ResponseBody> selfieResponse = downloadSelfieCall.execute();
        int downloadSelfieResponseCode = selfieResponse.code();
        if (200 != downloadSelfieResponseCode) {
            throw new HttpException(selfieResponse);
        }
        ResponseBody getSelfieResponseBody = selfieResponse.body();
        if (null == getSelfieResponseBody) {
            throw new NullPointerException("Download user selfie picture response body is null.");
        }

        // bytes() reads the whole streamed body into memory and closes it.
        byte[] selfiePictureBytes = getSelfieResponseBody.bytes();

        // Caching the picture is best-effort.
        try {
            SQLiteDatabase writableDatabase = database.holder.helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", "key_mybus_user_selfie_picture");
            values.put("blob", selfiePictureBytes);
            // If the insert throws, for example on a name that is already present, the error is
            // swallowed. The returned profile still carries the downloaded bytes.
            writableDatabase.insertOrThrow("image_resources", null, values);
        } catch (Exception e) {
        }

        cachedUserInfo.pictureBytes = selfiePictureBytes;
        return cachedUserInfo;
    }

    @Override
    public boolean hasUserInfo() {
        // Always true, since getUserInfo is implemented here.
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        return "MyBusCheckInManager";
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
