/*
 * Keeps the search keyword history as a JSON string array in one private preferences file.
 * `addSearchHistory` reads the list through `getSearchHistory`, appends the keyword and writes the
 * whole array back, so both methods must agree on the file and the `keywordsList` key.
 */
package com.lorvomex.cloudmaintain.biz.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 历史记录Utility
 */
public class SearchHistoryUtils {
    public static final String FILENAME = "seltefen_search_history";

    public static List <String> getSearchHistory(Context context) {
        // The default is an empty string, for which Gson returns null; that case and malformed
        // JSON both yield a new empty list.
        String keyWordsStr = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).getString("keywordsList", "");
        List<String> keywordsList;
        Gson gson = new Gson();
        try {
            keywordsList = gson.fromJson(keyWordsStr, new TypeToken<List<String>>() {
            }.getType());
            return keywordsList != null ? keywordsList : new ArrayList<String>();

        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }
    public static void addSearchHistory(Context context, String keyWord) {
        List<String> list = getSearchHistory(context);
        // Keywords are appended at the end with no duplicate check or size limit; `apply` saves
        // the result asynchronously.
        list.add(keyWord);
        context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit()
                .putString("keywordsList", new Gson().toJson(list)).apply();


    }


}
