package com.zalvetia.android.social.linkedin;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Parcel;
import android.text.TextUtils;

import com.zalvetia.android.social.Session;
import com.zalvetia.android.social.linkedin.model.LinkedInProfile;

/** Класс для хранения сессий Линкедина. */
public class LinkedInSession implements Session {

    /**
     * createFromPreferences returns null when nothing was saved under name, detected by the
     * absence of the application-key entry.
     */
    public static final Session.Creator<LinkedInSession> CREATOR =
            new Session.Creator<LinkedInSession>() {

        @Override
        public LinkedInSession createFromResources(Resources resources,
                int preferencesStringArrayResourceId) {
            return new LinkedInSession(resources, preferencesStringArrayResourceId);
        }

        @Override
        public LinkedInSession createFromPreferences(SharedPreferences preferences, String name) {
            return preferences.contains(name + KEY_APPLICATION_KEY)
                    ? new LinkedInSession(preferences, name) : null;
        }

        @Override
        public LinkedInSession createFromParcel(Parcel source) {
            return new LinkedInSession(source);
        }

        @Override
        public LinkedInSession[] newArray(int size) {
            return new LinkedInSession[size];
        }
    };

    /**
     * Keys are appended to the name prefix, so name "linkedin" gives "linkedinapplication-key";
     * changing them orphans saved sessions.
     */
    private static final String KEY_APPLICATION_KEY = "application-key";
    private static final String KEY_APPLICATION_SECRET = "application-secret";
    private static final String KEY_CALLBACK_URL = "callback-url";
    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_ACCESS_TOKEN = "access-token";
    private static final String KEY_ACCESS_TOKEN_CREATED = "access-token-created";
    private static final String KEY_ACCESS_TOKEN_EXPIRES = "access-token-expires";
    private static final String KEY_HAS_PROFILE = "has-profile";

    private String applicationKey;
    private String applicationSecret;
    private String callback;

    private String permissions;

    /** Access token. */
    private String accessToken;

    /** Время жизни токена в миллисекундах. */
    private long accessTokenExpiresMillis;

    /**
     * Время (в миллисекундах), когда был создан токен.
     *
     * @see System#currentTimeMillis()
     */
    private long accessTokenCreatedMillis;

    /** Пользователь, открывший сессию. */
    private LinkedInProfile profile;

    /**
     * Создание сессии на основе набора настроек.
     *
     * @param resources
     *            {@link Resources}, которые содержат {@link String}-массив с настройками
     * @param preferencesStringArrayResourceId
     *            Идентификатор строкового массива с настройками для связи с социальной сетью.
     *            Первый элемент массива - это ключ приложения, второй - приватный секрет, третий -
     *            значение callback URL, а четвёртый (необязательный) - список запрашиваемых прав
     */
    public LinkedInSession(Resources resources, int preferencesStringArrayResourceId) {
        // The array needs at least three items or this throws ArrayIndexOutOfBoundsException; a
        // fourth item, if present, becomes the permissions scope.
        String[] serviceInfo = resources.getStringArray(preferencesStringArrayResourceId);
        applicationKey = serviceInfo[0];
        applicationSecret = serviceInfo[1];
        callback = serviceInfo[2];
        if (serviceInfo.length > 3) {
            permissions = serviceInfo[3];
        }
        accessToken = null; // Здесь можно было бы и не писать, но пусть будет
    }

    /**
     * Загрузка сохранённой сессии из Preferences.
     *
     * @param sharedPreferences
     *            {@link SharedPreferences}, в которых хранятся данные сессии
     * @param name
     *            Имя объекта, с которым он был сохранён в Preferences
     * @see #writeToPreferences(SharedPreferences, String)
     */
    public LinkedInSession(SharedPreferences sharedPreferences, String name) {
        applicationKey = sharedPreferences.getString(name + KEY_APPLICATION_KEY, null);
        applicationSecret = sharedPreferences.getString(name + KEY_APPLICATION_SECRET, null);
        callback = sharedPreferences.getString(name + KEY_CALLBACK_URL, null);
        permissions = sharedPreferences.getString(name + KEY_PERMISSIONS, null);
        accessToken = sharedPreferences.getString(name + KEY_ACCESS_TOKEN, null);
        // Missing token times read as 0, which isLoggedIn treats as expired.
        accessTokenExpiresMillis = sharedPreferences.getLong(name + KEY_ACCESS_TOKEN_EXPIRES, 0L);
        accessTokenCreatedMillis = sharedPreferences.getLong(name + KEY_ACCESS_TOKEN_CREATED, 0L);
        // The profile is restored only if the has-profile flag was saved as true; it reads its own
        // entries under the same name.
        if (sharedPreferences.getBoolean(name + KEY_HAS_PROFILE, false)) {
            profile = new LinkedInProfile(sharedPreferences, name);
        }
    }

    /**
     * Создание сессии из {@link Parcel} при помощи {@code Parcelable}.
     *
     * @param source
     *            {@code Parcel}, из которого следует создать сессию
     * @see #writeToParcel(Parcel, int)
     */
    public LinkedInSession(Parcel source) {
        // Read order must match writeToParcel exactly: five strings, two longs, then a profile
        // flag.
        applicationKey = source.readString();
        applicationSecret = source.readString();
        callback = source.readString();
        permissions = source.readString();
        accessToken = source.readString();
        accessTokenExpiresMillis = source.readLong();
        accessTokenCreatedMillis = source.readLong();
        // A non-zero flag means profile data follows in the parcel.
        if (source.readInt() != 0) {
            profile = LinkedInProfile.CREATOR.createFromParcel(source);
        }
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public String getApplicationSecret() {
        return applicationSecret;
    }

    public String getCallback() {
        return callback;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPermissions() {
        return permissions;
    }

    /**
     * Получение профиля текущего пользователя.
     *
     * @return Профиль текущего пользователя, если пользователь выполнил вход в Линкедин
     */
    public LinkedInProfile getUserProfile() {
        return profile;
    }

    /**
     * Установка нового ключа для сессии.
     *
     * @param accessToken
     *            {@link String}-представление ключа
     * @param expirationSecs
     *            Количество секунд, в течение которых токен будет пригоден к использованию
     * @see #updateAccessTokenMillis(String, long)
     */
    public void updateAccessTokenSecs(String accessToken, long expirationSecs) {
        // Seconds become milliseconds, e.g. 3600 becomes 3600000.
        updateAccessTokenMillis(accessToken, expirationSecs * 1000);
    }

    /**
     * Установка нового ключа для сессии.
     *
     * @param accessToken
     *            {@link String}-представление ключа
     * @param expires
     *            Количество миллисекунд, в течение которых токен будет пригоден к использованию
     */
    public void updateAccessTokenMillis(String accessToken, long expires) {
        // A null or empty token clears the session instead of being stored.
        if (TextUtils.isEmpty(accessToken)) {
            clear();
        } else {
            this.accessToken = accessToken;
            accessTokenExpiresMillis = expires;
            // Creation time is the local clock at the moment of this call, not the server's issue
            // time.
            accessTokenCreatedMillis = System.currentTimeMillis();
        }
    }

    /**
     * Обновление профиля текущего пользователя.
     *
     * @param profile
     *            Новый профиль текущего пользователя
     */
    public void updateUserProfile(LinkedInProfile profile) {
        this.profile = profile;
    }

    /**
     * Проверка, открыта ли сессия.
     *
     * @return {@code true}, если сессия действительно открыта (access token определён, действителен
     *         и загружен профиль пользователя)
     */
    @Override
    public boolean isLoggedIn() {
        // Expired once now reaches created + lifetime: created 1000 with lifetime 3600000 expires
        // at 3601000. With both zero, as after clear(), it is always expired.
        boolean expired = System.currentTimeMillis()
                >= accessTokenCreatedMillis + accessTokenExpiresMillis;

        boolean hasProfile = profile != null;

        return !TextUtils.isEmpty(accessToken) && !expired && hasProfile;
    }

    /**
     * Resets only the token fields; application settings, permissions and profile are kept.
     */
    @Override
    public void clear() {
        accessToken = null;
        accessTokenExpiresMillis = 0L;
        accessTokenCreatedMillis = 0L;
    }

    @Override
    public void writeToPreferences(SharedPreferences preferences, String name) {
        // commit() writes these entries at once; the profile then writes its own entries under the
        // same name.
        preferences.edit()
                .putString(name + KEY_APPLICATION_KEY, applicationKey)
                .putString(name + KEY_APPLICATION_SECRET, applicationSecret)
                .putString(name + KEY_CALLBACK_URL, callback)
                .putString(name + KEY_PERMISSIONS, permissions)
                .putString(name + KEY_ACCESS_TOKEN, accessToken)
                .putLong(name + KEY_ACCESS_TOKEN_EXPIRES, accessTokenExpiresMillis)
                .putLong(name + KEY_ACCESS_TOKEN_CREATED, accessTokenCreatedMillis)
                .putBoolean(name + KEY_HAS_PROFILE, profile != null)
                .commit();

        if (profile != null) {
            profile.writeToPreferences(preferences, name);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applicationKey);
        dest.writeString(applicationSecret);
        dest.writeString(callback);
        dest.writeString(permissions);
        dest.writeString(accessToken);
        dest.writeLong(accessTokenExpiresMillis);
        dest.writeLong(accessTokenCreatedMillis);
        // The flag tells the reader whether profile data follows; keep it in step with the Parcel
        // constructor.
        dest.writeInt(profile == null ? 0 : 1);
        if (profile != null) {
            profile.writeToParcel(dest, flags);
        }
    }
}
