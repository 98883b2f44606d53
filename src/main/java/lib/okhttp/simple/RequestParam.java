/*
 * Keeps parameters in insertion order as immutable pairs. add always appends, even for a key
 * already present, while put overwrites the first pair with that key in place, or appends when
 * there is none.
 */
package lib.okhttp.simple;

import java.util.ArrayList;

/**
 * Ordered key/value pairs of a request.
 */
public class RequestParam {

    public static class ParamKV {
        private final String key;
        private final String value;

        public ParamKV(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Duplicate keys are allowed here, and the order of adding is kept.
     */
    private final ArrayList<ParamKV> paramList = new ArrayList<>();

    public void add(String key, String value) {
        paramList.add(new ParamKV(key, value));
    }

    /**
     * Sets the key's value, replacing an earlier one.
     */
    public void put(String key, String value) {
        for (int i = 0; i < paramList.size(); i++) {
            // Stored keys must not be null, since equals is called on each of them.
            if (paramList.get(i).getKey().equals(key)) {
                // Replacing in place keeps the key's position: with a=1, b=2, put a=3 gives a=3,
                // b=2. Only the first match changes; later duplicates stay.
                paramList.set(i, new ParamKV(key, value));
                return;
            }
        }
        add(key, value);
    }

    public ArrayList<ParamKV> getParamList() {
        // Returns the live list, so changes the caller makes to it change this object.
        return paramList;
    }
}
