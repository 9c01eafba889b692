/*
 * Reads raw resources into Properties tables for the pinyin converter, loading a fresh copy on
 * every call with no caching.
 */
package Util;

import android.content.Context;

import com.solronex.uplus.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/* 拼音资料加载器。 */

public class PropertiesLoader {
	private static Properties loadProperties(int mapResource, Context context){
        InputStream is=context.getResources().openRawResource(mapResource);
        Properties properties=new Properties();
        try {
            // Properties.load on a stream reads ISO 8859-1, so non-Latin keys in the resource must
            // be written as Unicode escapes.
            properties.load(is);
        } catch (IOException e) {
            // Read or close failures become unchecked RuntimeExceptions, so callers such as the
            // PinyinHelper constructor fail outright.
            throw new RuntimeException(e);
        }finally{
            try {
                is.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return properties;
    }
    protected static Properties loadPinyin(Context context){
        return loadProperties(R.raw.pinyin, context);
    }
    protected static Properties loadMultiPinyin(Context context){
        return loadProperties(R.raw.mutil_pinyin, context);
    }
    protected static Properties loadChinese(Context context){
        return loadProperties(R.raw.chinese, context);
    }
}
