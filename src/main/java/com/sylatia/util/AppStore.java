/*
 * Keeps small pieces of app state in shared preferences through PrefsUtil, each as one JSON string
 * under its own "xl_" key: the user's journals, profile fields, search history and hot searches,
 * the latest known app version, and a client token. Every save rebuilds the JSON and overwrites
 * the whole key. The load methods return a new empty list or map when the key is empty or its JSON
 * is malformed. fetchAllJournals instead reads an API response already held in the disk cache and
 * makes no network request.
 */
package com.sylatia.util;

import android.content.Context;
import android.text.TextUtils;

import com.sylatia.model.Journal;
import com.sylatia.api.ApiRequest;
import com.sylatia.api.ApiService;
import com.sylatia.wechat.result.ListResult;
import com.sylatia.wechat.result.Result;
import com.sylatia.data.json.JournalListParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppStore {

    /**
     * Reads the cache entry stored under ApiService's digest of the all-journals URL and parses
     * its first stream with JournalListParser. An IOException counts as a cache miss; a miss or an
     * unsuccessful parse returns an empty list.
     */
    public static List fetchAllJournals(Context context) {
        DiskCache cache = ApiService.openCache(context);
        CacheSnapshot entry = null;
        try {
            entry = cache.get(ApiService.digestKey(ApiService.buildUrl("/appl/all_journals")));
        } catch (IOException e) {
        }
        List journals = new ArrayList();
        if (entry != null) {
            Result result = ApiRequest.parseStream(entry.getInputStream(0), null, new JournalListParser());
            if (result.isSuccess()) {
                journals = ((ListResult) result).getList();
            }
        }
        return journals;
    }

    /**
     * Replaces the whole stored journal list, writing juuid, daily_uuid and last_daily_uuid per
     * journal; a null list stores an empty array.
     */
    public static void saveJournals(Context context, List<Journal> journals) {
        // Must be read before the write below, which overwrites this key and would lose the stored
        // last_daily_uuid values.
        List<Journal> oldJournals = loadJournals(context);
        JSONArray jmArray = new JSONArray();
        if (journals != null) {
            for (int i = 0; i < journals.size(); i++) {
                Map map = new HashMap();
                map.put("juuid", journals.get(i).getUuid());
                map.put("daily_uuid", journals.get(i).getLatestDailyUuid());
                // preserve local last_daily_uuid
                if (TextUtils.isEmpty(journals.get(i).getLastDailyUuid())) {
                    // This changes the caller's Journal objects. The loop does not stop at a
                    // match, so when several stored journals match, the last one's value wins.
                    for (Journal oj : oldJournals) {
                        if (oj.hasSameUuid(journals.get(i))) {
                            journals.get(i).setLastDailyUuid(oj.getLastDailyUuid());
                        }
                    }
                }
                map.put("last_daily_uuid", journals.get(i).getLastDailyUuid());
                jmArray.put(new JSONObject(map));
            }
        }
        PrefsUtil.putString(context, "xl_my_journals", jmArray.toString());
    }

    /**
     * An entry without juuid throws, which ends parsing: journals read before it are kept and
     * later ones are dropped.
     */
    public static List<Journal> loadJournals(Context context) {
        List<Journal> list = new ArrayList<Journal>();
        String jmString = PrefsUtil.getString(context, "xl_my_journals");
        if (!TextUtils.isEmpty(jmString)) {
            try {
                JSONArray jmArray = new JSONArray(jmString);
                for (int i = 0; i < jmArray.length(); i++) {
                    JSONObject jmJson = jmArray.getJSONObject(i);
                    Journal journal = new Journal();
                    journal.setUuid(jmJson.getString("juuid"));

                    if (jmJson.has("daily_uuid")) {
                        String value = jmJson.getString("daily_uuid");
                        // getString turns a stored JSON null into the text "null", so that text is
                        // treated as no value.
                        if (!"null".equals(value)) {
                            journal.setLatestDailyUuid(value);
                        }
                    }

                    if (jmJson.has("last_daily_uuid")) {
                        String value = jmJson.getString("last_daily_uuid");
                        if (!"null".equals(value)) {
                            journal.setLastDailyUuid(value);
                        }
                    }
                    list.add(journal);
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }

    /**
     * Overwrites the stored profile under the storage keys u_id, u_name, u_avatar and u_email;
     * isLoggedIn checks this same key.
     */
    public static void saveUserInfo(Context context, String userId, String userName, String userAvatar, String userEmail) {
        Map map = new HashMap();
        map.put("u_id", userId);
        map.put("u_name", userName);
        map.put("u_avatar", userAvatar);
        map.put("u_email", userEmail);
        PrefsUtil.putString(context, "xl_user_infos", JsonUtil.mapToJson(map));
    }

    /**
     * Maps the public keys id, name, avatar and email to storage keys. Any other key is dropped,
     * and an absent key is left out of the stored JSON.
     */
    public static void saveUserInfoMap(Context context, Map map) {
        Map stored = new HashMap();
        if (map.containsKey("id")) stored.put("u_id", map.get("id"));
        if (map.containsKey("name")) stored.put("u_name", map.get("name"));
        if (map.containsKey("avatar")) stored.put("u_avatar", map.get("avatar"));
        if (map.containsKey("email")) stored.put("u_email", map.get("email"));
        PrefsUtil.putString(context, "xl_user_infos", JsonUtil.mapToJson(stored));
    }

    public static void clearUserInfo(Context context) {
        PrefsUtil.remove(context, "xl_user_infos");
    }

    /**
     * Keys are read in the order u_id, u_name, u_avatar, u_email, and the first missing one stops
     * the read: a profile without u_avatar returns only id and name.
     */
    public static Map loadUserInfo(Context context) {
        String infos = PrefsUtil.getString(context, "xl_user_infos");
        Map map = new HashMap();
        if (!TextUtils.isEmpty(infos)) {
            try {
                JSONObject infosJson = new JSONObject(infos);
                map.put("id", infosJson.getString("u_id"));
                map.put("name", infosJson.getString("u_name"));
                map.put("avatar", infosJson.getString("u_avatar"));
                map.put("email", infosJson.getString("u_email"));
            } catch (JSONException e) {
                //skip
            }
        }
        return map;
    }

    /**
     * Read-modify-write of one field; a null value changes nothing. The key must be id, name,
     * avatar or email, because saveUserInfoMap keeps only those.
     */
    public static void setUserInfo(Context context, String key, String value) {
        if (value != null) {
            Map map = loadUserInfo(context);
            map.put(key, value);
            saveUserInfoMap(context, map);
        }
    }

    public static String getUserInfo(Context context, String key) {
        Map map = loadUserInfo(context);
        return (String) map.get(key);
    }

    /**
     * Login state means only that a non-empty profile string is stored; clearUserInfo makes this
     * false.
     */
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getString(context, "xl_user_infos"));
    }

    /**
     * Keeps only the first 50 entries in list order, e.g. a 60-item list stores items 0 to 49.
     */
    public static void saveSearchHistory(Context context, List<String> historyList) {
        JSONArray hsArray = new JSONArray();
        if (historyList != null) {
            for (int i = 0; i < historyList.size() && i < 50; i++) {
                hsArray.put(historyList.get(i));
            }
        }
        PrefsUtil.putString(context, "xl_search_history", hsArray.toString());
    }

    public static List<String> loadSearchHistory(Context context) {
        List<String> list = new ArrayList<String>();
        String hsString = PrefsUtil.getString(context, "xl_search_history");
        if (!TextUtils.isEmpty(hsString)) {
            try {
                JSONArray hsArray = new JSONArray(hsString);
                for (int i = 0; i < hsArray.length(); i++) {
                    list.add(hsArray.getString(i));
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }

    public static void clearSearchHistory(Context context) {
        PrefsUtil.remove(context, "xl_search_history");
    }

    /**
     * Unlike saveSearchHistory, this has no length cap and no null check, so hotsList must be
     * non-null.
     */
    public static void saveSearchHots(Context context, List<String> hotsList) {
        JSONArray hsArray = new JSONArray();
        for (String s : hotsList) {
            hsArray.put(s);
        }
        PrefsUtil.putString(context, "xl_search_hots", hsArray.toString());
    }

    public static List<String> loadSearchHots(Context context) {
        List<String> list = new ArrayList<String>();
        String hsString = PrefsUtil.getString(context, "xl_search_hots");
        if (!TextUtils.isEmpty(hsString)) {
            try {
                JSONArray hsArray = new JSONArray(hsString);
                for (int i = 0; i < hsArray.length(); i++) {
                    list.add(hsArray.getString(i));
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }

    public static void saveNewVersion(Context context, String version, String downloadLink, String changeLogs) {
        Map map = new HashMap();
        map.put("version", version);
        map.put("link", downloadLink);
        map.put("updates", changeLogs);
        PrefsUtil.putString(context, "xl_new_version", JsonUtil.mapToJson(map));
    }

    /**
     * A record missing one field stops at that key, e.g. without link only version is returned.
     */
    public static Map loadNewVersion(Context context) {
        String json = PrefsUtil.getString(context, "xl_new_version");
        Map map = new HashMap();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject versionJson = new JSONObject(json);
                map.put("version", versionJson.getString("version"));
                map.put("link", versionJson.getString("link"));
                map.put("updates", versionJson.getString("updates"));
            } catch (JSONException e) {
                //skip
            }
        }
        return map;
    }

    public static boolean hasNewVersion(Context context) {
        Map map = loadNewVersion(context);
        // Versions compare part by part (see compareVersions); e.g. "1.10" is newer than "1.9". No
        // stored version means no update.
        return map.containsKey("version") &&
                compareVersions((String) map.get("version"), DeviceUtil.getVersionName(context)) > 0;
    }

    /**
     * Compares dotted version names part by part, as numbers where both parts are numbers and as
     * text ignoring case otherwise; a missing part counts as "0".
     */
    public static int compareVersions(String a, String b) {
        // Example: "1.10" against "1.9" compares 1 with 1, then 10 with 9, and returns 1. For "2"
        // against "2.0", the missing part is padded with "0", so the result is 0. A part such as
        // "0b" is not numeric, so it is compared as text, and the result can then be any int of
        // the right sign.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                c = p.compareToIgnoreCase(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public static void saveClientToken(Context context, String token) {
        putString(context, "xl_client_token", token);
    }

    public static String getClientToken(Context context) {
        return getString(context, "xl_client_token");
    }

    /**
     * These pass through to the same PrefsUtil store that the fixed keys above use, e.g.
     * isLoggedIn reads the profile key through getString.
     */
    public static String getString(Context context, String name) {
        return PrefsUtil.getString(context, name);
    }

    public static void putString(Context context, String name, String value) {
        PrefsUtil.putString(context, name, value);
    }

    /**
     * Returns false for a key that was never set.
     */
    public static boolean getBoolean(Context context, String name) {
        return PrefsUtil.getBoolean(context, name, false);
    }

    public static void putBoolean(Context context, String name, boolean value) {
        PrefsUtil.putBoolean(context, name, value);
    }

}
