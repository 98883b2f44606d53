/*
 * Reads the plist asset whole into memory, then either hashes it or parses its key and string
 * pairs. The hash and the parsed map are saved separately in the emoji_cache preferences, under
 * KEY_HASH and KEY_LIST. Nothing is held in the object, so each call reads the asset again.
 * Nothing in this class reads the cache back.
 */
package com.bratetix.commonapp.module.message.chat.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;

/**
 * The chat emoji list, read from the plist asset (a dict of emoji name to image name) and cached in
 * the preferences with the plist's hash.
 */
public class PlistQqEmojiInfo {

    public static final String PLIST = "qq_emoji.plist";
    public static final String PREFS = "emoji_cache";
    public static final String KEY_HASH = "emoji_hash";
    public static final String KEY_LIST = "emoji_list";

    /** The MD5 of the plist asset, in hex; empty when it can't be read. */
    public String getEmojiPlistHash(Context context) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(readPlist(context));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero, so each byte gives two digits and the hex string is
                // always 32 characters; byte 0x0a gives "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Emoji name to image name, in the plist's order. */
    public LinkedHashMap<String, String> getEmojiPlist(Context context) {
        LinkedHashMap<String, String> emojis = new LinkedHashMap<>();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new ByteArrayInputStream(readPlist(context)), "UTF-8");
            String key = null;
            // Walks every start tag and skips all other events; a key tag's text is held until the
            // next string tag, which pairs with it.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if ("string".equals(parser.getName()) && key != null) {
                    // A repeated key keeps its first position in the LinkedHashMap but takes the
                    // later value.
                    emojis.put(key, parser.nextText());
                    key = null;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // On a read or parse error the partial map is emptied, so callers get either every
            // entry or none.
            emojis.clear();
        }
        return emojis;
    }

    public void saveEmojiHashCache(String hash, Context context) {
        // apply writes in the background and returns at once, unlike commit.
        prefs(context).edit().putString(KEY_HASH, hash).apply();
    }

    public void saveEmojiListCache(LinkedHashMap<String, String> emojis, Context context) {
        // The map is stored as one JSON string made by Gson.
        prefs(context).edit().putString(KEY_LIST, new Gson().toJson(emojis)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static byte[] readPlist(Context context) throws IOException {
        // try-with-resources closes the asset stream even when a read throws.
        try (InputStream in = context.getAssets().open(PLIST)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of stream; the loop also stops on 0, which read returns only
            // for a zero-length buffer.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
