/*
 * Serialises a HashMap<String,String> as an int count followed by alternating key and value
 * strings. readMap must consume exactly what writeMap wrote, in the same order.
 */
package unnamed;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes and reads a String map to and from a Parcel: the size, then each key and value.
 */
public class ParcelMaps {

    public static void writeMap(Parcel dest, HashMap<String, String> map) {
        dest.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static HashMap<String, String> readMap(Parcel in) {
        int size = in.readInt();
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < size; i++) {
            // Java evaluates arguments left to right, so the key is read before the value,
            // matching the write order; an empty map is just the count 0.
            map.put(in.readString(), in.readString());
        }
        return map;
    }
}
